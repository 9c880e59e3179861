package com.opera.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Where the launcher, shortcuts, notifications and other apps enter the browser: hands the intent
 * on to the main browser screen, which routes it.
 */
public class OperaStartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The copy keeps the incoming action, data and extras; only the target class is changed.
        final Intent intent = new Intent(getIntent());
        intent.setClass(this, OperaMainActivity.class);
        startActivity(intent);
        finish();
    }
}
