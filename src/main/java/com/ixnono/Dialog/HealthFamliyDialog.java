/*
 * Builds a themed two-button dialog through a chained Builder that stores a title, plus the text
 * and listener of a positive and a negative button. create inflates the layout and sets the title.
 * For each button it either fills the label and forwards clicks to the stored listener, with the
 * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, or hides it when no text was given. Every create
 * call yields a new dialog from the values stored at that moment.
 */
package com.ixnono.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.navisdk.R;

public class HealthFamliyDialog extends Dialog {
    public HealthFamliyDialog(Context context) {
        super(context);
    }

    public HealthFamliyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private View layout;
        private String message;
        DialogInterface.OnClickListener negativeButtonClickListener;
        private String negativeButtonText;
        DialogInterface.OnClickListener positiveButtonClickListener;
        private String positiveButtonText;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String str) {
            this.message = str;
            return this;
        }

        public Builder setMessage(int resId) {
            // The cast needs a plain string resource; a styled one is not a String and would throw
            // ClassCastException.
            this.message = (String) this.context.getText(resId);
            return this;
        }

        public Builder setTitle(int resId) {
            this.title = (String) this.context.getText(resId);
            return this;
        }

        public Builder setTitle(String str) {
            this.title = str;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener onClickListener) {
            this.positiveButtonText = (String) this.context.getText(resId);
            this.positiveButtonClickListener = onClickListener;
            return this;
        }

        public Builder setPositiveButton(String str, DialogInterface.OnClickListener onClickListener) {
            this.positiveButtonText = str;
            this.positiveButtonClickListener = onClickListener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener onClickListener) {
            this.negativeButtonText = (String) this.context.getText(resId);
            this.negativeButtonClickListener = onClickListener;
            return this;
        }

        public Builder setNegativeButton(String str, DialogInterface.OnClickListener onClickListener) {
            this.negativeButtonText = str;
            this.negativeButtonClickListener = onClickListener;
            return this;
        }

        public void dissmiss() {
        }

        /**
         * Values are read here, so setters must be called before create for their values to
         * appear.
         */
        public HealthFamliyDialog create() {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Final so the button listeners can pass this dialog to the caller's listeners.
            final HealthFamliyDialog healthFamliyDialog = new HealthFamliyDialog(this.context, R.style.Dialog);
            this.layout = layoutInflater.inflate(com.cyw.wisdomhealthycommunity.activity.R.layout.health_family_exit_dialog, null);
            healthFamliyDialog.addContentView(this.layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) this.layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.dialog_title)).setText(this.title);
            // Text without a listener shows the label but leaves clicks on the sure view
            // unhandled.
            if (this.positiveButtonText != null) {
                ((TextView) this.layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.sure_tv)).setText(this.positiveButtonText);
                if (this.positiveButtonClickListener != null) {
                    // The label goes on sure_tv, while clicks are taken on the sure view that
                    // holds it.
                    this.layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Nothing here dismisses the dialog, so the listener must.
                            Builder.this.positiveButtonClickListener.onClick(healthFamliyDialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // With no positive text, the view with id custom_positiveButton is the one hidden.
                this.layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton).setVisibility(View.GONE);
            }
            // Handled like the positive button, with cancel_tv for the label and the cancel view
            // for clicks.
            if (this.negativeButtonText != null) {
                ((TextView) this.layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.cancel_tv)).setText(this.negativeButtonText);
                if (this.negativeButtonClickListener != null) {
                    this.layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Nothing here dismisses the dialog, so the listener must.
                            Builder.this.negativeButtonClickListener.onClick(healthFamliyDialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                // With no negative text, the view with id custom_negtiveButton is the one hidden.
                this.layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_negtiveButton).setVisibility(View.GONE);
            }
            healthFamliyDialog.setContentView(this.layout);
            return healthFamliyDialog;
        }
    }
}
