/*
 * Builds a dialog that shows a title, content, description and transflow text from the
 * dailog_evacheck layout, with one optional positive button. The Builder setters only store values
 * and return the builder for chaining, and create() reads them all at once, so every setter must
 * be called before it. Without button text the button is hidden. With text but no listener the
 * button is shown, but a tap does nothing beyond the touch feedback.
 */
package com.ixnono.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;

public class CheckEvaluateDailog extends Dialog {

	public CheckEvaluateDailog(Context context) {
		super(context);
	}

	public CheckEvaluateDailog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title, content, transflow, desc;
		private String positiveButtonText;

		/**
		 * Package-private; read only when create() wires up the button.
		 */
		DialogInterface.OnClickListener positiveButtonClickListener;
		private View layout;
		public LinearLayout layout2;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setCotent(String str) {
			this.content = str;
			return this;
		}

		public Builder setDesc(String str) {

			this.desc = str;
			return this;
		}

		public Builder setTransflow(String str) {
			this.transflow = str;
			return this;
		}

		/**
		 * The text decides whether the button appears at all; the listener is optional.
		 */
		public Builder setPositiveButton2(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public CheckEvaluateDailog create() {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The theme comes from the R class of the imported navisdk package, while the layout
			// and view ids come from the app's own R class.
			final CheckEvaluateDailog dialog = new CheckEvaluateDailog(context,
					R.style.Dialog);

			layout = inflater
					.inflate(com.cyw.wisdomhealthycommunity.activity.R.layout.dailog_evacheck, null);
			// The layout fills the dialog's width and wraps its content in height.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.title2)).setText(title);
			((TextView) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.cotent)).setText(content);
			((TextView) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.desc)).setText(desc);
			((TextView) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.transfflow))
					.setText(transflow);

			if (positiveButtonText != null) {
				((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton2))
						.setText(positiveButtonText);

				((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton2))
						.setOnTouchListener(new View.OnTouchListener() {

							// Sets the same dailog_buttom drawable on press and on release;
							// returning false leaves the event unconsumed, so the click listener
							// below still fires.
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									v.setBackgroundResource(com.cyw.wisdomhealthycommunity.activity.R.drawable.dailog_buttom);
								}
								if (event.getAction() == MotionEvent.ACTION_UP) {
									v.setBackgroundResource(com.cyw.wisdomhealthycommunity.activity.R.drawable.dailog_buttom);
								}
								return false;
							}

						});
				// The button gets a click handler only when a listener was supplied, and tapping
				// it then calls that listener and dismisses the dialog.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton2))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
									dialog.dismiss();
								}
							});
				}

			} else {
				// No text means no button; GONE also frees the space the button would take in the
				// layout.
				layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton2).setVisibility(
						View.GONE);
			}

			dialog.setContentView(layout);

			// The dialog is returned without being shown; the caller must call show().
			return dialog;
		}
	}
}
