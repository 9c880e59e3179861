package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import java.util.Locale;

/** Controls how the settings panel responds to user actions. */
@SuppressWarnings("WeakerAccess")
public final class UpgradeSettingsPanel implements View.OnClickListener {

    /**
     * Lazily created and not synchronized, so it is meant for a single thread.
     */
    private static UpgradeSettingsPanel instance;
    public UpgradeView upgradeController;
    public Context context;
    boolean showMenuButton;
    boolean actionPending;
    boolean checkFinished;

    /**
     * Construct the controller for the settings panel.
     */
    private UpgradeSettingsPanel() {
    }

    /**
     * Returns the singleton of the upgrade settings panel.
     * @return The singleton instance of the panel.
     */
    public static UpgradeSettingsPanel getInstance() {
        if (instance == null) instance = new UpgradeSettingsPanel();
        return instance;
    }

    /**
     * Shorthand for calling {@link Activity#findViewById(int)}.
     * @param id View ID.
     * @return Found view or null.
     */
    final View findViewById2(final int id) {
        // The context must be an Activity or this cast throws ClassCastException.
        return ((Activity) context).findViewById(id);
    }

    /** Sets the visibility of a view, if present. */
    final void setViewVisibility(final int id, final int visibility) {
        View view = findViewById2(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Sets the text of a text view, if present. */
    final void setViewText(final int id, final String text) {
        View view = findViewById2(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /** Sets the text of a text view from a string resource, if present. */
    final void setViewTextResource(final int id, final int textId) {
        View view = findViewById2(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(textId);
        }
    }

    /** Sets the image of an image view, if present. */
    final void setViewImage(final int id, final int imageId) {
        View view = findViewById2(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(imageId);
        }
    }

    /** Returns the context as an activity. */
    final Activity getActivity() {
        return (Activity) context;
    }

    /** Checks if a finished check left the app up to date or auto-downloading. */
    final boolean isUpToDateAfterCheck() {
        // Both states count only once checkFinished is set; entering MANUAL_UPDATE_CHECKING clears
        // it.
        return (state == UpgradeState.UP_TO_DATE || state == UpgradeState.WIFI_AUTO_DOWNLOADING) && checkFinished;
    }

    /** Clears the pending action flag. */
    final boolean clearActionPending() {
        // Always returns false so it can end a boolean expression while clearing the flag.
        actionPending = false;
        return false;
    }

    /** The current upgrade state. */
    UpgradeState state = UpgradeState.UP_TO_DATE;
    /**
     * Kept so UP_TO_DATE can tell a finished manual check from any other arrival.
     */
    private UpgradeState previousState = UpgradeState.UP_TO_DATE;

    /** Checks if the version bar in the Settings Panel is visible. */
    final ObservableGroup versionBarCondition = new VersionBarCondition(this);

    /** Checks if the menu button is visible. */
    final ObservableGroup menuCondition = new MenuButtonCondition(this);

    /** Shows or hides the version bar. */
    private final StateListener versionBarItem = new DependentState(versionBarCondition,
            new FadeViewGroup(this, R.id.settings_version_bar));

    /** Major Progress Bar Groups. */

    /** "12.7/30.3 MB" text. */
    private final ValueSink progressItem = new ValueBinding(versionBarCondition, new ViewValueSetter(
            this, R.id.upgrade_progressbar_label_progress, R.id.settings_upgrade_progressbar));

    /** The state label: "Downloading", "Upgrading" or "Paused". */
    private final ValueSink statusLabelItem = new ValueBinding(versionBarCondition,
            new ViewValueSetter(this, R.id.upgrade_progressbar_label_status));

    /** Enabled while a download is in progress. */
    private final StateListener stateItem = new DependentState(versionBarCondition, new ViewEnabler(this));

    /** APK update button. */
    private final ValueSink apkUpgradeButton = new ValueBinding(versionBarCondition, new ViewValueSetter(
            this, R.id.settings_apk_upgrade_button, R.id.settings_upgrade_to_new_apk));

    /** Core update button. */
    private final ValueSink coreUpgradeButton = new ValueBinding(versionBarCondition, new ViewValueSetter(
            this, R.id.settings_upgrade_to_new_core_label, R.id.settings_core_upgrade_button));

    /** The label telling that a new version is available. */
    private final ValueSink newApkAvailableItem = new ValueBinding(versionBarCondition,
            new ViewValueSetter(this, R.id.settings_new_apk_aviliable));

    /** The version of the core engine. */
    private final ValueSink coreStatusItem = new ValueBinding(versionBarCondition,
            new ViewValueSetter(this, R.id.settings_core_upgrade_button_status));

    /** A status bar "Preparing to Install" and "Installing". */
    private final ValueSink installStatusItem = new ValueBinding(versionBarCondition,
            new ViewValueSetter(this, R.id.settings_prepare_install_text, R.id.settings_install_status_bar));

    /** "Checking for update" image, shown when there is no update available. */
    private final StateListener checkingImageItem = new DependentState(versionBarCondition,
            new ViewValueSetter(this, R.id.settings_upgrade_checking_image_status));

    /** "Checking for update" spinner. */
    private final ValueSink checkingSpinnerItem = new ValueBinding(versionBarCondition, new ViewValueSetter(
            this, R.id.settings_upgrade_checking_spinner_status));

    /** The separator between app and core updates. */
    private final StateListener coreSeparatorItem = new DependentState(versionBarCondition,
            new ViewValueSetter(this, R.id.settings_core_upgrade_separator));

    /** Shows the "Relaunch" button. */
    private final ValueSink relaunchItem = new ValueBinding(versionBarCondition,
            new ViewValueSetter(this, R.id.settings_relaunch_label, R.id.settings_relaunch_button));

    /** Menu Buttons. */
    private final StateListener menuButtonItem = new DependentState(menuCondition,
            new NavButtonStyle(this, R.id.opera_menu_button));
    private final StateListener bottomMenuItem = new DependentState(menuCondition,
            new NavButtonStyle(this, R.id.bottom_navigation_bar_opera_menu_button));

    String appVersion;
    String appReleaseNotes;

    /**
     * Set the version of the app upgrade on offer and its release notes, as setCoreInfo does for
     * the core.
     * @param appVersion Version upgrading to.
     * @param appReleaseNotes Release notes.
     */
    public final void setVersions(final String appVersion, final String appReleaseNotes) {
        this.appVersion = appVersion;
        this.appReleaseNotes = appReleaseNotes;
    }

    private void showRelaunchDialog() {
        createDialog(getString2(R.string.dialog_title_relaunch), getString2(R.string.dialog_message_relaunch),
                R.string.dialog_button_relaunch_confirm, R.string.string_cancel, DialogMessage.APP_RELAUNCH).show();
    }

    /**
     * Set the state the Settings Panel is in.
     * @param newState The new state.
     */
    public final void setState(final UpgradeState newState) {
        // A repeated state is ignored, so the reset and dialogs below run only on a real change.
        if (newState == null || newState == state) return;
        previousState = state;
        state = newState;
        // Every item is hidden first; each case below then shows only what its state needs.
        resetItemStates();

        // Hide the menu buttons while idle, checking or auto-downloading; otherwise show them if enabled.
        switch (state) {
            case WIFI_AUTO_DOWNLOADING: case MANUAL_UPDATE_CHECKING:
            case UP_TO_DATE: case CORE_DIFF_AUTO_DOWNLOADING:
                menuButtonItem.onFalse();
                bottomMenuItem.onFalse();
                break;
            default:
                // Menu buttons are only raised when enabled, but always lowered in the idle states
                // above.
                if (showMenuButton) {
                    menuButtonItem.onTrue();
                    bottomMenuItem.onTrue();
                }
                break;
        }

        switch (state) {
            case UP_TO_DATE:
                // If finished checking successfully, display that there is no update.
                if (previousState == UpgradeState.MANUAL_UPDATE_CHECKING) {
                    checkingSpinnerItem.hide();
                    checkingImageItem.onTrue();
                }
                break;

            case MANUAL_UPDATE_CHECKING:
                checkingImageItem.onFalse();
                checkingSpinnerItem.showAnimated();
                checkFinished = false;
                break;

            case NEW_CORE_AVAIL:
                coreSeparatorItem.onTrue();
                coreUpgradeButton.setIntValue(R.string.dialog_button_core_upgrade).show();
                // Marks an offer the user has not acted on yet; cleared by the action buttons.
                actionPending = true;
                break;

            case NEW_APP_AVAIL:
                newApkAvailableItem.setStringValue(getString2(R.string.dialog_title_new_app) + " v" + appVersion).show();
                apkUpgradeButton.setIntValue(R.string.settings_upgrade).show();
                actionPending = true;
                break;

            case APP_DOWNLOAD_IN_PROGRESS:
                apkUpgradeButton.hide();
                newApkAvailableItem.show();
                statusLabelItem.setIntValue(R.string.settings_upgrading);
                stateItem.onTrue();
                progressItem.show();
                break;

            case APP_DOWNLOAD_PAUSED:
                statusLabelItem.setIntValue(R.string.progressbar_upgrade_pause);
                stateItem.onFalse();
                progressItem.show();
                break;

            case CORE_DOWNLOAD_IN_PROGRESS:
                statusLabelItem.setIntValue(R.string.progressbar_upgrade_download);
                stateItem.onTrue();
                progressItem.show();
                coreSeparatorItem.onTrue();
                break;

            case CORE_DOWNLOAD_PAUSED:
                statusLabelItem.setIntValue(R.string.progressbar_upgrade_pause);
                stateItem.onFalse();
                progressItem.show();
                coreSeparatorItem.onTrue();
                break;

            case READY_TO_INSTALL_APP:
                newApkAvailableItem.show();
                apkUpgradeButton.setIntValue(R.string.settings_need_install).show();
                break;

            case READY_TO_INSTALL_CORE:
                coreSeparatorItem.onTrue();
                coreUpgradeButton.setIntValue(R.string.settings_need_install).show();
                break;

            case PREPARING_INSTALL_APP:
                installStatusItem.setIntValue(R.string.settings_prepare_to_install).show();
                break;

            case INSTALLING_CORE:
                coreSeparatorItem.onTrue();
                installStatusItem.setIntValue(R.string.settings_installing).show();
                break;

            case NEED_RELAUNCH:
                // The dialog opens on every entry into this state, besides the relaunch button.
                showRelaunchDialog();
                coreSeparatorItem.onTrue();
                relaunchItem.show();
                break;

            default:
                break;
        }
    }

    public final void updateDownloadProgress(final int progress, final long downloaded, final long total) {
        ProgressBar progressBar = (ProgressBar) findViewById2(R.id.upgrade_progressbar);
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }

        String sizeText;
        // Below 1 KB plain bytes are shown, e.g. "512 B", and total is not shown.
        if (downloaded < 1024) {
            sizeText = downloaded + " B";
        } else {
            // The unit comes from the larger of downloaded and total, so both share a unit:
            // 13,316,915 of 31,771,852 bytes gives exponent 2 and "12.7/30.3 MB".
            int exponent = (int) (Math.log(Math.max(downloaded, total)) / Math.log(1024.0));
            double unit = Math.pow(1024.0, exponent);
            if (total > 0) {
                // The exponent is at least 1 here because downloaded is at least 1024; "KMGTPE"
                // runs from index 0 for KB.
                sizeText = String.format(Locale.US, "%.1f/%.1f %cB", downloaded / unit, total / unit,
                        "KMGTPE".charAt(exponent - 1));
            } else {
                // A total of 0 or less is unknown, so only the downloaded amount is shown.
                sizeText = String.format(Locale.US, "%.1f %cB", downloaded / unit, "KMGTPE".charAt(exponent - 1));
            }
        }
        // The text is wrapped in parentheses, e.g. "(12.7/30.3 MB)".
        progressItem.setStringValue("(" + sizeText + ")");

    }

    /** The current download progress. */
    int progress;

    /** Resets the UI to default. */
    final void resetItemStates() {
        // Menu buttons are not touched here; setState handles them apart.
        progressItem.hide();
        apkUpgradeButton.hide();
        coreUpgradeButton.hide();
        installStatusItem.hide();
        checkingSpinnerItem.hide();
        checkingImageItem.onFalse();
        coreSeparatorItem.onFalse();
        relaunchItem.hide();
        newApkAvailableItem.hide();
    }

    /** Applies the style to a dialog. */
    final BrowserAlertDialog applyDialogStyle(final BrowserAlertDialog dialog) {
        // Styling is applied on show, since the positive button view exists only then.
        dialog.setOnShowListener(new DialogStyler(this, dialog));
        return dialog;
    }

    /**
     * Shorthand for creating a {@link BrowserAlertDialog} given a message.
     * @param title Dialog title.
     * @param message Dialog message.
     * @return The created dialog.
     */
    final BrowserAlertDialog createDialog(final String title, final String message, final int textPositive,
                                          final int textNegative, final DialogMessage action) {
        BrowserAlertDialog dialog = new BrowserAlertDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // One listener serves both buttons; it acts only on the positive one.
        final DialogActionListener listener = new DialogActionListener(this, action);
        dialog.setPositiveButton(textPositive, listener);
        dialog.setNegativeButton(textNegative, listener);
        return dialog;
    }

    /**
     * Retrieves a string resource, given its ID.
     * @param id String ID.
     * @return Retrieved String.
     */
    final String getString2(final int id) {
        return context.getResources().getString(id);
    }

    private String coreVersion;
    private String coreReleaseNotes;

    /**
     * Shows a {@link BrowserAlertDialog} for a newly available core update.
     * @param downloaded If the core update has been downloaded.
     */
    public final void showNewCoreDialog(final boolean downloaded) {
        // The same dialog serves both cases; only the action taken on confirm differs.
        DialogMessage message = downloaded ? DialogMessage.NEW_CORE_DOWNLOADED : DialogMessage.NEW_CORE_AVAILABLE;
        // Uses the last values from setCoreInfo; before that the title ends in "vnull".
        BrowserAlertDialog dialog = createDialog(getString2(R.string.dialog_title_new_core) + " v" + coreVersion,
                coreReleaseNotes, R.string.dialog_button_core_upgrade, R.string.dialog_button_later, message);
        applyDialogStyle(dialog);
        dialog.show();
    }

    /**
     * Sets the core information and shows the core version.
     * @param version Version text.
     * @param releaseNotes Release notes.
     */
    public final void setCoreInfo(final String version, final String releaseNotes) {
        coreVersion = version;
        coreReleaseNotes = releaseNotes;
        coreStatusItem.setStringValue(coreVersion);
    }

    /** Called when the user has pressed one of the action button. */
    @Override
    public final void onClick(final View view) {
        // Only the three action buttons are handled; the state decides what each click does.
        switch (view.getId()) {
            case R.id.settings_apk_upgrade_button: case R.id.settings_core_upgrade_button:
            case R.id.settings_relaunch_button:
                // Any action button click clears the pending flag, even when the state takes no
                // action.
                actionPending = false;
                switch (state) {
                    case NEW_APP_AVAIL: upgradeController.downloadUpgrade(); break;
                    case NEW_CORE_AVAIL: showNewCoreDialog(false); break;
                    case READY_TO_INSTALL_APP: case READY_TO_INSTALL_CORE: upgradeController.installUpgrade(); break;
                    case NEED_RELAUNCH: showRelaunchDialog(); break;
                    default: break;
                }
                break;
        }
    }
}
