/*
 * Builds one shared Retrofit instance on the first getInstance call, with synchronization so
 * concurrent first calls still yield a single object. Its OkHttp client logs full request and
 * response bodies, and Gson converts JSON replies.
 */
package com.obrizo.masdirstu.network;

import com.obrizo.masdirstu.ApiUrls;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static RetrofitClient instance;
    private Retrofit retrofit = null;

    private RetrofitClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build();
        this.retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(ApiUrls.apiBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public ApiService getApi() {
        // Each call returns a new ApiService proxy backed by the same Retrofit and HTTP client.
        return retrofit.create(ApiService.class);
    }
}
