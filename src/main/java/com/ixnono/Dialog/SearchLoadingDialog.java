/*
 * Shows a single message dialog through the shared BUILDER instance, with both back press and
 * outside touches disabled, so the user cannot dismiss it. Only close removes it, and showDialog
 * closes any previous one first.
 */
package com.ixnono.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.R;

public class SearchLoadingDialog {
    public static SearchLoadingDialog BUILDER = new SearchLoadingDialog();
    private Dialog mDialog;

    public void close() {
        if (this.mDialog != null && this.mDialog.isShowing()) {
            this.mDialog.dismiss();
            this.mDialog = null;
        }
    }

    public void showDialog(Context context, String message) {
        close();
        this.mDialog = new Dialog(context, R.style.Dialog);
        View v = LayoutInflater.from(context).inflate(com.cyw.wisdomhealthycommunity.activity.R.layout.search_loading_dialog_layout, null);
        TextView tvt = (TextView) v.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.loading_dialog_txt);
        tvt.setText(message);
        this.mDialog.setContentView(v);
        // With both turned off, code must call close or the dialog stays up.
        this.mDialog.setCanceledOnTouchOutside(false);
        this.mDialog.setCancelable(false);
        this.mDialog.show();
    }
}
