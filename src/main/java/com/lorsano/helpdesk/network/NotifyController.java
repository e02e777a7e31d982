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
import com.google.firebase.iid.FirebaseInstanceId;
import com.lorsano.helpdesk.helper.Helper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an FCM notification through Volley; the result is handed to NotifyListener.
 */
public class NotifyController extends Application
{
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
		// With no connection only a toast is shown and the listener is never called.
		if (Helper.isNetworkConnected(context))
		{
			callLoginApi();
		}
		else
		{
			Toast.makeText(context, "Please Connect Internet", Toast.LENGTH_LONG).show();
		}

	}

	private void callLoginApi()
	{
		RequestQueue mRequestQue = Volley.newRequestQueue(context);
		// Targets this device's own token; the token given to doNotify is kept in strToken but not
		// used here.
		String token = FirebaseInstanceId.getInstance().getToken(); // device token

		JSONObject json = new JSONObject();
		try
		{
			json.put("to",token);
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
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error)
				{
					Log.d("notifyyyy","notify");
				}
			})
			{
				@Override
				public Map<String, String> getHeaders() {
					Map<String, String> header = new HashMap<>();
					header.put("content-type", "application/json");
					// FCM legacy endpoint needs the server key sent in this authorization header.
					header.put("authorization", "key=YOUR_FCM_SERVER_KEY");
					return header;
				}
			};
			// Called before the request is queued, so strResponse and strError are still whatever
			// they held before, and the listener runs before any reply arrives.
			mListener.onNotifySuccess(json + "",strResponse,strError);
			mRequestQue.add(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public interface NotifyListener
	{
		void onNotifySuccess(String params, String strResponse, String strError);
	}
}
