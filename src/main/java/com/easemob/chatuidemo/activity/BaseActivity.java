package com.easemob.chatuidemo.activity;

import android.app.Activity;

/**
 * The chat screens' base screen.
 */
public class BaseActivity extends Activity {
}
