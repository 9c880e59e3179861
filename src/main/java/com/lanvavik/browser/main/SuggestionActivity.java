package com.lanvavik.browser.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import lib.common.app.util.AppOpener;

import com.lanvavik.browser.turbo.R;

/**
 * Guide window, two buttons, one for opening the browser app package, one for continuing into the browser
 */
public class SuggestionActivity extends Activity implements View.OnClickListener {
    private Context appContext;
    private Button startButton; // for opening the browser app package
    private TextView continueButton; // for continuing into the browser

    /**
     * A view with an id other than the two buttons falls through the switch and does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.apus_suggest_btn_start:
                    // open the browser app package
                    AppOpener.openApp(appContext, "com.lanvavik.browser", false, null);
                    break;
                case R.id.apus_suggest_btn_continue:
                    // continue into the browser activity
                    Intent intent = new Intent(SuggestionActivity.this, ApusBrowserActivity.class);
                    startActivity(intent);
                    // Finishing keeps the guide out of the back stack once the user continues.
                    SuggestionActivity.this.finish();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get app context
        appContext = getApplicationContext();

        // set UI layout
        setContentView(R.layout.suggestion_layout);

        // find the view in view tree
        startButton = (Button)findViewById(R.id.apus_suggest_btn_start);
        // The continue control is a TextView, so the cast must match the view type declared in the
        // layout.
        continueButton = (TextView)findViewById(R.id.apus_suggest_btn_continue);

        // set event listener
        startButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }
}
