/*
 * Shows notifications as cards with their type, message and creation time, greys the unread ones,
 * and hands taps back to the hosting NotificationActivity. Views are bound through ButterKnife in
 * each ViewHolder. onBindViewHolder fills them from the list entry at the position, and it also
 * writes that entry's type and message into the static title and message fields. The Context
 * passed in must be a NotificationActivity, because the click handler casts it.
 */
package com.lorsano.helpdesk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsano.helpdesk.R;
import com.lorsano.helpdesk.activity.NotificationActivity;
import com.lorsano.helpdesk.model.DAONotification;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<DAONotification.Notification_detail> notification_details;
    Context context;
    /**
     * These are shared by every instance and overwritten on each bind, so they hold the values of
     * the row bound most recently, not of the row tapped.
     */
    public static String title, message;


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_ticket_type)
        TextView tvTicketType;
        @BindView(R.id.tv_notification_message)
        TextView tvNotificationMessage;
        @BindView(R.id.tv_created_at)
        TextView tvCreatedAt;
        @BindView(R.id.card_panel)
        CardView cardPanel;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            // The whole row is clickable. The position is read at tap time with
            // getAdapterPosition, so it accounts for inserts or removals made after binding.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((NotificationActivity) context).clickNotification(notification_details.get(getAdapterPosition()), getAdapterPosition());

                }
            });

        }
    }

    public NotificationAdapter(Context context, List<DAONotification.Notification_detail> notification_details) {

        this.context = context;
        this.notification_details = notification_details;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notification, parent, false);
        return new ViewHolder(view);

    }

    /**
     * Returns the backing list entry at a position, and throws as List.get does for a position
     * outside the list.
     */
    public DAONotification.Notification_detail getItem(int position) {
        return notification_details.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final DAONotification.Notification_detail data = notification_details.get(position);

        NotificationAdapter.message = data.getNotification_message();

        NotificationAdapter.title = data.getNotification_type();

        // is_read is compared as a string: "0" greys the card and any other value gives white.
        // Both branches set a colour, so a recycled card never keeps the previous row's shade.
        if (data.getIs_read().equalsIgnoreCase("0")) {
            viewHolder.cardPanel.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorGray));
        } else {
            viewHolder.cardPanel.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
        }

        viewHolder.tvTicketType.setText(data.getNotification_type());
        viewHolder.tvNotificationMessage.setText(data.getNotification_message());
        viewHolder.tvCreatedAt.setText(data.getCreated_at());

    }


    @Override
    public int getItemCount() {
        return notification_details.size();
    }


}
