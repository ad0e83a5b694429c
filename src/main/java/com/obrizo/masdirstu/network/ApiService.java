/*
 * Retrofit contract for three POST endpoints under the base URL. Each sends a raw body; two return
 * unparsed bodies and the routine call returns a parsed ImageResponse.
 */
package com.obrizo.masdirstu.network;

import com.obrizo.masdirstu.model.ImageResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {
    @POST("library_book_list")
    Call<ResponseBody> fetchLibraryBookList(@Body RequestBody body);
    @POST("all_library_book")
    Call<ResponseBody> fetchAllLibraryBooks(@Body RequestBody body);
    @POST("get_class_routines")
    Call<ImageResponse> fetchClassRoutines(@Body RequestBody body);
}
