package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.browser.BrowserFragment;

public final class ZoomButtonListener implements View.OnClickListener {

    final BrowserFragment fragment;

    public ZoomButtonListener(BrowserFragment owner) {
        this.fragment = owner;
    }

    @Override
    public final void onClick(View v) {
        BrowserFragment.getHandler(this.fragment).removeCallbacks(BrowserFragment.getHideZoomRunnable(this.fragment));
        BrowserFragment.getHandler(this.fragment).postDelayed(BrowserFragment.getHideZoomRunnable(this.fragment), 3000);
        BrowserFragment.changeZoom(this.fragment, v.getId() == R.id.increase_button,
                BrowserFragment.getZoomTarget(this.fragment));
    }
}
