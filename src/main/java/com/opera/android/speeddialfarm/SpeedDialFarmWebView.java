/*
 * A web view for the speed-dial page that turns a released Back key into going back in the page's
 * own history when that history is available. Every other key event goes through the parent view's
 * normal dispatch.
 */
package com.opera.android.speeddialfarm;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.opera.android.browser.webview.NightModeWebView;

import unnamed.SpeedDialFarmHelper;

public class SpeedDialFarmWebView extends NightModeWebView {

	public SpeedDialFarmWebView(Context context) {
		super(context);
	}

	public SpeedDialFarmWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpeedDialFarmWebView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Not assigned anywhere in this class, so it stays null until it is set from outside.
	 */
	public SpeedDialFarmHelper helper;
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		if (helper != null) {
			SpeedDialFarmHelper current = helper;
		}
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		// Only the ACTION_UP of KEYCODE_BACK is consumed, and only when there is history to go
		// back to. The matching ACTION_DOWN still goes to super, and returning true marks the
		// release as handled.
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK ||
				event.getAction() != KeyEvent.ACTION_UP || !canGoBack()) {
			handled = super.dispatchKeyEvent(event);
		} else {
			goBack();
			handled = true;
		}
		return handled;
	}
}
