/*
 * Keeps the new-download tip in step with download and UI events delivered to its @Subscribe
 * methods. Each handler updates the static NewDownloadTip state: progress for the primary
 * download, a failed flag, the primary download itself, whether the tip is shown, and dismissal
 * when the download_tip setting turns off. Most handlers end with NewDownloadTip.refresh; the
 * shown and visibility handlers refresh only when the tip has a content view.
 */
package unnamed;

import com.opera.android.OperaMainActivity;
import com.opera.android.downloads.NewDownloadTip;
import com.opera.android.settings.SettingsManager;

public final class DownloadTipController
{
    private DownloadTipController()
    {
    }

    /**
     * The byte argument is ignored; it only reaches the private constructor.
     */
    public DownloadTipController(final byte marker)
    {
        this();
    }

    @Subscribe
    public final void onDownloadListChanged(final ListUpdatedEvent event)
    {
        NewDownloadTip.refresh();
    }

    @Subscribe
    public final void onDownloadCreated(final DownloadClickedEvent event)
    {
        // Only events with notify set refresh the tip.
        if (event.notify)
        {
            NewDownloadTip.refresh();
        }
    }

    @Subscribe
    public final void onDownloadProgress(final DownloadProgressEvent event)
    {
        // Progress from any download other than the primary one is ignored.
        if (NewDownloadTip.getPrimaryDownload() == event.download)
        {
            NewDownloadTip.setProgress((float) event.download.getProgress());
        }
    }

    @Subscribe
    public final void onDownloadStateChanged(final DownloadStatusEvent event)
    {
        // A failure is flagged on the tip only while the tip has a content view and the main
        // activity's browser fragment has no pending dialog.
        if (event.download.getStatus() == DownloadStatus.FAILED && NewDownloadTip.getContentView() != null)
        {
            if (OperaMainActivity.getBrowserFragment(AppContext.getMainActivity()).pendingDialog == null)
            {
                NewDownloadTip.getContentView().setFailed(true);
            }
        }

        // The primary download is dropped once it leaves IN_PROGRESS, after the failure flag is
        // set, so the refresh below runs without it.
        if (event.download == NewDownloadTip.getPrimaryDownload() && event.download.getStatus() != DownloadStatus.IN_PROGRESS)
        {
            NewDownloadTip.clearPrimaryDownload();
        }

        NewDownloadTip.refresh();
    }

    @Subscribe
    public final void onSettingChanged(final UrlEvent event)
    {
        // Here the event's url field holds the changed key; the tip is dismissed only when that
        // key is download_tip and the setting now reads false.
        if (event.url.equals("download_tip") && !SettingsManager.getInstance().getBoolean("download_tip"))
        {
            NewDownloadTip.dismiss();
        }
    }

    @Subscribe
    public final void onTabEvent(final NavigationBarEvent event)
    {
        NewDownloadTip.setShown(event.shown);
        if (NewDownloadTip.getContentView() != null)
        {
            NewDownloadTip.refresh();
        }
    }

    @Subscribe
    public final void onDismissed(final TargetHolder event)
    {
        // Clears the failed mark set in onDownloadStateChanged.
        if (NewDownloadTip.getContentView() != null)
        {
            NewDownloadTip.getContentView().setFailed(false);
        }
    }

    @Subscribe
    public final void onVisibilityChanged(final FlagEvent event)
    {
        // The flag is inverted: a true flag hides the tip.
        NewDownloadTip.setShown(!event.flag);
        if (NewDownloadTip.getContentView() != null)
        {
            NewDownloadTip.refresh();
        }
    }

}
