package com.ixnono.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.navisdk.R;

/**
 * The Class ApkNewDialog.
 */
public class ApkNewDialog extends Dialog{

	/**
	 * Instantiates a new dialog.
	 * 
	 * @param context
	 *            the context
	 */
	public ApkNewDialog(Context context) {
		super(context);
	}

	/**
	 * Instantiates a new dialog.
	 * 
	 * @param context
	 *            the context
	 * @param theme
	 *            the theme
	 */
	public ApkNewDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The Class Builder.
	 */
	public static class Builder {

		/** The context. */
		private Context context;

		/** The title. */
		private String title;

		/** The message. */
		private String message;

		/** The alarm. */
		private String alarm;
		/** The positive button text. */
		private String positiveButtonText;

		/** The negative button text. */
		private String negativeButtonText;

		/** The layout. */
		private View layout;

		/** The positive button click listener. */
		OnClickListener positiveButtonClickListener;

		/** The negative button click listener. */
		OnClickListener negativeButtonClickListener;

		/**
		 * Instantiates a new builder.
		 * 
		 * @param context
		 *            the context
		 */
		public Builder(Context context) {
			// The builder keeps the context for resource lookups and inflation. Every setter
			// returns this so calls can be chained, and a later call to the same setter overwrites
			// the earlier value.
			this.context = context;
		}

		/**
		 * Sets the message.
		 * 
		 * @param message
		 *            the message
		 * @return the builder
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Sets the message.
		 * 
		 * @param message
		 *            the message
		 * @return the builder
		 */
		public Builder setMessage(int message) {
			// getText returns a CharSequence, so the resource must be plain text. A styled string
			// resource would not pass the cast to String.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Sets the title.
		 * 
		 * @param title
		 *            the title
		 * @return the builder
		 */
		public Builder setTitle(int title) {
			// The same plain-text requirement applies here: the resource is cast to String.
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Sets the title.
		 * 
		 * @param title
		 *            the title
		 * @return the builder
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		
		/**
		 * Sets the alarm.
		 * 
		 * @param alarm
		 *            the alarm
		 * @return the builder
		 */
		public Builder setAlarm(String alarm) {
			this.alarm = alarm;
			return this;
		}
		
		/**
		 * Sets the alarm.
		 * 
		 * @param alarm
		 *            the alarm
		 * @return the builder
		 */
		public Builder setAlarm(int alarm) {
			// The same plain-text requirement applies here: the resource is cast to String.
			this.alarm = (String) context.getText(alarm);
			return this;
		}

		/**
		 * Sets the positive button.
		 * 
		 * @param positiveButtonText
		 *            the positive button text
		 * @param listener
		 *            the listener
		 * @return the builder
		 */
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			// Sets the button text and its listener together. A null listener leaves the button
			// visible but without a click handler.
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Sets the positive button.
		 * 
		 * @param positiveButtonText
		 *            the positive button text
		 * @param listener
		 *            the listener
		 * @return the builder
		 */
		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Sets the negative button.
		 * 
		 * @param negativeButtonText
		 *            the negative button text
		 * @param listener
		 *            the listener
		 * @return the builder
		 */
		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			// Sets the button text and its listener together. The resource must be plain text for
			// the String cast.
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Sets the negative button.
		 * 
		 * @param negativeButtonText
		 *            the negative button text
		 * @param listener
		 *            the listener
		 * @return the builder
		 */
		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Creates the dialog.
		 * 
		 * @return the dialog
		 */
		public CustomDialog create() {
			// Each call inflates a fresh layout and builds a new CustomDialog, overwriting the
			// builder's layout field. Build from one builder once per dialog.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialog dialog = new CustomDialog(
					context,
					R.style.Dialog);
			// The layout is inflated with a null parent, so the width and height come from the
			// LayoutParams passed to addContentView: full width, content height.
			layout = inflater.inflate(
					com.cyw.wisdomhealthycommunity.activity.R.layout.apk_new_dialog,
					null);
			dialog.addContentView(layout,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

			// set the texts and the confirm button
			((TextView) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_title))
					.setText(title);
			((TextView) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_content)).setText(message);
			((TextView) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_alarm)).setText(alarm);
			// A null button text hides the button with GONE. Title, message and alarm are set
			// without a check, and a null one shows as empty text.
			if (positiveButtonText != null) {
				((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton))
						.setText(positiveButtonText);
				((Button)layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton)).setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						AlphaAnimation alphaAnim = new AlphaAnimation(
								255, 100);
						alphaAnim.setDuration(2000);
						return false;
					}
				});
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The listener receives the dialog built here and
									// BUTTON_POSITIVE. Nothing in this code dismisses the dialog,
									// so the listener has to do it.
									positiveButtonClickListener.onClick(
											dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton)
						.setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_negtiveButton))
						.setText(negativeButtonText);
				((Button)layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_negtiveButton)).setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						
						return false;
					}
				});
				if (negativeButtonClickListener != null) {
					((Button)layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_negtiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The listener receives this dialog and BUTTON_NEGATIVE.
									// Dismissing is again left to the listener.
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			}else{
				// if no cancel button just set the visibility to GONE
				layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_negtiveButton)
						.setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
