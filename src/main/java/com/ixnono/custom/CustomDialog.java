/*
 * Builds a themed dialog from title, message and two optional buttons. The Builder collects
 * strings and DialogInterface listeners through chained setters, and create() inflates
 * dialog_normal_layout into a new CustomDialog and fills it. A button whose text is null is
 * hidden. A button with text gets a touch listener that swaps its background between pressed and
 * normal, plus a click listener only when one was supplied. Setters must be called before
 * create(), because create() reads the builder fields once when it wires the views.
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
import android.widget.TextView;

import com.baidu.navisdk.R;

/**
 * A plain Dialog subclass whose only role is to be the instance the Builder fills.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * theme is a style resource id; create() always passes R.style.Dialog from the imported R
	 * class.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds the dialog settings until create() turns them into views; nothing is applied to a
	 * dialog before that call.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		/**
		 * Package-private so the anonymous click listeners in create() can reach them; they are
		 * read when the button is clicked.
		 */
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Resource overloads cast getText's CharSequence to String, which works only when the
		 * resource has no styling markup.
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Kept in a field so the touch listeners can look up their buttons again on each touch
		 * event.
		 */
		private View layout;
		public void dissmiss() {
		}

		/**
		 * Each call inflates a fresh layout into the layout field and returns a new dialog, so one
		 * builder can produce several dialogs.
		 */
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the custom dialog
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);

			// Inflated without a parent; the match-parent width and wrap-content height come from
			// the LayoutParams passed next.
			layout = inflater.inflate(
					com.cyw.wisdomhealthycommunity.activity.R.layout.dialog_normal_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the title
			((TextView) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_title))
					.setText(title);
			// set the message
				((TextView) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_content))
						.setText(message);
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton))
						.setText(positiveButtonText);
				((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton))
						.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// DOWN shows the shared pressed background; UP, CANCEL and OUTSIDE
								// restore the button's own normal background, so a drag off the
								// button still resets it.
								switch(event.getAction()){
								case MotionEvent.ACTION_DOWN:
									((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton))
									.setBackgroundResource(com.cyw.wisdomhealthycommunity.activity.R.drawable.actiondialog_positiveandnegative_button_bg_pre);
									break;
								case MotionEvent.ACTION_UP:
								case MotionEvent.ACTION_CANCEL:
								case MotionEvent.ACTION_OUTSIDE:
									((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton))
									.setBackgroundResource(com.cyw.wisdomhealthycommunity.activity.R.drawable.actiondialog_positive_button_bg);
									break;
								}
								// Returning false leaves the event unconsumed, so the button's
								// click listener still fires after the background swap.
								return false;
							}
						});
				// With text but no listener, the button is shown and clicking it does nothing
				// here; nothing in create() dismisses the dialog, so a listener has to do that
				// itself.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The dialog and BUTTON_POSITIVE are passed so one
									// DialogInterface listener can serve both buttons.
									positiveButtonClickListener.onClick(
											dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_negtiveButton))
						.setText(negativeButtonText);
				((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_negtiveButton))
						.setOnTouchListener(new View.OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// Same press feedback as the confirm button, but it restores the
								// negative button's own background.
								switch(event.getAction()){
								case MotionEvent.ACTION_DOWN:
									((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_negtiveButton))
									.setBackgroundResource(com.cyw.wisdomhealthycommunity.activity.R.drawable.actiondialog_positiveandnegative_button_bg_pre);
									break;
								case MotionEvent.ACTION_UP:
								case MotionEvent.ACTION_CANCEL:
								case MotionEvent.ACTION_OUTSIDE:
									((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_negtiveButton))
									.setBackgroundResource(com.cyw.wisdomhealthycommunity.activity.R.drawable.actiondialog_negative_button_bg);
									break;
								}
								return false;
							}
						});
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_negtiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// Reports BUTTON_NEGATIVE with the same dialog, matching the
									// confirm button's callback shape.
									negativeButtonClickListener.onClick(
											dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_negtiveButton).setVisibility(
						View.GONE);
			}
			
			// Sets the filled layout as the dialog content before the dialog is returned.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
