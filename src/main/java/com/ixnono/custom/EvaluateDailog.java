/*
 * Builds a rating dialog: a Builder collects button labels and listeners, and create inflates
 * dialog_evaluate, wires the two radio groups and the buttons, and returns the dialog. The setters
 * must run before create, which reads the stored labels and listeners once. The two radio groups
 * act as one choice: checking an option in one group clears the other, and the option's fixed
 * label is stored in choosedDesc for getChoosedDesc to return. After create, getLayout returns the
 * inflated view so a caller can read its fields.
 */
package com.ixnono.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.cyw.wisdomhealthycommunity.activity.R;

public class EvaluateDailog extends Dialog {


	public EvaluateDailog(Context context, int theme) {
		super(context, theme);
	}

	public EvaluateDailog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String content,choosedDesc;
		private String positiveButtonText;
		private String negativeButtonText;
		private View layout;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;
		private EditText contentEt;
		private RadioGroup radioGroup1,radioGroup2;
		/**
		 * Guard shared by both group listeners. It keeps the clearCheck that one listener triggers
		 * from being handled as a new choice.
		 */
		private Boolean changeedGroup = false;

		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setChoosedDesc(String choosedDesc) {
			this.choosedDesc = choosedDesc;
			return this;
		}
		
		public String getChoosedDesc(){
			return this.choosedDesc;
		}

		public Builder setContent(String content) {
			this.content = content;
			return this;
		}
		
		public String getContent(){
			return this.content;
		}
		
        public View getLayout(){
        	return this.layout;
        }
        
        /**
         * create replaces whatever view is set here with a fresh inflation.
         */
        public void setLayout(View view){
        	this.layout =view;
        }
		
		/**
		 * The string resource must be plain text: getText returns a CharSequence, and a styled
		 * resource fails the String cast with ClassCastException.
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) { 

			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,DialogInterface.OnClickListener listener) {

			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}
 
		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {

			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		} 

		public EvaluateDailog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Declared final so the click listeners below can pass this dialog to the callbacks.
			final EvaluateDailog dialog = new EvaluateDailog(context,com.baidu.navisdk.R.style.Dialog);
			 layout = inflater.inflate(R.layout.dialog_evaluate, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); 
		    
			contentEt = ((EditText) layout.findViewById(R.id.cotent));
			
			radioGroup1 = (RadioGroup) layout.findViewById(R.id.radioGroup1);
			radioGroup2 = (RadioGroup) layout.findViewById(R.id.radioGroup2);
			radioGroup1.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());
			radioGroup2.setOnCheckedChangeListener(new MyRadioGroupOnCheckedChangedListener());
			
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.custom_positiveButton))
						.setText(positiveButtonText);
				
				((Button) layout.findViewById(R.id.custom_positiveButton)).setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
					
						// The pressed background and white text are applied on every touch event,
						// and nothing here restores them. Returning false lets the touch still
						// reach the click listener.
						v.setBackgroundResource(R.drawable.common_btn_orange_press);
	                    ((Button)v).setTextColor(Color.WHITE);
						return false;
					}
				});
				
				// With a label but no listener, the button shows but clicking it does nothing;
				// this code never dismisses the dialog itself.
				if (positiveButtonClickListener != null) {
					
					((Button) layout.findViewById(R.id.custom_positiveButton))
							.setOnClickListener(new View.OnClickListener() {  
								public void onClick(View v) { 
									positiveButtonClickListener.onClick(
											dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							}); 
				}
			} else {
				// if no confirm button just set the visibility to GONE 
				layout.findViewById(R.id.custom_positiveButton).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.custom_negtiveButton))
						.setText(negativeButtonText);
				
				((Button) layout.findViewById(R.id.custom_negtiveButton)).setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
					
						v.setBackgroundResource(R.drawable.common_btn_blue_press);
						((Button)v).setTextColor(Color.WHITE);
						return false;
					}
				});
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.custom_negtiveButton))
						.setOnClickListener(new View.OnClickListener() {   
							public void onClick(View v) {
								negativeButtonClickListener
										.onClick(
												dialog,
												DialogInterface.BUTTON_NEGATIVE);
							}
						});								
				}
			} else {     
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.custom_negtiveButton).setVisibility( 
						View.GONE); 
			}
			dialog.setContentView(layout);
			return dialog; 
		} 
		
		
		class MyRadioGroupOnCheckedChangedListener implements RadioGroup.OnCheckedChangeListener {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// clearCheck on the other group calls this listener again with checkedId -1. The
				// flag is already true at that point, so the nested call is skipped and
				// choosedDesc keeps the new choice. Example: picking manyi in radioGroup1 sets the
				// flag, clears radioGroup2 (whose callback returns at once), stores the label and
				// then resets the flag.
				if (!changeedGroup) {
					changeedGroup= true;
					if (group == radioGroup1) {
						radioGroup2.clearCheck();
						switch (checkedId) {
						case R.id.manyi:
							Builder.this.setChoosedDesc("满意");
							break;
						case R.id.feichang:
							Builder.this.setChoosedDesc("非常满意");
							break;
	
						// Any other id, including -1, leaves choosedDesc unchanged.
						default:
							break;
						}
					}else if (group == radioGroup2) {
						radioGroup1.clearCheck();
						switch (checkedId) {
						case R.id.bumanyi:
							Builder.this.setChoosedDesc("不满意");
							break;
						case R.id.yiban:
							Builder.this.setChoosedDesc("一般满意");
							break;
						default:
							break;
						} 
					}
					// Reset only after the other group is cleared, so the next user choice is
					// handled normally.
					changeedGroup=false;
				}
				
			}
			
		}
	
	}
}
