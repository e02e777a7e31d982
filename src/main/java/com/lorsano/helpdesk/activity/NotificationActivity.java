/*
 * Shows a list of notifications and marks one as read on the server. onCreate fills a RecyclerView
 * from a DAONotification passed in the intent under "notifications". It also plays the default
 * notification sound and reads the Firebase token. clickNotification stores the row's position,
 * shows the message in a dialog and, for an unread entry, sends an update request; onSuccess then
 * uses the stored position to mark that row read. NotificationShow posts a system notification,
 * after registering its channel through createNotificationChannel.
 */
package com.lorsano.helpdesk.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorsano.helpdesk.R;
import com.lorsano.helpdesk.adapter.NotificationAdapter;
import com.lorsano.helpdesk.helper.CProgressDialog;
import com.lorsano.helpdesk.helper.Helper;
import com.lorsano.helpdesk.helper.SessionHandler;
import com.lorsano.helpdesk.model.DAOError;
import com.lorsano.helpdesk.model.DAONotification;
import com.lorsano.helpdesk.network.ApiClient;
import com.lorsano.helpdesk.network.ApiInterface;
import com.lorsano.helpdesk.network.RetrofitHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationActivity extends AppCompatActivity implements RetrofitHandler.RetrofitResHandler {
    @BindView(R.id.tb_toolbar)
    Toolbar tbToolbar;
    @BindView(R.id.rcv_notification)
    RecyclerView rcvNotification;
    String token;


    NotificationAdapter notificationAdapter;
    /**
     * Position passed to the latest clickNotification call. The UPDATE_NOTIFICATION reply carries
     * no position, so onSuccess relies on this still pointing at the tapped row.
     */
    int adapterPosition;
    DAONotification daoNotification;

    /**
     * Channel id used by both createNotificationChannel and the builder in NotificationShow. On
     * API 26 and above the two must match, or the notification is not shown.
     */
    private final String CHANNEL_ID = "helpdesk_notification";
    /**
     * Fixed id, so each NotificationShow call replaces the previous notification instead of adding
     * another.
     */
    private final int NOTIFICATION_ID = 1;
    List<DAONotification.Notification_detail> notification_details = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two-argument getColor needs API 23 (M), so API 21 and 22 use the older one-argument
        // form. Below 21 the status bar colour is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent, this.getTheme()));
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent));

        setContentView(R.layout.activity_notification);
        // Must follow setContentView, because binding looks up the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);

        setSupportActionBar(tbToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // If the extra is absent the list just stays empty. A present but empty list shows a toast
        // instead.
        daoNotification = (DAONotification) getIntent().getSerializableExtra("notifications");
        if (daoNotification != null) {
            if (daoNotification.getNotification_details().size() > 0) {
                notificationAdapter = new NotificationAdapter(NotificationActivity.this, daoNotification.getNotification_details());
                rcvNotification.setAdapter(notificationAdapter);
            } else {
                Toast.makeText(NotificationActivity.this, "No data found", Toast.LENGTH_SHORT).show();
            }
        }

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        // The sound plays on every onCreate of this activity.
        r.play();

        token = FirebaseInstanceId.getInstance().getToken();


    }

    @Override
    public void onRequestFailure(Object response, boolean isLoadMore, String requestType) {
        // Both failure callbacks only close the progress dialog; the user sees no message.
        CProgressDialog.getInstance().dismissDialog();
    }

    @Override
    public void onResponseFailure(Object response, boolean isLoadMore, String requestType) {
        CProgressDialog.getInstance().dismissDialog();
    }

    @Override
    public void onSuccess(Object response, boolean isLoadMore, String requestType) {
        CProgressDialog.getInstance().dismissDialog();
        final Gson gson = new Gson();
        // The response is cast to JsonObject and passed back through Gson, giving a JsonObject
        // that each case turns into its own model.
        JsonObject json = gson.fromJson((JsonObject) response, JsonObject.class);
        switch (requestType) {
            case "UPDATE_NOTIFICATION":
                // The update reply is parsed with the error model only to take its message for the
                // toast.
                DAOError error = gson.fromJson(json.toString(), DAOError.class);
                Toast.makeText(NotificationActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();

                // Marks the row read locally with "1", the opposite of the "0" the dialog checks,
                // and redraws only that row.
                notificationAdapter.getItem(adapterPosition).setIs_read("1");
                notificationAdapter.notifyItemChanged(adapterPosition);
                break;
            case "NOTIFICATION":
                // A reply with entries replaces the adapter with a fresh list. A reply with no
                // entries leaves the current list as it is.
                DAONotification notification = gson.fromJson(json.toString(), DAONotification.class);
                if (notification != null) {
                    if (notification.getNotification_details().size() > 0) {
                        notificationAdapter = new NotificationAdapter(this, notification.getNotification_details());
                        rcvNotification.setAdapter(notificationAdapter);
                        notificationAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, and the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog cannot be cancelled, so it closes only through Ok. Only an entry whose is_read is
     * "0" sends a request; any other value just dismisses the dialog.
     */
    public void clickNotification(DAONotification.Notification_detail notification_detail, int position) {
        adapterPosition = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(NotificationActivity.this);
        builder.setCancelable(false);
        builder.setMessage(notification_detail.getNotification_message());
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (notification_detail.getIs_read().equalsIgnoreCase("0")) {
                    dialog.dismiss();
                    if (!Helper.isNetworkConnected(NotificationActivity.this)) {
                        Toast.makeText(NotificationActivity.this, R.string.error_internet, Toast.LENGTH_SHORT).show();
                    } else {
                        CProgressDialog.getInstance().showDialog(NotificationActivity.this);
                        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
                        HashMap<String, String> hashMapRequest = new HashMap<>();
                        // The request holds the stored auth token and the notification id. The
                        // stored user type picks the client or the employee endpoint, and both
                        // replies come back tagged UPDATE_NOTIFICATION.
                        hashMapRequest.put("auth_token", SessionHandler.getInstance().get(NotificationActivity.this, "HELPDESK_USER_AUTHTOKEN"));
                        hashMapRequest.put("id", notification_detail.getId());
                        if (SessionHandler.getInstance().get(NotificationActivity.this, "HELPDESK_USER_TYPE").equalsIgnoreCase("client")) {
                            RetrofitHandler.executeRetrofit(NotificationActivity.this, apiService.update_client_notification(hashMapRequest), "UPDATE_NOTIFICATION", NotificationActivity.this, false);
                        } else {
                            RetrofitHandler.executeRetrofit(NotificationActivity.this, apiService.update_employee_notification(hashMapRequest), "UPDATE_NOTIFICATION", NotificationActivity.this, false);
                        }
                    }
                }
                else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    /**
     * Title and text come from static fields of NotificationAdapter, so they are whatever was last
     * assigned there.
     */
    public void NotificationShow() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel();

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(NotificationAdapter.title)
                .setContentText(NotificationAdapter.message)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);
        // Create an explicit intent for an Activity in your app
        Intent intent = new Intent(this, DetailTicketView.class);
        // Tapping the notification opens DetailTicketView. If that activity is already on the back
        // stack, CLEAR_TOP removes the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Set the extra value to pass to the new Activity
        intent.putExtra("message", "This is a notification message");

        // Reuse an existing PendingIntent and replace its extras
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "HelpDesk Notifications";
            String description = "Include all the notifications";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel whose id already exists does not add a second one, so
            // NotificationShow can call this before every notification.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
