/*
 * A splash layout that finds its action bar buttons and bottom navigation bar once it is inflated,
 * and disables the bottom bar's back and forward buttons. While it is attached to an Activity
 * window, it switches the window's soft input mode to adjust-nothing. It remembers the previous
 * mode and puts it back on detach. During inflation it also refreshes the settings.
 */
package com.opera.android.splash;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import unnamed.SplashLayout;
import unnamed.SoftInputManager;
import unnamed.SoftInputMode;

public class SplashUI extends SplashLayout{
    
    public SplashUI(Context context) {
        super(context);
    }

    public SplashUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * The mode read just before the override on attach. It stays null if the view was never
     * attached with an Activity context, and then detach restores nothing.
     */
    private SoftInputMode savedState = null;
    
    /**
     * Returns null when the view's context is not itself an Activity. In that case attach and
     * detach leave the soft input mode alone.
     */
    private Window getActivityWindow() {
        Context context = getContext();
        Window window = null;
        if (context instanceof Activity) {
            window = ((Activity) context).getWindow();
        }
        return window;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getActivityWindow();
        if (window != null) {
            // The old mode has to be read before the override below, or detach would have nothing
            // to restore.
            savedState = SoftInputManager.getSoftInputMode();
            SoftInputManager.setAdjustNothing(window);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (savedState != null) {
            Window window = getActivityWindow();
            if (window != null) {
                SoftInputManager.setSoftInputMode(window, savedState);
            }
        }
    }

    public View bottomNavigationBar;
    
    public View backButton;

    public View forwardButton;

    public View tabButton;
    
    public View favoritesButton;

    public View operaMenuButton;
    
    /**
     * The same five action bar views, in the order back, forward, tab, favorites, menu.
     */
    public View[] buttons;

    public boolean flagValue;
    
    public View actionBarSeparator;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bottomNavigationBar = findViewById(R.id.splash_bottom_navigation_bar);

        View actionBar = findViewById(R.id.splash_action_bar);
        // These lookups search only inside splash_action_bar, so the inflated layout must contain
        // that id.
        backButton = actionBar.findViewById(R.id.splash_back_button);
        forwardButton = actionBar.findViewById(R.id.splash_forward_button);
        tabButton = actionBar.findViewById(R.id.splash_tab_button);
        favoritesButton = actionBar.findViewById(R.id.splash_favorites_button);
        operaMenuButton = actionBar.findViewById(R.id.splash_opera_menu_button);
        buttons = new View[]{backButton, forwardButton, tabButton, favoritesButton, operaMenuButton};

        SettingsManager.getInstance();
        SettingsManager.refresh();

        View backView = bottomNavigationBar.findViewById(R.id.splash_bottom_navigation_bar_back_button);
        // The bottom bar's back and forward buttons are disabled here, and nothing in this class
        // enables them again.
        backView.setEnabled(false);
        View forwardView = bottomNavigationBar.findViewById(R.id.splash_bottom_navigation_bar_forward_button);
        forwardView.setEnabled(false);
        actionBarSeparator = actionBar.findViewById(R.id.splash_actionbar_seperator);
    }
    
}
