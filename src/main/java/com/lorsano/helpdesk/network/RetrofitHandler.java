/*
 * Runs a Retrofit call asynchronously and sorts its result into the three callbacks of a
 * RetrofitResHandler. For a 2xx reply, the body is turned back into JSON with Gson, and its
 * boolean "status" decides between onSuccess and onResponseFailure. A non-2xx reply goes to
 * onResponseFailure. I/O and JSON-syntax errors go to onRequestFailure. The isLoadMore flag and
 * the responeModel string pass through untouched, so one handler can serve several requests and
 * tell them apart.
 */
package com.lorsano.helpdesk.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitHandler {
    private static RetrofitResHandler retrofitResHandler;

    public static void callRetrofitHandlerInterface(RetrofitResHandler retrofitResHandler) {
        RetrofitHandler.retrofitResHandler = retrofitResHandler;
    }

    public static <T> void executeRetrofit(final Context mContext, Call<T> c, final String responeModel, RetrofitResHandler retrofitResHandler, final boolean isLoadMore) {
        c.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()){
                    try {
                        // For example, a body of {"status":true,...} reaches onSuccess and
                        // {"status":false,...} reaches onResponseFailure; the strings "true" and
                        // "false" also count. A missing or non-boolean status throws a
                        // JSONException, which is only printed, so no callback runs.
                        JSONObject Jobj = new JSONObject(new Gson().toJson(response.body()));
                        if (Jobj.getBoolean("status")) {
                            retrofitResHandler.onSuccess(response.body(),isLoadMore,responeModel);
                        }
                        else
                        {
                            retrofitResHandler.onResponseFailure(response.body(),isLoadMore,responeModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // Retrofit leaves body() null for a non-2xx reply, so the handler gets null
                    // here.
                    retrofitResHandler.onResponseFailure(response.body(),isLoadMore,responeModel);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Network and other I/O failures (unknown host, refused connection, timeout, SSL)
                // and JSON-parse failures reach the handler; any other Throwable is dropped
                // without a callback.
                if(t instanceof IOException || t instanceof JsonSyntaxException) {
                    retrofitResHandler.onRequestFailure(t, isLoadMore,responeModel);
                }
            }
        });

    }


    public interface RetrofitResHandler<T> {
        public void onSuccess(T body, boolean isLoadMore, String responeModel);

        public void onResponseFailure(T body, boolean isLoadMore, String responeModel);


        public void onRequestFailure(T t, boolean isLoadMore, String responeModel);
    }
}
