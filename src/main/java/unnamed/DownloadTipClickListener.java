package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;

public final class DownloadTipClickListener implements View.OnClickListener {
    public DownloadTipClickListener() {
    }

    /**
     * Acts only on the download tip: posts a TargetHolder with no download and reports
     * DOWNLOAD_OPEN.
     */
    public final void onClick(View view) {
        if (view.getId() == R.id.download_tip) {
            EventBus.post(new TargetHolder((BaseItem) null));
            StatsReporter.report(StatsCategory.UI, PageType.DOWNLOAD_OPEN, "dlIndicator");
        }

    }
}
