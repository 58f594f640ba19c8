package com.easemob.chatuidemo.activity;

import android.app.Activity;

/**
 * The chat screens' base screen.
 */
public abstract class BaseActivity extends Activity {
}
