package com.lorsano.helpdesk.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. Its base URL is the setting helpdesk.base_url (a system
 * property), read on each call so a changed setting takes effect; callbacks run on the main thread.
 */
public class ApiClient {
    private static final String DEFAULT_BASE_URL = "http://helpdesk-server.example/help_tickets/";
    private static Retrofit retrofit;

    public static String getBaseUrl() {
        return System.getProperty("helpdesk.base_url", DEFAULT_BASE_URL);
    }

    public static synchronized Retrofit getClient() {
        String baseUrl = getBaseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
