package unnamed;

import android.widget.PopupWindow;

import com.opera.android.SearchEnginePanelViewPager;
import com.opera.android.actionbar.ActionBar;

/**
 * Once the "more engines" panel is dismissed, the action bar builds a new one next time.
 */
public final class SearchEnginePopupDismissListener implements PopupWindow.OnDismissListener {
    final ActionBar actionBar;
    final SearchEnginePanelViewPager viewPager;

    public SearchEnginePopupDismissListener(ActionBar actionBar, SearchEnginePanelViewPager viewPager) {
        this.actionBar = actionBar;
        this.viewPager = viewPager;
    }

    @Override
    public final void onDismiss() {
        // However the popup was dismissed, it is dropped so the next open builds a fresh panel.
        ActionBar.clearSearchEnginePopup(actionBar);
    }
}
