/*
 * Builds a single-choice list dialog that has a title and two optional buttons. The Builder
 * gathers a title, the choice strings, an initial selection and button listeners, and create()
 * inflates dialog_normal_layout2 and fills its list through MyListAdapter with items from
 * SpinnerEntity.getLists. Tapping a row unchecks the radio views the adapter tracks and checks the
 * tapped one. It also writes the row's text into select and its position into index. The selection
 * lives on the Builder, not the dialog, so a caller reads getSeclect and getIndex on the Builder,
 * typically from a button listener.
 */
package com.ixnono.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.ixnono.entity.SpinnerEntity;

import java.util.HashMap;
import java.util.Set;

/**
 * A plain Dialog subclass; all content is supplied by the Builder.
 */
public class CustomSpinnerDialog extends Dialog {

	public CustomSpinnerDialog(Context context) {
		super(context);
	}

	public CustomSpinnerDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Besides the dialog settings, holds the current choice, which the row click listener updates
	 * after the dialog is shown.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * Choice labels handed to SpinnerEntity.getLists when create() runs.
		 */
		private String[] strings;
		/**
		 * Sets the initial choice that create() passes to getLists; row clicks later overwrite it.
		 */
		public Builder setSeclect(String select) {
			this.select = select;
			return this;
		}

		/**
		 * Returns the text of the last tapped row, or the initial value if no row has been tapped.
		 */
		public String getSeclect() {
			return select;
		}

		/**
		 * Position of the last tapped row; it stays 0 until a row is tapped, so it cannot tell
		 * "first row" from "no choice".
		 */
		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		/**
		 * Package-private and also written directly by the row click listener through
		 * Builder.this.
		 */
		String select;

		private int index;

		public Builder(Context context) {
			this.context = context;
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

		public Builder setStrings(String[] strings) {
			this.strings = strings;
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

		private View layout;
		/**
		 * Kept so the row click listener can reach the adapter's view map and request redraws.
		 */
		MyListAdapter listAdapter;
		private ListView list;

		@SuppressWarnings("deprecation")
		public CustomSpinnerDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the custom dialog
			final CustomSpinnerDialog dialog = new CustomSpinnerDialog(context, R.style.Dialog);

			// Uses the list variant of the dialog layout, which contains custom_listview2.
			layout = inflater.inflate(com.cyw.wisdomhealthycommunity.activity.R.layout.dialog_normal_layout2, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the title
			((TextView) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_title))
					.setText(title);
			list = (ListView) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_listview2);
			// The initial selection travels with the data into the adapter; this code does not
			// mark any row itself.
			listAdapter = new MyListAdapter(context,
					SpinnerEntity.getLists(strings, select));
			list.setAdapter(listAdapter);
			
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int pos,
						long arg3) {
					// Only rows whose views are held in the adapter's map get reset, since the
					// loop works on those views.
					HashMap<Integer, View> map = listAdapter.map;
					Set<Integer> keys = map.keySet();
					// Clears every tracked row: the radio button is unchecked and the image is set
					// to the normal drawable.
					for (Integer key : keys) {
						((RadioButton) map.get(key)
								.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.radiobutton1))
								.setChecked(false);
						((ImageView) map.get(key).findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.radiobutton2))
								.setImageResource(com.cyw.wisdomhealthycommunity.activity.R.drawable.myradiobutton_normal);
					}
					// The tapped row's view is updated next, so after this pass only that row
					// shows as selected.
					listAdapter.notifyDataSetChanged();
					((RadioButton) view.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.radiobutton1))
							.setChecked(true);
					((ImageView) view.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.radiobutton2))
							.setImageResource(com.cyw.wisdomhealthycommunity.activity.R.drawable.myradiobutton_press);
					listAdapter.notifyDataSetChanged();
					// The choice is the tapped row's displayed text plus its list position, e.g.
					// tapping the third row stores that row's label and index 2.
					TextView v = (TextView) view.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.textview1);
					Builder.this.select = v.getText().toString();
					Builder.this.setIndex(pos);
				}
			});
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton))
						.setText(positiveButtonText);
				((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton))
						.setOnTouchListener(new View.OnTouchListener() {
							
							// Gives the confirm button press feedback by swapping backgrounds.
							@Override
							public boolean onTouch(View v, MotionEvent event) {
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
								// Returning false keeps the event flowing to the click listener.
								return false;
							}
						});
				// The builder's selection is already updated by the time this runs, so the
				// listener can read getSeclect and getIndex; the dialog is not dismissed here.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_positiveButton))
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
								// DOWN shows the pressed background; UP, CANCEL and OUTSIDE
								// restore the negative button's own background.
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
				// Without a listener the cancel button is shown but inert, because nothing here
				// closes the dialog.
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(com.cyw.wisdomhealthycommunity.activity.R.id.custom_negtiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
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
			
			// Installs the filled layout as the dialog content.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
