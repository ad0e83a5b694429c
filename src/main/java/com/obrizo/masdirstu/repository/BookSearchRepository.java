/*
 * Sends the stored JSON request to the all-books endpoint and shows a loading dialog while
 * waiting. The reply's book_list array becomes one map per book, and the reply's total_page and
 * current_page are copied into every map. searchBooks returns a LiveData created on first use and
 * reused afterwards; rows reach observers one at a time from the callback. The dialog is dismissed
 * on both the reply and the failure path.
 */
package com.obrizo.masdirstu.repository;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obrizo.masdirstu.LibraryBookSearch;
import com.obrizo.masdirstu.network.LoaderDialog;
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

public class BookSearchRepository {
    String tag = "RESPO____>";
    Context context;
    JSONObject request;
    MutableLiveData<HashMap<String,String>> results;

    /**
     * The stored context later goes to LoaderDialog, which casts it to Activity.
     */
    public BookSearchRepository(LibraryBookSearch context, JSONObject request) {
        this.context = context;
        this.request = request;
        Log.e("json req--->", "RegistrationRepository: " + String.valueOf(request.length()));
    }

    public LiveData<HashMap<String,String>> searchBooks() {
        Log.e(tag, "BAL ");

        if (results == null) {
            results = new MutableLiveData<>();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), request.toString());
        Call<ResponseBody> call = RetrofitClient.getInstance().getApi().fetchAllLibraryBooks(body);
        // The dialog is shown before enqueue, so it is already up by the time either callback can
        // dismiss it.
        LoaderDialog.showLoader(context, "");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The answer is in, whether it holds books or not.
                LoaderDialog.dismissLoader();
                try {

                    Log.e("repsonsefilter", response.toString());
                    // With no body, toString here throws NullPointerException, which the final
                    // catch absorbs, leaving the LiveData unchanged.
                    Log.e("respofilter-->", "onResponse: " + response.body().toString());
                    String responseMsg = response.body().string();

                    // Unlike the history endpoint, this reply is an object: book_list holds the
                    // rows, and total_page and current_page are read once through getString, which
                    // also accepts numbers.
                    JSONObject jsonObject = new JSONObject(responseMsg);
                    JSONArray array = jsonObject.getJSONArray("book_list");
                    String totalPage = jsonObject.getString("total_page");
                    String currentPage = jsonObject.getString("current_page");
                    Log.e("classlistsize", String.valueOf(array.length()));


                    for (int i = 0; i < array.length(); i++) {
                        HashMap<String, String> data = new HashMap<>();
                        JSONObject object = array.getJSONObject(i);
                        JSONObject book = array.getJSONObject(i);
                        String bookTitle = book.getString("book_title");
                        String writerName = book.getString("writer_name");
                        String bookStatus = book.getString("book_status");
                        String createAt = book.getString("create_at");
                        data.put("book_title", bookTitle);
                        data.put("writer_name", writerName);
                        data.put("book_status", bookStatus);
                        data.put("create_at",createAt);
                        // The paging values are repeated in each row, so an observer holding any
                        // single map can still tell, for example, that it is on page 2 of 5.
                        data.put("total_page", totalPage);
                        data.put("current_page", currentPage);
                        Log.e("json_data", object.toString());

                        // Each setValue reaches active observers immediately, so a page of ten
                        // books produces ten emissions.
                        results.setValue(data);
                        LoaderDialog.dismissLoader();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(tag, "BAL " + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(tag, "BAL " + e.getMessage());
                }catch (Exception e) {
                    e.printStackTrace();
                    Log.e(tag, "BAL " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                LoaderDialog.dismissLoader();
            }
        });
        return results;

    }
}
