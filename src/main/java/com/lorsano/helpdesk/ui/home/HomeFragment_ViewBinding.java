/*
 * Sets HomeFragment's history list, swipe-refresh layout and search field from views found by id
 * under the given root, and fails at once if any view is missing or has another type. unbind
 * clears all three fields and the stored target, and a second call throws.
 */
package com.lorsano.helpdesk.ui.home;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsano.helpdesk.R;

/**
 * ButterKnife binder for HomeFragment: found by name when the fragment calls
 * ButterKnife.bind(this, root).
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.rcvHistoryList = Utils.findRequiredViewAsType(source, R.id.rcv_history_list, "field 'rcvHistoryList'", RecyclerView.class);
    target.srlHistoryList = Utils.findRequiredViewAsType(source, R.id.srl_history_list, "field 'srlHistoryList'", SwipeRefreshLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to its views once unbind runs.
    target.rcvHistoryList = null;
    target.srlHistoryList = null;
    target.etSearch = null;
  }
}
