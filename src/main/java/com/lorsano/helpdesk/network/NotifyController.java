/*
 * Sends one push notification through the Firebase Cloud Messaging HTTP send endpoint and reports
 * the outcome to a caller-supplied listener. doNotify stores the token, title and message in
 * fields and checks connectivity. sendNotification then builds the JSON body from those fields and
 * posts it with Volley. The reply or the error arrives later on a Volley callback, which stops the
 * per-call queue. The callback passes the sent JSON to the listener, together with either the
 * response text or the error text.
 */
package com.lorsano.helpdesk.network;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lorsano.helpdesk.helper.Helper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyController extends Application
{
	/**
	 * These hold the outcome of the latest reply and are overwritten by each callback.
	 */
	String strJson,strResponse,strError;
	public String strTitle, strMessage, strToken;
	NotifyListener mListener;
	private Context context;
	public NotifyController(Context context, NotifyListener listener)
	{
		this.context = context;
		this.mListener = listener;
	}

	public void doNotify(String token, String title, String message)
	{
		Log.e("doNotify", "user: " + title + " " + message);
		strTitle = title;
		strMessage =message;
		strToken = token;
		// Without a network nothing is queued and the listener is never called; the user only sees
		// a toast.
		if (Helper.isNetworkConnected(context))
		{
			sendNotification();
		}
		else
		{
			Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_LONG).show();
		}

	}

	private void sendNotification()
	{
		// One queue per notification, stopped once the reply or the error is in.
		final RequestQueue mRequestQue = Volley.newRequestQueue(context);

		final JSONObject json = new JSONObject();
		try
		{
			// Addressed to the token given to doNotify.
			json.put("to",strToken);
			JSONObject notificationObj = new JSONObject();
			notificationObj.put("title", strTitle);
			notificationObj.put("body", strMessage);
			json.put("notification",notificationObj);
			String URL = "https://fcm.googleapis.com/fcm/send";
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL, json, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response)
				{
					Log.d("notifyyyy","notify");
					mRequestQue.stop();
					strResponse = response.toString();
					strError = null;
					// The same listener method also reports failures. On success strError is null,
					// and on error strResponse is null, so callers tell the two apart by which one
					// is set.
					mListener.onNotifySuccess(json + "",strResponse,strError);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error)
				{
					Log.d("notifyyyy","notify failed " + error);
					mRequestQue.stop();
					strResponse = null;
					strError = error.toString();
					mListener.onNotifySuccess(json + "",strResponse,strError);
				}
			})
			{
				@Override
				public Map<String, String> getHeaders() {
					Map<String, String> header = new HashMap<>();
					header.put("content-type", "application/json");
					header.put("authorization", "key=YOUR_FCM_SERVER_KEY");
					return header;
				}
			};
			// The listener gets the reply or the error once it arrives.
			mRequestQue.add(request);
		} catch (JSONException e) {
			// If building the body fails, nothing is sent and the listener is not called.
			e.printStackTrace();
		}
	}

	public interface NotifyListener
	{
		void onNotifySuccess(String params, String strResponse, String strError);
	}
}
