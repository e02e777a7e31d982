package com.lorsano.helpdesk.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One shared progress dialog: showing it again replaces the one on screen, and dismissing it
 * when none is shown does nothing.
 */
public class CProgressDialog {
    private static CProgressDialog instance;
    private Dialog dialog;

    public static synchronized CProgressDialog getInstance() {
        if (instance == null) {
            instance = new CProgressDialog();
        }
        return instance;
    }

    public void showDialog(Context context) {
        dismissDialog();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
