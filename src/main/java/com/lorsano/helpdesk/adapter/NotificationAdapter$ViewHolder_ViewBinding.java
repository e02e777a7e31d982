/*
 * Binds the four views of a NotificationAdapter.ViewHolder by id from its item view, and clears
 * them again on unbind. The constructor fills the holder's fields at once, and
 * Utils.findRequiredViewAsType fails with the quoted field name if a view is missing or has
 * another type. unbind may run only once, since it nulls the stored target.
 */
package com.lorsano.helpdesk.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsano.helpdesk.R;

public class NotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.ViewHolder target;

  @UiThread
  public NotificationAdapter$ViewHolder_ViewBinding(NotificationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTicketType = Utils.findRequiredViewAsType(source, R.id.tv_ticket_type, "field 'tvTicketType'", TextView.class);
    target.tvNotificationMessage = Utils.findRequiredViewAsType(source, R.id.tv_notification_message, "field 'tvNotificationMessage'", TextView.class);
    target.tvCreatedAt = Utils.findRequiredViewAsType(source, R.id.tv_created_at, "field 'tvCreatedAt'", TextView.class);
    target.cardPanel = Utils.findRequiredViewAsType(source, R.id.card_panel, "field 'cardPanel'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTicketType = null;
    target.tvNotificationMessage = null;
    target.tvCreatedAt = null;
    target.cardPanel = null;
  }
}
