/*
 * Row view for one download. It shows status, progress, speed, remaining time, size and an action
 * button, and turns clicks into pause, resume, open, launch or selection changes. updateForStatus
 * rebuilds the visible widgets and their layout anchors from the item's status on each call.
 * setSelectionMode swaps the state or action button for the check box. A DownloadItemListener is
 * on the event bus only while the view is attached. Selection changes are posted as
 * SelectionChangedEvent so that section views can recount.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.MultiThreadDownloadProgressDialog;

import java.io.File;

public final class DownloadItemView extends DownloadItemViewBase {

    /**
     * True when the screen width from DeviceInfoUtils is above 700, and only then is the
     * remaining-time estimate shown during a download.
     */
    private final boolean wideScreen;

    /**
     * One listener per view. It is registered in onAttachedToWindow and unregistered in
     * onDetachedFromWindow, so a detached row receives no events.
     */
    private final DownloadItemListener listener = new DownloadItemListener(this, (byte) 0);

    public DownloadItemView(Context context) {
        super(context);

        actionButton.setOnClickListener(this);
        wideScreen = DeviceInfoUtils.getScreenWidth(AppContext.getAppContext()) > 700;
    }

    /**
     * Only the retry label brings up the validation-failed hint. Every other label hides it, so
     * any relabel also clears a stale hint.
     */
    void showButtonLabel(final int stringResId) {
        if (stringResId == R.string.retry_button) {
            hintLabel.setText(R.string.validation_failed);
            hintLabel.setVisibility(View.VISIBLE);
        } else {
            hintLabel.setVisibility(View.GONE);
        }

        actionButton.setText(stringResId);
    }

    // 进入/退出编辑态
    final void setSelectionMode(boolean editMode) {
        // Repeated calls with the same mode do nothing, so the visibility swaps below run once per
        // change.
        if (this.editMode != editMode) {
            this.editMode = editMode;

            if (editMode) {
                // Only the button that is currently visible gets hidden. INVISIBLE rather than
                // GONE keeps the layout, and it lets the exit branch find which button to restore.
                if (stateButton.getVisibility() == View.VISIBLE) {
                    stateButton.setVisibility(View.INVISIBLE);
                } else if (actionButton.getVisibility() == View.VISIBLE) {
                    actionButton.setVisibility(View.INVISIBLE);
                }

                checkBox.setVisibility(View.VISIBLE);
            } else {
                // Leaving edit mode clears the selection and restores the item's icon, or
                // defaultIconRes when the item has none.
                setSelected(false);

                Drawable drawable = item.getIcon();
                if (drawable != null) {
                    iconView.setImageDrawable(drawable);
                } else {
                    iconView.setImageResource(defaultIconRes);
                }

                if (stateButton.getVisibility() == View.INVISIBLE) {
                    stateButton.setVisibility(View.VISIBLE);
                } else if (actionButton.getVisibility() == View.INVISIBLE) {
                    actionButton.setVisibility(View.VISIBLE);
                }

                checkBox.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void toggleSelected() {
        // Reads the current state from the check box, applies the opposite, and posts the new
        // value so that section views can recount.
        boolean selected = !checkBox.isSelected();
        setSelected(selected);
        EventBus.post(new SelectionChangedEvent(selected));
    }

    // 更新Item显示状态
    @Override
    protected final void updateForStatus() {
        // Views that normally align to the action button align to the check box in edit mode,
        // because the action button is hidden then.
        final int actionStartRule = editMode ? R.id.edit_mode_check_box : R.id.action_button;

        switch (item.getStatus()) {
            case IN_PROGRESS:
                stateButton.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
                // The state button shows pause while downloading, resume when paused and retry
                // when failed. It is hidden in edit mode.
                stateButton.setImageResource(R.drawable.download_pause);

                detailLabel.setVisibility(View.GONE);
                statusLabel.setVisibility(View.GONE);

                setActionState(ProgressState.ON);

                createTimeLabel.setVisibility(View.GONE);

                // 显示下载速度和剩余时间
                if (item instanceof DownloadTaskItem) {
                    DownloadTaskItem task = (DownloadTaskItem) item;
                    // lastOffset is used as bytes per second: it divides the remaining bytes and
                    // is shown with a /s suffix.
                    long speed = task.lastOffset;

                    // A positive speed is needed to avoid dividing by zero. The time estimate also
                    // requires a wide screen and a positive total size.
                    if (speed > 0 && wideScreen) {
                        long size = item.totalSize;
                        if (size > 0) {
                            long remainSize = size - item.getDownloadedSize();
                            // Integer division gives whole seconds. For example, 10,000,000 bytes
                            // left at 250,000 per second gives 40. A negative remainder skips the
                            // label.
                            if (remainSize >= 0) {
                                // 计算剩余时间
                                long remainSecond = remainSize / speed;
                                detailLabel.setVisibility(View.VISIBLE);
                                detailLabel.setText(CommonUtils.formatDuration(remainSecond));
                                setLayoutRule(detailLabel, R.id.progressbar, 3);
                                setLayoutRule(detailLabel, R.id.label_progress, 1);
                            }
                        }
                    }

                    // 显示下载速度
                    if (speed > 0) {
                        statusLabel.setVisibility(View.VISIBLE);
                        statusLabel.setText(CommonUtils.formatFileSize(speed) + "/s");
                        setLayoutRule(statusLabel, actionStartRule, 0);
                    }
                }

                // During a download the state button replaces the action button and its hint.
                actionButton.setVisibility(View.GONE);
                hintLabel.setVisibility(View.GONE);

                setLayoutRule(fileNameLabel, actionStartRule, 0);
                setLayoutRule(progressBar, actionStartRule, 0);
                break;

            case PAUSED:
                stateButton.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
                stateButton.setImageResource(R.drawable.download_downloading);

                actionButton.setVisibility(View.GONE);
                hintLabel.setVisibility(View.GONE);

                detailLabel.setVisibility(View.GONE);
                statusLabel.setVisibility(View.VISIBLE);
                statusLabel.setText(R.string.progressbar_upgrade_pause);
                setLayoutRule(statusLabel, actionStartRule, 0);

                setActionState(ProgressState.ON_PAUSED);

                createTimeLabel.setVisibility(View.GONE);

                break;

            case FAILED:
                stateButton.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
                stateButton.setImageResource(R.drawable.download_retry);

                actionButton.setVisibility(View.GONE);

                detailLabel.setVisibility(View.GONE);
                statusLabel.setVisibility(View.VISIBLE);
                statusLabel.setText(R.string.oupeng_download_notification_fail);
                setLayoutRule(statusLabel, actionStartRule, 0);

                setActionState(ProgressState.ON_FAILED);

                createTimeLabel.setVisibility(View.GONE);

                break;

            case COMPLETED:
            case FILE_BROKEN:
                // For a finished item in normal mode, labels anchor to the open button instead of
                // the action button.
                final int openBtnRule = editMode ? R.id.edit_mode_check_box : R.id.open_button;

                stateButton.setVisibility(View.GONE);
                actionButton.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);

                setActionState(ProgressState.OFF);

                createTimeLabel.setVisibility(View.VISIBLE);
                createTimeLabel.setText(getCreateTimeText());

                detailLabel.setVisibility(View.VISIBLE);
                setLayoutRule(detailLabel, R.id.label_filename, 3);
                setLayoutRule(detailLabel, R.id.label_create_time, 1);

                final File file = item.file;
                final long size;

                // The length of the file on disk is preferred, with totalSize as the fallback when
                // no file is attached. File.length gives 0 for a missing file. Only a negative
                // size shows the unknown-size text.
                if (file != null) {
                    size = file.length();
                } else {
                    size = item.totalSize;
                }

                detailLabel.setText(size >= 0
                        ? CommonUtils.formatFileSize(size)
                        : AppContext.getAppContext().getResources().getString(R.string.unknow_size));

                if (item.getStatus() == DownloadStatus.COMPLETED) {
                    statusLabel.setVisibility(View.GONE);

                    Context context = AppContext.getAppContext();
                    String appPackage = item.packageName;
                    int versionCode = item.versionCode;

                    // 如果是应用, 则根据安装情况显示应用相关信息
                    if (appPackage != null) {
                        // The browser's own package always gets install, as does any package whose
                        // downloaded version is not installed. Otherwise the button offers launch.
                        if (appPackage.equals(context.getPackageName())
                                || !AppUtils.isVersionInstalled(context, appPackage, versionCode)) {
                            showButtonLabel(R.string.plugin_button_install);
                        } else {
                            showButtonLabel(R.string.launch_current_app);
                        }

                        // 安装包需要加载自己的图标
                        if (file != null && item.getIcon() == null) {
                            new ThumbnailLoadTask(this, file).execute();
                        }
                    } else {
                        // 不是应用，显示为打开
                        showButtonLabel(R.string.download_open_button);
                    }

                    actionButton.setBackgroundResource(R.drawable.download_action_button);

                    setLayoutRule(fileNameLabel, openBtnRule, 0);
                } else {
                    // FILE_BROKEN shows retry, which also brings up the validation-failed hint,
                    // using the broken-file text colour and background.
                    setLayoutRule(statusLabel, openBtnRule, 0);

                    showButtonLabel(R.string.retry_button);

                    final int openButtonDetail = R.id.open_button_detail;

                    actionButton.setTextColor(AppContext.getAppContext().getResources().getColor(
                            R.color.download_file_broken_action_button_text_color));

                    actionButton.setBackgroundResource(R.drawable.download_action_crc_failed_button);

                    setLayoutRule(fileNameLabel, openButtonDetail, 0);
                }

                break;
        }
    }

    /**
     * The item is set first because setSelectionMode reads the item's icon when it leaves edit
     * mode.
     */
    public final void bindTask(BaseItem task, boolean editMode) {
        super.setItem(task);
        setSelectionMode(editMode);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(listener);
    }

    @Override
    public final void onClick(View v) {
        // In edit mode, a click on any child with this listener only toggles selection.
        if (editMode) {
            toggleSelected();
        } else {
            switch (item.getStatus()) {
                case IN_PROGRESS:
                    // The action button pauses the download. Other clicks open the per-thread
                    // progress dialog, but only once the total size is positive.
                    if (v.getId() == R.id.action_button) {
                        item.pause();
                    } else {
                        if (item.totalSize <= 0) {
                            return;
                        }

                        MultiThreadDownloadProgressDialog dialog = new MultiThreadDownloadProgressDialog(item);
                        EventBus.post(new ProgressDialogRequest(dialog));
                    }
                    break;

                // All three statuses resume the item, whichever view was clicked.
                case PAUSED:
                case FAILED:
                case FILE_BROKEN:
                    item.resume();
                    break;

                case COMPLETED:
                    Context context = AppContext.getAppContext();
                    final String appPackage = item.packageName;

                    // 如果是非本应用，通过包名启动
                    if (v.getId() == R.id.open_button
                            && appPackage != null
                            && !appPackage.equals(context.getPackageName())
                            && AppUtils.isVersionInstalled(context, appPackage, item.versionCode)) {
                        AppUtils.launchApp(context, appPackage);
                    } else {
                        item.open();
                    }
                    break;
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(listener);
    }

    @Override
    public final boolean onLongClick(View v) {
        // Outside edit mode, a long press asks the page to enter edit mode and selects this row.
        // Inside edit mode it toggles like a click. Returning true consumes the long press.
        if (!editMode) {
            // 启动编辑态
            EventBus.post(new SelectModeStartedEvent());

            setSelected(true);

            EventBus.post(new SelectionChangedEvent(true));
        } else {
            // 切换选择状态
            toggleSelected();
        }
        return true;
    }
}
