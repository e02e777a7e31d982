/*
 * Binds a DetailTicketView screen to its layout. The constructor finds each required view by
 * resource id and stores it in the matching field of the target. Nine of those views also get a
 * click listener that forwards to the target's single onViewClicked handler. Those nine are kept
 * in this object's own fields, so unbind can detach their listeners after it has nulled the
 * target's fields. The one-argument constructor searches the activity window's decor view. unbind
 * must run at most once per binding, and a second call throws.
 */
package com.lorsano.helpdesk.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.lorsano.helpdesk.R;

public class DetailTicketView_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that null is the flag it checks to see
   * whether the bindings were already cleared.
   */
  private DetailTicketView target;

  /**
   * Same View instance as target.actionUpadate. It is kept here, like the other eight view fields,
   * so unbind can still reach it after the target's field has been set to null.
   */
  private View actionUpadateView;

  private View tvEscalateView;

  private View tvCloseTicketView;

  private View tvReopenView;

  private View actionChooseImageView;

  private View imageShowView;

  private View imageCloseView;

  private View tvRateView;

  private View tvChangeStatusView;

  public DetailTicketView_ViewBinding(DetailTicketView target) {
    // The decor view is the window's root, so every id in the activity's content layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  public DetailTicketView_ViewBinding(final DetailTicketView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view is of a different class. A broken layout therefore fails at bind time, not later as a
    // null.
    target.tvTicketStatus = Utils.findRequiredViewAsType(source, R.id.tv_ticket_status, "field 'tvTicketStatus'", TextView.class);
    target.tvAssignedTo = Utils.findRequiredViewAsType(source, R.id.tv_assigned_to, "field 'tvAssignedTo'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'tvDescription'", TextView.class);
    target.rcvComments = Utils.findRequiredViewAsType(source, R.id.rcv_comments, "field 'rcvComments'", RecyclerView.class);
    target.etComments = Utils.findRequiredViewAsType(source, R.id.et_comments, "field 'etComments'", AppCompatEditText.class);
    // For clickable views the lookup and the cast are split, so the raw View can be stored for
    // unbind and given a listener. The description names both the field and the handler for the
    // error message.
    view = Utils.findRequiredView(source, R.id.action_upadate, "field 'actionUpadate' and method 'onViewClicked'");
    target.actionUpadate = Utils.castView(view, R.id.action_upadate, "field 'actionUpadate'", MaterialButton.class);
    actionUpadateView = view;
    // All nine listeners call the same onViewClicked with the clicked view, so the target has to
    // tell the controls apart by the view it receives, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'tbToolbar'", Toolbar.class);
    target.rcvDocuments = Utils.findRequiredViewAsType(source, R.id.rcv_documents, "field 'rcvDocuments'", RecyclerView.class);
    target.cardDocument = Utils.findRequiredViewAsType(source, R.id.card_document, "field 'cardDocument'", CardView.class);
    target.cardComments = Utils.findRequiredViewAsType(source, R.id.card_comments, "field 'cardComments'", CardView.class);
    view = Utils.findRequiredView(source, R.id.tv_escalate, "field 'tvEscalate' and method 'onViewClicked'");
    target.tvEscalate = Utils.castView(view, R.id.tv_escalate, "field 'tvEscalate'", TextView.class);
    tvEscalateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close_ticket, "field 'tvCloseTicket' and method 'onViewClicked'");
    target.tvCloseTicket = Utils.castView(view, R.id.tv_close_ticket, "field 'tvCloseTicket'", TextView.class);
    tvCloseTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reopen, "field 'tvReopen' and method 'onViewClicked'");
    target.tvReopen = Utils.castView(view, R.id.tv_reopen, "field 'tvReopen'", TextView.class);
    tvReopenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_choose_image, "field 'actionChooseImage' and method 'onViewClicked'");
    target.actionChooseImage = Utils.castView(view, R.id.action_choose_image, "field 'actionChooseImage'", MaterialButton.class);
    actionChooseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_show, "field 'imageShow' and method 'onViewClicked'");
    target.imageShow = Utils.castView(view, R.id.image_show, "field 'imageShow'", ImageView.class);
    imageShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_close, "field 'imageClose' and method 'onViewClicked'");
    target.imageClose = Utils.castView(view, R.id.image_close, "field 'imageClose'", ImageView.class);
    imageCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flImageLayout = Utils.findRequiredViewAsType(source, R.id.fl_image_layout, "field 'flImageLayout'", FrameLayout.class);
    // actionStatus is bound as a field only; no click listener is attached to it here.
    target.actionStatus = Utils.findRequiredViewAsType(source, R.id.action_status, "field 'actionStatus'", MaterialButton.class);
    view = Utils.findRequiredView(source, R.id.tv_rate, "field 'tvRate' and method 'onViewClicked'");
    target.tvRate = Utils.castView(view, R.id.tv_rate, "field 'tvRate'", TextView.class);
    tvRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_status, "field 'tvChangeStatus' and method 'onViewClicked'");
    target.tvChangeStatus = Utils.castView(view, R.id.tv_change_status, "field 'tvChangeStatus'", TextView.class);
    tvChangeStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetailTicketView target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the guard above trips on every later call.
    this.target = null;

    // Nulling the target's view fields lets the view hierarchy be released even while the activity
    // object is still referenced.
    target.tvTicketStatus = null;
    target.tvAssignedTo = null;
    target.tvDescription = null;
    target.rcvComments = null;
    target.etComments = null;
    target.actionUpadate = null;
    target.tvTitle = null;
    target.tbToolbar = null;
    target.rcvDocuments = null;
    target.cardDocument = null;
    target.cardComments = null;
    target.tvEscalate = null;
    target.tvCloseTicket = null;
    target.tvReopen = null;
    target.actionChooseImage = null;
    target.imageShow = null;
    target.imageClose = null;
    target.flImageLayout = null;
    target.actionStatus = null;
    target.tvRate = null;
    target.tvChangeStatus = null;

    // Each anonymous listener holds the target. Leaving them on the views would keep the activity
    // reachable through its views, so each listener is removed and its stored view dropped.
    actionUpadateView.setOnClickListener(null);
    actionUpadateView = null;
    tvEscalateView.setOnClickListener(null);
    tvEscalateView = null;
    tvCloseTicketView.setOnClickListener(null);
    tvCloseTicketView = null;
    tvReopenView.setOnClickListener(null);
    tvReopenView = null;
    actionChooseImageView.setOnClickListener(null);
    actionChooseImageView = null;
    imageShowView.setOnClickListener(null);
    imageShowView = null;
    imageCloseView.setOnClickListener(null);
    imageCloseView = null;
    tvRateView.setOnClickListener(null);
    tvRateView = null;
    tvChangeStatusView.setOnClickListener(null);
    tvChangeStatusView = null;
  }
}
