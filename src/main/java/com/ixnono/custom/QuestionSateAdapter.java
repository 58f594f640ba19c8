package com.ixnono.custom;

import android.widget.BaseAdapter;

/**
 * The list type one of SelectPicPopupWindow's constructors takes; no screen fills one.
 */
public abstract class QuestionSateAdapter extends BaseAdapter {
}
