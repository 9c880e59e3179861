package com.lanvavik.browser.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvavik.browser.utils.SharedPrefsUtils;

/**
 * Entry activity, it will start different activity based on whether we are in show-guide time or not.
 */
public class AppEnterActivity extends Activity {
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // get app context
        appContext = getApplicationContext();

        // get last show guide time and total show-guide times, default value is 0
        long lastShowGuideTime = SharedPrefsUtils.getLong(appContext, "sp_key_last_show_guide_time", 0L);
        int showGuideTimes = SharedPrefsUtils.getInt(appContext, "sp_key_show_guide_times", 0);

        // get current time
        long nowTime = System.currentTimeMillis();

        // Stays null only until one of the two branches below assigns it, so startActivity never
        // receives null.
        Intent intent = null;

        // test whether we are in show-guide time or not
        // more than 1 day must have passed, and the guide must have been shown fewer than 2 times
        if (nowTime - lastShowGuideTime  > 86400000L &&
                showGuideTimes < 2) {
            // The count is bumped only when the guide is shown, so after two showings every launch
            // opens the browser directly.
            SharedPrefsUtils.setInt(appContext, "sp_key_show_guide_times", showGuideTimes + 1);
            // if we are in show-guide time
            intent = new Intent(this, SuggestionActivity.class);
        } else {
            intent = new Intent(this,ApusBrowserActivity.class);
        }

        // store the current time as the last show-guide time
        SharedPrefsUtils.setLong(appContext, "sp_key_last_show_guide_time", nowTime);

        // The timestamp above is written on every launch, even when the guide is skipped, so the
        // one-day gap is measured from the latest launch of any kind.
        startActivity(intent);

        // Finishing removes this entry screen from the back stack, so Back never returns to it.
        finish();
    }
}
