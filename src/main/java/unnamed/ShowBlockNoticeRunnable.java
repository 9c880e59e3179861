/*
 * Builds and shows the blocked-ads notice on the UI thread, reading the current block count from
 * the AdFilter it was given. The count is formatted into the notice string and, when its digits
 * are found in the result, highlighted in bold with a color chosen by night mode. The close button
 * dismisses the notice through the same hide task that CommonUtils.showTip displays.
 */
package unnamed;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

final class ShowBlockNoticeRunnable implements Runnable {
    final AdFilter adFilter;

    ShowBlockNoticeRunnable(AdFilter adFilter) {
        this.adFilter = adFilter;
    }

    @Override
    public void run() {
        OperaMainActivity oma = AppContext.getMainActivity();
        int blockCount = this.adFilter.blockCount;

        View tipView = View.inflate(oma, R.layout.ad_filter_notice, null);
        final DelayedHideTask task = new DelayedHideTask(oma, MainTaskArgs.AD_FILTER_NOTICE,
                tipView);

        View closeView = tipView.findViewById(R.id.close_notice);
        closeView.setOnClickListener(new DismissOnClickListener(oma, task));

        TextView noticeTv = (TextView) tipView.findViewById(R.id.notice_label);
        String fullNotice = oma.getResources().getString(
                R.string.ad_filter_notice, blockCount);
        String highlightString = Integer.toString(blockCount);
        // Finds the count's digits in the formatted text; with blockCount 150, the span covers the
        // first occurrence of 150. If the digits are absent, startIndex is -1 and the text is set
        // without spans.
        int startIndex = fullNotice.indexOf(highlightString);
        int endIndex = startIndex + highlightString.length();

        if (startIndex >= 0) {
            SpannableString spannableString = new SpannableString(
                    fullNotice);
            int highLight = oma.getResources().getColor(
                    R.color.ad_tip_highlight);

            boolean nightModeEnabled = SettingsManager.getInstance().getBoolean(
                    "night_mode");
            if (nightModeEnabled) {
                highLight = oma.getResources()
                        .getColor(
                                R.color.ad_tip_highlight_night_mode);
            }
            spannableString.setSpan(new ForegroundColorSpan(
                    highLight), startIndex,
                    endIndex, 0);
            spannableString.setSpan(new StyleSpan(
                    android.graphics.Typeface.BOLD), startIndex,
                    endIndex, 0);
            noticeTv.setText(spannableString,
                    TextView.BufferType.SPANNABLE);
        } else {
            noticeTv.setText(fullNotice);
        }

        CommonUtils.showTip(task);
    }
}
