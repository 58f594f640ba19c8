/*
 * Builds a dialog that shows a title, a doctor name, a department name and a date, with up to two
 * buttons. The static Builder collects texts and click listeners through chained setters, each
 * taking either a String or a string resource id. create() inflates the dialog_preregistration
 * layout, fills its TextViews and wires the buttons. A button whose text was never set is hidden.
 * A button with text but no listener still changes its background on touch but does nothing on
 * click. create() reads the fields when it runs, so the setters must be called first.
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
 *  自定义Dialog
 *
 */
public class preregistrationDialog extends Dialog {
	public preregistrationDialog(Context context) {
		super(context);
	}

	public preregistrationDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String date;
		private String doctorName;
		private String depName;
		private String positiveButtonText , negativeButtonText;
		/**
		 * Assigned in create() and read later by the touch listeners through the Builder. A second
		 * create() call replaces it, and listeners from the earlier dialog then call performClick
		 * on the newer layout.
		 */
		private View layout; 
		/**
		 * Resolves to DialogInterface.OnClickListener, inherited through Dialog, so the callback
		 * receives the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
		 */
		OnClickListener positiveButtonClickListener ,
		negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}
		/**
		 * 设置科室
		 * 
		 */
		public Builder setDepName(String depName) {
			this.depName = depName;
			return this;
		}

		/**
		 * 设置科室
		 * 
		 */
		public Builder setDepName(int depName) {
			// getText returns a CharSequence, and the cast to String succeeds only when the
			// resource is plain text without styling. The same holds for every int overload below.
			this.depName = (String) context.getText(depName);
			return this;
		}

		/**
		 * 设置 医生名字
		 * 
		 */
		public Builder setDoctorName(int doctorName) {
			this.doctorName = (String) context.getText(doctorName);
			return this;
		}

		
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setDoctorName(String doctorName) {
			this.doctorName = doctorName;
			return this;
		}

		public Builder setDate(int date) {
			this.date = (String) context.getText(date);
			return this;
		}

		public Builder setDate(String date) {
			this.date = date;
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText , OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText , OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public preregistrationDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final preregistrationDialog dialog = new preregistrationDialog(context,R.style.Dialog);
			// The style comes from the imported R class, while the layout and view ids come from
			// the app's own R, which is why those references are fully qualified.
			layout = inflater.inflate(com.cyw.wisdomhealthycommunity.activity.R.layout.dialog_preregistration, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the custom dialog components - text and buttons
			((TextView) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_title)).setText(title);

			((TextView) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.doctor_name)).setText(doctorName);
			
			((TextView) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.dep_name)).setText(depName);
			
			((TextView) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.date)).setText(date);
			// set the dialog level btn
			if(positiveButtonText!=null)
			{
				((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton)).setText(positiveButtonText);
				((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton)).setOnTouchListener(
						new View.OnTouchListener() {
							// Swaps to the pressed shape on ACTION_DOWN and back to the normal
							// shape on ACTION_UP. Returning false passes the event on to the
							// button's own handling, so its OnClickListener still fires on
							// release.
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									v.setBackgroundResource(
											com.cyw.wisdomhealthycommunity.activity.R.drawable.public_dialog1_shape_bg2);
									layout.performClick();
								} else if (event.getAction() == MotionEvent.ACTION_UP) {
									v.setBackgroundResource(
											com.cyw.wisdomhealthycommunity.activity.R.drawable.public_dialog1_shape_bg);
									layout.performClick();
								}
								return false;
							}
						});
			 
				// Without a listener the button stays visible but clicking it does nothing.
				// Nothing here dismisses the dialog, so the listener has to do that itself.
				if(positiveButtonClickListener!=null)
				 {
					 ((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton))
					 .setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE );
						}
					});
				 }			 
			}
			else
			{
				// The positive button is hidden only when no text was set, even if a listener was
				// given.
				layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton).setVisibility(View.GONE);
			}
			 
			if(negativeButtonText!=null)
			{
				((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_negtiveButton)).setText(negativeButtonText);
				((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_negtiveButton)).setOnTouchListener(
						new View.OnTouchListener() {
							// Same press feedback as the positive button, using the dialog2
							// shapes.
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									v.setBackgroundResource(
											com.cyw.wisdomhealthycommunity.activity.R.drawable.public_dialog2_shape_bg2);
									layout.performClick();
								} else if (event.getAction() == MotionEvent.ACTION_UP) {
									v.setBackgroundResource(
											com.cyw.wisdomhealthycommunity.activity.R.drawable.public_dialog2_shape_bg);
									layout.performClick();
								}
								return false;
							}
						});
				
				// Passes the dialog itself and BUTTON_NEGATIVE, so one listener can serve both
				// buttons by checking the code.
				if(negativeButtonClickListener!=null)
				 {
					 ((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_negtiveButton))
					 .setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				 }			 
			}
			else
			{
				// The negative button is hidden when no text was set, which leaves a single-button
				// dialog.
				layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_negtiveButton).setVisibility(View.GONE);
			}
			 
		 
			dialog.setContentView(layout);
			return dialog;
		}
	}
	   
}
