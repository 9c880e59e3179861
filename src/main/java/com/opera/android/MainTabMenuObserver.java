/*
 * Turns the tab menu's callbacks into calls on the main activity's tab controller: closing,
 * picking and creating tabs, plus the close-all sequence. It keeps only the activity and reads its
 * tabManager on every call, so it always works on the controller the activity holds at that
 * moment. Opening and closing the menu need no work here.
 */
package com.opera.android;

import unnamed.NavigationSource;
import unnamed.StartPageController;
import unnamed.TabItem;
import unnamed.TabMenuObserver;
import unnamed.TabMenuView;

/**
 * The main screen's side of the tab menu: opens, switches and closes tabs as the menu asks.
 */
final class MainTabMenuObserver implements TabMenuObserver {
    private final OperaMainActivity activity;

    MainTabMenuObserver(OperaMainActivity activity) {
        this.activity = activity;
    }

    /** A tab's close button or swipe: the tab closes. */
    @Override
    public void onTabClosed(TabItem tab) {
        this.activity.tabManager.closeTab(tab);
    }

    /** The new tab button: a start page opens after the current tab and becomes current. */
    @Override
    public void onNewTab(TabItem tab) {
        // The start page type comes from the activity, which falls back to 1 until its start page
        // controller has been made.
        String url = StartPageController.resolveStartPage(this.activity.getStartPageSetting());
        this.activity.tabManager.createTab(tab, true, url, NavigationSource.UiLink);
    }

    /** A tab picked in the menu becomes current. */
    @Override
    public void onTabPicked(TabItem tab) {
        this.activity.tabManager.setCurrentTab(tab);
    }

    /** The menu has opened; nothing else on the main screen changes. */
    @Override
    public void onMenuOpened() {
    }

    /**
     * Close all has finished: every tab but the current one closes, and closing the last one leaves
     * it as a fresh start page.
     */
    @Override
    public void onAllTabsClosed() {
        TabItem current = this.activity.tabManager.getCurrentTab();
        // The other tabs close first, so the current tab is the only one left when closeTab runs.
        this.activity.tabManager.closeOtherTabs(current);
        this.activity.tabManager.closeTab(current);
    }

    /** The menu has closed; nothing else on the main screen changes. */
    @Override
    public void onMenuClosed(TabMenuView view) {
    }
}
