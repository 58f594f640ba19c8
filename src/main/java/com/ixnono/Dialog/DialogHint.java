/*
 * Builds a themed dialog that shows a title, a message and an optional single positive button, set
 * up through a chained Builder whose setters only store values. create inflates the layout, fills
 * the title and hint views, and then either wires the button or hides it. The button swaps its
 * background on press and release. Its click is forwarded to the stored listener with this dialog
 * and BUTTON_POSITIVE.
 */
package com.ixnono.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.navisdk.R;

public class DialogHint extends Dialog {
    public DialogHint(Context context) {
        super(context);
    }

    public DialogHint(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the builder for chaining. No view is touched until create, so setter calls
     * made after create do not change a dialog already built.
     */
    public static class Builder {
        private Context context;
        private View layout;
        private String message;
        DialogInterface.OnClickListener positiveButtonClickListener;
        private String positiveButtonText;
        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String str) {
            this.title = str;
            return this;
        }

        public Builder setMessage(String str) {
            this.message = str;
            return this;
        }

        public Builder setPositiveButton(String str, DialogInterface.OnClickListener onClickListener) {
            this.positiveButtonText = str;
            this.positiveButtonClickListener = onClickListener;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener onClickListener) {
            // getText returns a CharSequence; the cast holds for a plain string resource, but a
            // styled one is not a String and throws ClassCastException.
            this.positiveButtonText = (String) this.context.getText(resId);
            this.positiveButtonClickListener = onClickListener;
            return this;
        }

        /**
         * Each call inflates a new layout and returns a new dialog; the layout field is
         * overwritten, so it refers only to the latest one.
         */
        public DialogHint create() {
            final LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Final so the click listener below can hand this exact dialog to the caller's
            // listener.
            final DialogHint dialogHint = new DialogHint(this.context, R.style.Dialog);
            this.layout = layoutInflater.inflate(com.cyw.wisdomhealthycommunity.activity.R.layout.dialog_tongzhidan_preregistration, null);
            // After the layout is added, the title and hint views get the stored strings; a null
            // one shows as empty text.
            dialogHint.addContentView(this.layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) this.layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_title)).setText(this.title);
            ((TextView) this.layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.hint)).setText(this.message);
            // If no positive text is set, the button is hidden. Text set without
            // a listener shows a button that does nothing on click.
            if (this.positiveButtonText != null) {
                ((Button) this.layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton)).setText(this.positiveButtonText);
                ((Button) this.layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton)).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // DOWN shows the pressed drawable and UP restores
                        // the normal one. It returns false so the button's click handling still
                        // runs.
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                view.setBackgroundDrawable(layoutInflater.getContext().getResources().getDrawable(com.cyw.wisdomhealthycommunity.activity.R.drawable.queding_night_icon));
                                return false;
                            case MotionEvent.ACTION_UP:
                                view.setBackgroundDrawable(layoutInflater.getContext().getResources().getDrawable(com.cyw.wisdomhealthycommunity.activity.R.drawable.queding_icon));
                                return false;
                            // Other actions, such as move or cancel, leave the background as it
                            // is.
                            default:
                                return false;
                        }
                    }
                });
                if (this.positiveButtonClickListener != null) {
                    ((Button) this.layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is not dismissed here, so the listener must do that.
                            Builder.this.positiveButtonClickListener.onClick(dialogHint, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // GONE also removes the button's space from the layout.
                this.layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton).setVisibility(View.GONE);
            }
            dialogHint.setContentView(this.layout);
            return dialogHint;
        }
    }
}
