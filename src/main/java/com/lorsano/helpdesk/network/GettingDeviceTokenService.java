/*
 * Firebase instance-id service. When the device token changes, it reads the current token and
 * keeps it in static fields for the rest of the app to read.
 */
package com.lorsano.helpdesk.network;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class GettingDeviceTokenService extends FirebaseInstanceIdService
{
    /**
     * These are static and unsynchronized, so both stay null until the first refresh in this
     * process.
     */
    public static String token, refreshToken;

    @Override
    public void onTokenRefresh()
    {
        super.onTokenRefresh();
        refreshToken = FirebaseInstanceId.getInstance().getToken();
        if (refreshToken != null)
        {
            updaterToken(refreshToken);
        }
    }

    private void updaterToken(String refreshToken)
    {
        token = FirebaseInstanceId.getInstance().getToken();
        Log.d("tokennn", "token refreshed");

    }

}
