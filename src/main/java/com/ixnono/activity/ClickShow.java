package com.ixnono.activity;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A screen whose list adapter inflates its rows and hands each bound row back.
 */
public interface ClickShow {
	LayoutInflater getLayoutInflater();

	void Myclick(int position, View view);
}
