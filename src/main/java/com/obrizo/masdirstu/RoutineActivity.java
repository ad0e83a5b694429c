/*
 * Shows the class routine as a single image fetched from the server. onCreate opens a cancelable
 * progress dialog and sends the class and section ids from SessionPrefs as a JSON body through the
 * Retrofit API. On success it loads the returned image address into imageView with Glide. An error
 * status, a missing body or a network failure closes the dialog and shows a no-routine toast.
 */
package com.obrizo.masdirstu;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import com.obrizo.masdirstu.model.ImageResponse;
import com.obrizo.masdirstu.network.RetrofitClient;
import com.obrizo.masdirstu.session.SessionPrefs;
import com.obrizo.nexus.R;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.HttpException;

public class RoutineActivity extends AppCompatActivity {
    private SessionPrefs session;
    private ImageView imageView;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine2);
        session = new SessionPrefs(this);
        imageView = findViewById(R.id.ivRoutineActivity);

        // Cancelable, so the user can dismiss it while the request is still pending; both
        // callbacks dismiss it too.
        progressDialog = new ProgressDialog(RoutineActivity.this);
        progressDialog.setTitle("Waiting");
        progressDialog.setCancelable(true);
        progressDialog.show();


        String classID = session.getClassId();
        String secID = session.getSecId();
        Log.e("classID_secID", "onCreate: " + classID);
        Log.e("classID_secID", "onCreate: " + secID);
        JsonObject params = new JsonObject();
        try {
            params.addProperty("class_id", classID);
            params.addProperty("section_id", secID);
            Log.e("putString", "onCreate: " + params.toString());
        } catch (Exception e) {
        }

        // The body is the params object sent as UTF-8 JSON text, for example
        // {"class_id":"5","section_id":"2"}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                params.toString());

        Call<ImageResponse> call1 = RetrofitClient.getInstance().getApi().fetchClassRoutines(body);
        call1.enqueue(new Callback<ImageResponse>() {

            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                // An error status comes without a parsed body and is handled as a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.e("responseBody", "onResponse: " + response.body().getImageUrl());

                // An empty image address loads nothing but still closes the dialog, leaving the
                // view blank.
                if (!response.body().getImageUrl().isEmpty()) {

                    Glide.with(RoutineActivity.this)
                            .load(response.body().getImageUrl())
                            .fitCenter()
                            .into(imageView);
                }


                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                Log.e("error", "onFailure: " + t.getLocalizedMessage());
                progressDialog.dismiss();
                Toast.makeText(RoutineActivity.this, "No Routine Found", Toast.LENGTH_SHORT).show();
            }
        });


    }
}
