/*
 * Drives a single, process-wide floating download tip through static state: the container, the
 * inflated content view, the primary download whose progress it shows, and a shown flag.
 * initContainer or prepare attach to the main activity's container only when the download_tip
 * setting is on, and register a controller on the bus's main thread. updateTip then builds the
 * content view on demand, chooses its icon, count and colours from the shared download list, and
 * sets the container's visibility. dismiss drops the view and the container and unregisters the
 * controller.
 */
package com.opera.android.downloads;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

import java.util.Collections;
import java.util.List;

import unnamed.AppContext;
import unnamed.BaseItem;
import unnamed.DownloadStatus;
import unnamed.DownloadTipManager;
import unnamed.EventBus;
import unnamed.EventThread;
import unnamed.NightModeStates;
import unnamed.DownloadTipClickListener;
import unnamed.DownloadTipController;

public final class NewDownloadTip {
    private static final DownloadTipController downloadListener = new DownloadTipController((byte) 0);
    private static boolean shown;
    private static BaseItem primaryDownload;
    private static NewDownloadTip$Container container;
    private static NewDownloadTip$ContentView contentView;

    /**
     * The null check makes repeated calls harmless; the controller is registered only when a
     * container is actually found.
     */
    public static void initContainer() {
        if (container == null &&
                SettingsManager.getInstance()
                        .getBoolean("download_tip")) {
            container = (NewDownloadTip$Container) AppContext.getMainActivity().findViewById(R.id
                    .download_tip_container);
            EventBus.register(downloadListener, EventThread.Main);
        }
    }

    public static void setProgress(float progress) {
        applyProgress(progress);
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setShown(boolean isShown) {
        shown = isShown;
        return shown;
    }

    public static void prepare() {
        if (container == null) {
            initContainer();
            // The tip is refreshed only on the first successful attach, not when a container
            // already exists.
            if (container != null) {
                updateTip();
            }
        }
    }

    private static void applyProgress(float progress) {
        if (contentView != null) {
            contentView.setProgress(progress);
        }
    }

    public static void dismiss() {
        primaryDownload = null;
        if (contentView != null) {
            container.removeView(contentView);
            contentView = null;
        }
        if (container != null) {
            container.setVisibility(View.GONE);
            container = null;
            EventBus.unregister(downloadListener);
        }
    }

    public static NewDownloadTip$ContentView getContentView() {
        return contentView;
    }

    public static void refresh() {
        updateTip();
    }

    public static BaseItem getPrimaryDownload() {
        return primaryDownload;
    }

    /**
     * Always returns null after clearing, so the next updateTip picks a new primary download.
     */
    public static BaseItem clearPrimaryDownload() {
        primaryDownload = null;
        return primaryDownload;
    }

    private static void updateTip() {
        List<BaseItem> downloadItems = DownloadTipManager.getInstance().downloads;
        int count = 0;
        int visibility = View.GONE;
        BaseItem maxItem = null;

        for (BaseItem downloadItem : downloadItems) {
            // Counts every download that is not finished, whatever its status. When the count is
            // 0, the container is hidden at the end.
            if (!downloadItem.isFinished()) {
                ++count;
            }
        }
        if (count == 0) {
            primaryDownload = null;
        } else {
            visibility = View.VISIBLE;
            final Activity activity = AppContext.getMainActivity();

            // The content view is inflated once and reused. It goes in at child index 0, and the
            // shown flag starts from whether navigation is visible.
            if (contentView == null) {
                contentView = (NewDownloadTip$ContentView) View
                        .inflate(activity, R.layout.new_download_tip, null);
                contentView.setOnClickListener(new DownloadTipClickListener());
                contentView.floating = true;
                container.addView(contentView, 0);
                shown = ((OperaMainActivity) activity).isNavigationVisible();
            }

            // A primary download is chosen only when none is held, which keeps the same item
            // across refreshes. Among IN_PROGRESS items the one with the highest progress wins,
            // and strict less-than keeps the earlier item on a tie; for example, progresses 0.3
            // and 0.7 pick 0.7.
            if (primaryDownload == null) {
                for (BaseItem downloadItem : Collections
                        .unmodifiableList(DownloadTipManager.getInstance().downloads)) {
                    if (downloadItem.getStatus() == DownloadStatus.IN_PROGRESS) {
                        if (maxItem == null || maxItem.getProgress() < downloadItem.getProgress()) {
                            maxItem = downloadItem;
                        }
                    }
                }
                primaryDownload = maxItem;
                if (maxItem != null) {
                    applyProgress((float) primaryDownload.getProgress());
                }
            }
            SettingsManager settings = SettingsManager.getInstance();
            boolean nightMode = settings.getBoolean("night_mode");

            int colorResId = R.color.download_panel_normal_bg_color;
            boolean active;

            // With no in-progress primary, any paused download gives the pause icon in the active
            // state. Otherwise the tip shows the all-failed icon, turns inactive and uses the
            // failed background colour.
            if (primaryDownload == null) {
                boolean hasPausedDownload = false;

                for (BaseItem downloadItem : DownloadTipManager.getInstance().downloads) {
                    if (DownloadStatus.PAUSED == downloadItem.getStatus()) {
                        hasPausedDownload = true;
                        break;
                    }
                }
                if (hasPausedDownload) {
                    active = true;
                    contentView.setIcon(R.drawable.new_download_tip_pause_icon);
                } else {
                    active = false;
                    contentView.setIcon(R.drawable.new_download_tip_all_failed_icon);
                    colorResId = R.color.download_panel_all_failed_bg_color;
                }
            } else if (count > 1) {
                active = true;
                contentView.setCountText(String.valueOf(count));
            } else {
                active = true;
                contentView.setIcon(R.drawable.new_download_tip_downloading_icon);
            }
            // The view is redrawn only when the active state actually changes.
            if (contentView.active != active) {
                contentView.active = active;
                contentView.invalidate();
            }
            ColorStateList colorStateList = activity.getResources().getColorStateList(colorResId);
            if (colorStateList != null) {
                // Uses the colour list's default-state colour, with a fixed fallback. The night
                // colour falls back to that normal colour when the list has no night entry.
                contentView.normalColor = colorStateList.getColorForState(new int[0], -450520839);
                contentView.nightColor = colorStateList.getColorForState(NightModeStates.NIGHT_MODE_STATE, contentView.normalColor);
                contentView.invalidate();
            }
            // The count badge appears only with a primary download and more than one unfinished
            // item; for example, 3 unfinished with a primary shows "3".
            contentView.setCountVisible((primaryDownload != null && count > 1));
        }
        // Both the shown flag and at least one unfinished download are needed for the container to
        // be visible.
        container.setVisibility((shown ? visibility : View.GONE));
    }
}
