package com.lorsano.helpdesk.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the logged-in session (token, login JSON, user type, cached API results) in
 * SharedPreferences; a key that was never saved reads as an empty string.
 */
public class SessionHandler {
    private static final String PREFERENCES = "HELPDESK_SESSION";
    private static SessionHandler instance;

    public static synchronized SessionHandler getInstance() {
        if (instance == null) {
            instance = new SessionHandler();
        }
        return instance;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String get(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public void save(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public void removeAll(Context context) {
        preferences(context).edit().clear().apply();
    }
}
