package com.opera.android;

import android.app.Activity;

/**
 * The main browser screen.
 */
public class OperaMainActivity extends Activity {
}
