/*
 * A linear layout used as a login panel: show and dismiss switch its visibility between VISIBLE
 * and GONE and then tell the listener, if one is set; isShow reads the visibility back.
 */
package com.ixnono.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The login box that drops over the home screen: shown or dismissed, telling its listener.
 */
public class LoginView extends LinearLayout {
	private onStatusListener listener;

	public interface onStatusListener {
		void onShow();

		void onDismiss();
	}

	public LoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnStatusListener(onStatusListener listener) {
		this.listener = listener;
	}

	public boolean isShow() {
		return getVisibility() == View.VISIBLE;
	}

	public void show() {
		setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onShow();
		}
	}

	public void dismiss() {
		// GONE rather than INVISIBLE, so the hidden panel takes no space in the layout.
		setVisibility(View.GONE);
		if (listener != null) {
			listener.onDismiss();
		}
	}
}
