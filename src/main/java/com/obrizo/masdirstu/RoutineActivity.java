package com.obrizo.masdirstu;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import c.d.b.m;

import com.obrizo.masdirstu.PhoneBook.ImageResponse;
import com.obrizo.masdirstu.network.RetrofitClient;
import com.obrizo.masdirstu.session.SessionPrefs;
import com.obrizo.nexus.R;

import f.e0;
import f.z;

import h.d_2;
import h.f_2;
import h.t;

/**
 * Shows a routine image fetched for the class and section saved in the session.
 */
public class RoutineActivity extends androidx.appcompat.app.AppCompatActivity {
    private SessionPrefs session;
    private ImageView imageView;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine2);
        session = new SessionPrefs(this);
        imageView = (ImageView) findViewById(R.id.ivRoutineActivity);

        progressDialog = new ProgressDialog(RoutineActivity.this);
        progressDialog.setTitle("Waiting");
        // Cancelable, because the failure callback never dismisses it.
        progressDialog.setCancelable(true);
        progressDialog.show();


        String classID = session.getClassId();
        String secID = session.getSecId();
        Log.e("classID_secID", "onCreate: " + classID);
        Log.e("classID_secID", "onCreate: " + secID);
        m f = new m();
        try {
            f.q("class_id", classID);
            f.q("section_id", secID);
            Log.e("putString", "onCreate: " + f.toString());
        } catch (Exception e) {
        }

        // The body is JSON with class_id and section_id, sent as UTF-8.
        e0 body = e0.c(z.g("application/json;charset=utf-8"),
                f.toString());

        d_2<ImageResponse> call1 = RetrofitClient.getInstance().getApi().getRoutineImage(body);
        call1.N(new f_2<ImageResponse>() {

            @Override
            public void a(d_2<ImageResponse> call, t<ImageResponse> response) {
                Log.e("responseBody", "onResponse: " + response.a().getImageUrl());

                // An empty URL leaves the image view blank, but the dialog is still dismissed.
                if (!response.a().getImageUrl().isEmpty()) {

                    c.b.a.e_2.r(RoutineActivity.this)
                            .v(response.a().getImageUrl())
                            .A()
                            .o(imageView);
                }


                progressDialog.dismiss();

            }

            @Override
            public void b(d_2<ImageResponse> call, Throwable t) {
                // Failure is only logged. The progress dialog stays up until the user cancels it.
                Log.e("error", "onFailure: " + t.getLocalizedMessage());
            }
        });


    }
}
