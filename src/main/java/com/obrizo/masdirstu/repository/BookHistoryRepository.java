/*
 * Posts the stored JSON request to the library book list endpoint and turns the reply, a top-level
 * JSON array, into one map per book with name, writer, status and creation time. loadHistory
 * returns the LiveData at once; the maps arrive later, when the asynchronous callback pushes them
 * one by one on the main thread. The LiveData is created on the first call and reused afterwards,
 * so repeated calls feed the same observers.
 */
package com.obrizo.masdirstu.repository;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obrizo.masdirstu.LibraryBookHistory;
import com.obrizo.masdirstu.network.RetrofitClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookHistoryRepository {

    JSONObject request;
    MutableLiveData<HashMap<String, String>> results;
    String tag = "RESPO____>";

    /**
     * Only the request is kept, and it must be non-null because its length is read for the log
     * right away.
     */
    public BookHistoryRepository(LibraryBookHistory context, JSONObject request) {
        this.request = request;
        Log.e("json req--->", "RegistrationRepository: " + String.valueOf(request.length()));
    }

    public LiveData<HashMap<String,String>> loadHistory() {
        Log.e(tag, "BAL ");

        if (results == null) {
            results = new MutableLiveData<>();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), request.toString());
        Call<ResponseBody> call = RetrofitClient.getInstance().getApi().fetchLibraryBookList(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("repsonse", response.toString());
                // An error status comes without a body: there is no history to show.
                if (response.body() == null) {
                    return;
                }
                Log.e("respoclass-->", "onResponse: " + response.body().toString());
                try {

                    // OkHttp lets a body be read only once, so the text is kept in responseMsg and
                    // parsed from there.
                    String responseMsg = response.body().string();
                    JSONArray array = new JSONArray(responseMsg);
                    Log.e("classlistsize", String.valueOf(array.length()));

                    for (int i = 0; i < array.length(); i++) {

                        HashMap<String, String> data = new HashMap<>();
                        JSONObject object = array.getJSONObject(i);
                        JSONObject book = array.getJSONObject(i);
                        // getString throws JSONException when a key is missing, which ends the
                        // loop at that element; maps already emitted stay delivered.
                        String bookName = book.getString("book_name");
                        String writerName = book.getString("writer_name");
                        String bookStatus = book.getString("book_status");
                        String createAt = book.getString("create_at");
                        data.put("book_name", bookName);
                        data.put("writer_name", writerName);
                        data.put("book_status", bookStatus);
                        data.put("create_at",createAt);
                        Log.e("json", object.toString());

                        // setValue dispatches synchronously to active observers, so a reply with
                        // three books delivers three separate maps, each carrying one book.
                        results.setValue(data);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(tag, "BAL " + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
            }
        });
        return results;
    }
}
