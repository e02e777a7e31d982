/*
 * Sets NotificationActivity's toolbar and notification list fields from views looked up by id in
 * the source view, and fails at construction if either view is missing or has the wrong type.
 * unbind nulls both fields and the stored target, so a binding can be cleared only once, and the
 * fields must not be used after that.
 */
package com.lorsano.helpdesk.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsano.helpdesk.R;

/**
 * ButterKnife binder for NotificationActivity: found by name when the activity calls
 * ButterKnife.bind(this), which passes the window's decor view as the source.
 */
public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.rcvNotification = Utils.findRequiredViewAsType(source, R.id.rcv_notification, "field 'rcvNotification'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // The first unbind nulls target below, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbToolbar = null;
    target.rcvNotification = null;
  }
}
