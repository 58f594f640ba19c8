/*
 * Shows one input or message dialog at a time through the shared instance BUILDER, keeping the
 * dialog and the views of its last inflated layout in fields. Each showDialog closes any showing
 * dialog and inflates a layout. It binds the caller's listener to the sure view and a close action
 * to the cancel view, then shows the dialog as cancelable by back press or outside touch. The
 * setters and getEdit act on the view fields from the most recent showDialog, so one must have run
 * first, and they keep pointing at that layout after close.
 */
package com.ixnono.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;

public class LoadingDialog {
    /**
     * Shared instance: callers anywhere replace each other's dialog, since every showDialog closes
     * the current one.
     */
    public static LoadingDialog BUILDER = new LoadingDialog();
    private LinearLayout cance;
    private TextView cancleTv;
    private EditText edit;
    private Dialog mDialog;
    private LinearLayout sure;
    private ImageView sureIv;
    private TextView sureTv;
    private TextView titleTv;

    /**
     * Only a showing dialog is dismissed and dropped. One already dismissed by back or an outside
     * touch stays referenced until the next showDialog replaces it.
     */
    public void close() {
        if (this.mDialog != null && this.mDialog.isShowing()) {
            this.mDialog.dismiss();
            this.mDialog = null;
        }
    }

    /**
     * This overload looks up sure_iv but not cancel_tv, so cancleTv still refers to whatever an
     * earlier call of the other overload bound, or null.
     */
    public void showDialog(Context context, View.OnClickListener myonclickListener) {
        close();
        this.mDialog = new Dialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context)
                .inflate(com.cyw.wisdomhealthycommunity.activity.R.layout.consult_end_dialog_layout, null);
        this.sure = ((LinearLayout) view.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.sure));
        this.sureIv = ((ImageView) view.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.sure_iv));
        this.cance = ((LinearLayout) view.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.cancel));
        this.edit = ((EditText) view.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.loading_dialog_edit));
        this.titleTv = ((TextView) view.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.loading_dialog_title));
        this.sureTv = ((TextView) view.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.sure_tv));
        // The sure view does not close the dialog. The caller's listener decides, and it can read
        // getEdit before calling close.
        this.sure.setOnClickListener(myonclickListener);
        this.cance.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LoadingDialog.this.close();
            }
        });
        this.mDialog.setContentView(view);
        this.mDialog.setCanceledOnTouchOutside(true);
        this.mDialog.setCancelable(true);
        this.mDialog.show();
    }

    /**
     * Fills the title, the hint and both button labels from the arguments. It does not look up
     * sure_iv, so sureIv keeps the image from an earlier call of the first overload.
     */
    public void showDialog(Context context, View.OnClickListener myonclickListener, String title, String hint, String sureStr, String cancleStr) {
        close();
        this.mDialog = new Dialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context)
                .inflate(com.cyw.wisdomhealthycommunity.activity.R.layout.loading_dialog_layout, null);
        this.sure = ((LinearLayout) view.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.sure));
        this.cance = ((LinearLayout) view.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.cancel));
        this.edit = ((EditText) view.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.loading_dialog_edit));
        this.edit.setHint(hint);
        this.titleTv = ((TextView) view.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.loading_dialog_title));
        this.titleTv.setText(title);
        this.sureTv = ((TextView) view.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.sure_tv));
        this.sureTv.setText(sureStr);
        this.cancleTv = ((TextView) view.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.cancel_tv));
        this.cancleTv.setText(cancleStr);
        this.sure.setOnClickListener(myonclickListener);
        this.cance.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LoadingDialog.this.close();
            }
        });
        this.mDialog.setContentView(view);
        this.mDialog.setCanceledOnTouchOutside(true);
        this.mDialog.setCancelable(true);
        this.mDialog.show();
    }

    /**
     * A message with one button (sureStr) that closes it: the input form without its field and
     * cancel.
     */
    public void showDialog(Context context, String msg, String sureStr) {
        // Must come first: the edit and cancel fields hidden below are only bound by this call.
        showDialog(context, new View.OnClickListener() {
            public void onClick(View v) {
                LoadingDialog.this.close();
            }
        }, msg, "", sureStr, "");
        this.edit.setVisibility(View.GONE);
        setCancelGone();
    }

    /**
     * Reads the field of the last layout shown; this still works after close because the view
     * reference is kept.
     */
    public String getEdit() {
        return this.edit.getText().toString();
    }

    public void setTitle(String title) {
        this.titleTv.setText(title);
    }

    public void setCancelGone() {
        this.cance.setVisibility(View.GONE);
    }

    public void setSureGone() {
        this.sure.setVisibility(View.GONE);
    }

    public void setSureText(String text) {
        this.sureTv.setText(text);
    }

    public void setHintText(String content) {
        this.edit.setHint(content);
    }

    public void setCancelText(String text) {
        this.cancleTv.setText(text);
    }

    /**
     * Recolors the sure label and swaps the sure background and icon; sureIv is bound only by the
     * first showDialog overload.
     */
    public void changeSureToCancelStyle() {
        this.sureTv.setTextColor(Color.parseColor("#f06d0c"));
        this.sure.setBackgroundResource(R.drawable.nsdk_drawable_rg_ic_turn_dest);
        this.sureIv.setImageResource(R.drawable.nsdk_drawable_rg_ic_turn_front_s);
    }
}
