/*
 * Coordinates app and native core upgrades for one shared instance. A check result from the update
 * service becomes an UpgradeRecord, which is either made currentTask and downloaded through a
 * DownloadSession, or parked as pendingTask until the user asks for it. Download callbacks feed
 * notifyState, which turns the record's status number into an UpgradeState for the settings panel
 * and writes the record to sessionFile. Completed packages are installed by a background copy, a
 * file scan or a library install thread, or only after the user confirms. init must run first
 * because it sets context, view and prefs, and clearTask dereferences sessionFile, so that field
 * has to be set before any path that clears the task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import java.io.File;

// The upgrade controller singleton
public final class UpgradeManager implements UpgradeView, DownloadListener3 {
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object and
     * never null.
     */
    private static UpgradeManager instance = new UpgradeManager();
    public Context context;
    public UpgradeSettingsPanel view;
    public UpgradePrefs prefs;
    /**
     * currentTask is the record being downloaded or installed; pendingTask holds a found upgrade
     * until downloadUpgrade promotes it.
     */
    public UpgradeRecord currentTask;
    File sessionFile;
    UpgradeRecord pendingTask;
    /**
     * When true, a periodic check that returns a DIFF_ONLY result downloads it without asking, as
     * long as the size and network rules in applyUpgradeInfo allow it.
     */
    boolean versionChanged = false;
    public boolean manualCheckPending = false;
    /**
     * Set under the instance lock by checkUpgrade for non-periodic checks; volatile so other
     * threads see the value without locking.
     */
    volatile boolean checking;
    /**
     * Receives results from the background copy and library install work started in startInstall.
     */
    final Handler handler = new UpgradeHandler(this);
    private final LibraryManager libraryManager = LibraryManager.getInstance();
    private final ExpectedLibsInfo expectedLibs = libraryManager.expected;
    private final InstalledLibsInfo installedLibs = libraryManager.installed;
    /**
     * The ABI this instance upgrades for: the expected libraries' ABI when known, otherwise the
     * device's first reported CPU ABI. It is sent with each check and must match a saved record's
     * requestedAbi for loadPendingTask to keep that record.
     */
    final String coreId = expectedLibs != null ? expectedLibs.abi : DeviceInfoUtils.getCpuAbis()[0];

    private static final int CONNECTION_OTHER = 0;
    static final int CONNECTION_WIFI = 1;
    private static final int CONNECTION_2_G = 2;
    private static final int CONNECTION_3_G = 3;

    /**
     * Collapses the connection class into four buckets, and 4G falls into the 3G bucket. Only the
     * WiFi bucket is compared anywhere in this class.
     */
    static int networkType(Context context){
        ConnectionClass cc = DeviceInfoUtils.getConnectionClass(context);
        if(cc == ConnectionClass.WIFI){
            return CONNECTION_WIFI;
        }else if(cc == ConnectionClass.TYPE_2G){
            return CONNECTION_2_G;
        }else if(cc == ConnectionClass.TYPE_3G || cc == ConnectionClass.TYPE_4G){
            return CONNECTION_3_G;
        }else{
            return CONNECTION_OTHER;
        }
    }

    public static UpgradeManager getInstance() {
        return instance;
    }

    private UpgradeManager() {
    }

    // Hands the controller the main activity and its settings panel; the upgrade session
    // is looked at once startup is done (StartupEvent)
    public final void init(Context context) {
        this.context = context;
        view = UpgradeSettingsPanel.getInstance();
        view.context = context;
        view.upgradeController = this;
        prefs = UpgradePrefs.instance = new UpgradePrefs();
        prefs.context = context;
        EventBus.register(new SessionListener(this, (byte) 0), EventThread.Main);
        EventBus.register(new AutoUpdateListener(this, SettingsManager.getInstance().getBoolean("wifi_auto_update")), EventThread.Main);
    }

    // Applies the upgrade info fetched from the update check service.
    // upgradeInfo: the upgrade info fetched from the update check url
    // type: the type of update check (1 periodic, 2 manual, 3 before resuming a download)
    // If the current upgrade session still matches the new info, the session is kept,
    // otherwise the previous session is cleared.
    static void applyUpgradeInfo(UpgradeManager instance, UpgradeInfo upgradeInfo, int type) {
        // Stays UP_TO_DATE unless the result carries an apk or a core, so an empty result shows
        // the panel as up to date.
        UpgradeState state = UpgradeState.UP_TO_DATE;
        boolean showMenu = false;
        // Built before the switch so every branch can compare it with the current session or adopt
        // it.
        UpgradeRecord newTask = new UpgradeRecord(
                instance.context, instance.coreId, upgradeInfo, type);
        switch (type) {
            case 1: {
                if (instance.currentTask != null) {
                    // A periodic check drops an unfinished diff download, meaning any status other
                    // than 3. The break only leaves the switch, so the new record still reaches
                    // the pending and menu handling below and skips the automatic download
                    // branches.
                    if (instance.currentTask.isDiffDownload() && instance.currentTask.status != 3) {
                        instance.clearTask();
                        break;
                    }
                    // The server still offers the same upgrade, so the running session and the
                    // panel are left untouched.
                    if (UpgradeRecord.isSameUpgrade(instance.currentTask, newTask))
                        return;

                    instance.clearTask();
                }
                // Right after an app update a diff core is downloaded automatically,
                // unless it is large and there is no WiFi connection
                if (instance.versionChanged && (newTask.type == UpgradeType.DIFF_ONLY)) {
                    if(DeviceInfoUtils.isNetworkConnected(instance.context)){
                        // The threshold is 1 << 20 = 1,048,576 bytes. A 3 MB diff on 3G is parked
                        // as pendingTask and the dialog is shown, while a 500 KB diff downloads at
                        // once. With no network connection the branch returns and nothing happens.
                        if (newTask.size > (1 << 20) && networkType(instance.context) != CONNECTION_WIFI) {
                            instance.pendingTask = newTask;
                            state = UpgradeState.NEW_CORE_AVAIL;
                            instance.view.setCoreInfo(newTask.newCoreVersion,newTask.releaseNotes);
                            instance.view.showNewCoreDialog(false);

                            return;
                        }
                        instance.currentTask = newTask;
                        instance.view.setState(UpgradeState.CORE_DIFF_AUTO_DOWNLOADING);
                        // The type passed here is stored in downloadType and reused by
                        // onRetryDownload.
                        instance.startDownload(2);
                    }
                    return;
                }
                // Found new available version. Whether the download should start immediately
                // depends on the "wifi_auto_update" setting
                if (SettingsManager.getInstance().getBoolean("wifi_auto_update") && newTask.fullUpgrade
                        && networkType(instance.context) == CONNECTION_WIFI) {
                    instance.currentTask = newTask;
                    if(instance.currentTask.hasApk()){
                        instance.view.setVersions(instance.currentTask.newAppVersion, instance.currentTask.releaseNotes);
                    }else if(instance.currentTask.hasCore()){
                        instance.view.setCoreInfo(instance.currentTask.newCoreVersion, instance.currentTask.releaseNotes);
                    }
                    instance.startDownload(1);
                    return;
                }
                break;
            }
            case 2: {
                // A manual check always discards the current session so the fresh result is shown
                // from scratch.
                if (instance.currentTask != null)
                    instance.clearTask();
                break;
            }
            case 3: {
                // Type 3 comes from togglePause after a day without a check. The same upgrade
                // resumes the paused session, and a different one replaces it with a new download
                // of type 0.
                if (UpgradeRecord.isSameUpgrade(instance.currentTask, newTask)) {
                    // Nothing new on the server side, so resume the paused download.
                    instance.startTask(instance.currentTask);
                } else {
                    instance.clearTask();
                    instance.currentTask = newTask;
                    instance.startDownload(0);
                }
                return;
            }
        }

        // An apk takes precedence over a core when the record has both.
        if (newTask.hasApk()) {
            state = UpgradeState.NEW_APP_AVAIL;
            instance.view.setVersions(newTask.newAppVersion, newTask.releaseNotes);
            instance.pendingTask = newTask;
        } else if (newTask.hasCore()) {
            state = UpgradeState.NEW_CORE_AVAIL;
            instance.view.setCoreInfo(newTask.newCoreVersion,newTask.releaseNotes);
            // Flag 4: pop up the new core dialog
            if ((upgradeInfo.notificationType & 4) != 0) {
                instance.view.showNewCoreDialog(false);
            }
            instance.pendingTask = newTask;
        }

        // Flag 2: show the upgrade icon in the menu
        if ((upgradeInfo.notificationType & 2) != 0) {
            showMenu = true;
        }

        // The menu flag is recomputed on every result, so it goes back to false unless bit 2 is
        // set.
        instance.view.showMenuButton = showMenu;
        instance.view.setState(state);
    }

    /**
     * The listener is attached before start so progress and state callbacks reach this instance. A
     * null task or session is ignored.
     */
    void startTask(UpgradeRecord task) {
        if (task != null && task.downloadSession != null) {
            task.downloadSession.listener = this;
            task.downloadSession.start();
        }
    }

    /**
     * Returns true only when an action is present and differs from ACTION_MAIN; a null intent or a
     * missing action gives false.
     */
    public static boolean isNonMainAction(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            return (action != null && !action.equals(Intent.ACTION_MAIN));
        }
        return false;
    }

    /**
     * Status numbers used here: 0 waiting for confirmation, 1 downloading, 2 paused, 3 completed.
     * Core downloads always map to CORE_DIFF_AUTO_DOWNLOADING whatever their status.
     */
    final void notifyState(int state) {
        currentTask.status = state;
        UpgradeState view = null;
        if (currentTask != null) {
            if(currentTask.isCoreDownload()){
                view = UpgradeState.CORE_DIFF_AUTO_DOWNLOADING;
            }else{
                switch (currentTask.status) {
                    case 0: {// Ask for user confirmation.
                        if (currentTask.hasApk()) {
                            view = UpgradeState.NEW_APP_AVAIL;
                        } else if (currentTask.hasCore()) {
                            view = UpgradeState.NEW_CORE_AVAIL;
                        }
                        break;
                    }
                    case 1: {// Downloading
                        // When isApkDownload is false, the panel shows WIFI_AUTO_DOWNLOADING for
                        // both running and paused downloads.
                        if (!currentTask.isApkDownload()) {
                            view = UpgradeState.WIFI_AUTO_DOWNLOADING;
                        } else if (currentTask.hasApk()) {
                            view = UpgradeState.APP_DOWNLOAD_IN_PROGRESS;
                        } else if (currentTask.hasCore()) {
                            view = UpgradeState.CORE_DOWNLOAD_IN_PROGRESS;
                        }
                        break;
                    }
                    case 2: {// Download paused
                        if (!currentTask.isApkDownload()) {
                            view = UpgradeState.WIFI_AUTO_DOWNLOADING;
                        } else if (currentTask.hasApk()) {
                            view = UpgradeState.APP_DOWNLOAD_PAUSED;
                        } else if (currentTask.hasCore()) {
                            view = UpgradeState.CORE_DOWNLOAD_PAUSED;
                        }
                        break;
                    }
                    case 3: {// Download completed
                        if (currentTask.hasApk()) {
                            view = UpgradeState.READY_TO_INSTALL_APP;
                        } else if (currentTask.hasCore()) {
                            view = UpgradeState.READY_TO_INSTALL_CORE;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }

            }
        }

        // An unmapped status leaves the panel unchanged. Only statuses 2 and 3 are written to
        // sessionFile, so a session survives a restart only once it is paused or finished.
        if (view != null)
            this.view.setState(view);

        // Save current session
        if (state == 2 || state == 3)
            currentTask.save(context, sessionFile);
    }

    /**
     * Rebuilds the panel from a saved record; a null record does nothing.
     */
    static void applyRecord(UpgradeManager instance, UpgradeRecord record) {
        if (record == null)
            return;

        if (record.hasApk()) {
            instance.view.setVersions(record.newAppVersion, record.releaseNotes);
        } else if(record.hasCore()) {
            instance.view.setCoreInfo(record.newCoreVersion,record.releaseNotes);
        }
        // A paused diff download is resumed on WiFi
        if (record.isDiffDownload()
                && record.status == 2
                && networkType(instance.context) == CONNECTION_WIFI) {
            // A paused diff download is restarted on WiFi and marked as downloading through
            // notifyState.
            instance.startTask(record);
            instance.notifyState(1);
        }
        switch (record.status) {
            case 1:
            case 2: {
                if (record.isApkDownload() && record.downloadSession != null) {
                    DownloadSession session = record.downloadSession;
                    if (session.state == DownloadState.PAUSED) {
                        // For example, 30 MB of 40 MB gives 100 * 30 / 40 = 75. The result is
                        // capped at 100, and a size of zero or less leaves it at 0, which also
                        // avoids dividing by zero.
                        long reported = session.downloadedBytes();
                        long size = session.totalBytes;
                        int progress = 0;
                        if (size > 0) {
                            progress = (int) (100 * reported / size);
                            if (progress >= 100)
                                progress = 100;
                        }
                        if(record.hasApk()){
                            instance.view.setState(UpgradeState.APP_DOWNLOAD_PAUSED);
                        }else if(record.hasCore()){
                            instance.view.setState(UpgradeState.CORE_DOWNLOAD_PAUSED);
                        }
                        instance.view.updateDownloadProgress(progress, reported, size);
                    }
                }
                break;
            }
            case 3: {
                if(record.hasApk()){
                    instance.view.setState(UpgradeState.READY_TO_INSTALL_APP);
                }else if(record.hasCore()){
                    instance.view.setState(UpgradeState.READY_TO_INSTALL_CORE);
                }
                break;
            }
            // Any other status, such as 0, discards the saved session.
            default: {
                instance.clearTask();
                break;
            }
        }
    }

    // Checks the availability of new app/core version.
    final void checkUpgrade(final int checkType) {
        // If disabled, cancel checking
        if (currentTask != null && currentTask.checkDisabled)
            return;

        // Periodic checks (type 1) neither set checking nor show the checking state.
        if (checkType != 1) {
            synchronized (this) {
                checking = true;
            }

            // Shows a "checking..." state if this is a manual checking
            if (checkType == 2)
                view.setState(UpgradeState.MANUAL_UPDATE_CHECKING);
        }

        // Passed to the result callback together with the check type.
        final long startTime = System.currentTimeMillis();

        boolean isNonPeriodic = (checkType != 1);

        // The installed ABI goes in the request, or an empty string when no installed library info
        // exists.
        UpdateChecker checker = new UpdateChecker(isNonPeriodic,coreId, installedLibs != null ? installedLibs.abi : "");
        checker.callback = new CheckResultCallback(this, checkType, startTime);

        if(checkType == 2){
            StatsReporter.report(StatsCategory.UI, PageType.UPGRADE_CHECK_MANUAL.id);
        }else{
            StatsReporter.report(StatsCategory.UI, PageType.UPGRADE_CHECK_AUTO.id);
        }

        Context appContext = context;
        String requestJson = checker.buildRequestJson(appContext);
        // An empty request means no check thread is started.
        if (TextUtils.isEmpty(requestJson))
            return;
        Thread updateCheckThread = new UpdateCheckThread(checker,appContext,requestJson);
        // Runs the network request at minimum priority off the calling thread; its result arrives
        // through CheckResultCallback.
        updateCheckThread.setPriority(Thread.MIN_PRIORITY);
        updateCheckThread.start();
    }

    // Starts downloading remote upgrade package.
    final void startDownload(int type) {
        // Any earlier session is cancelled before it is replaced. Every download writes to
        // newversion.zip in the upgrade directory, so it overwrites the previous package.
        currentTask.downloadType = type;
        if (currentTask.downloadSession != null)
            currentTask.downloadSession.cancel();
        File saveFile = new File(getUpgradeDir(), "newversion.zip");
        currentTask.downloadSession = new DownloadSession(currentTask.url, saveFile, currentTask.size);
        startTask(currentTask);
        notifyState(1);

        if(currentTask.hasApk()){
            // fromVersion 1 is reported as an automatic apk request and 2 as a manual one; other
            // values report nothing.
            if (currentTask.fromVersion == 1) {
                StatsReporter.report(StatsCategory.UI, PageType.UPGRADE_REQ_APK_AUTO.id);
            } else if (currentTask.fromVersion == 2) {
                StatsReporter.report(StatsCategory.UI, PageType.UPGRADE_REQ_APK_MANUAL.id);
            }
        }
    }

    final File getUpgradeDir() {
        // Context.getDir creates the app-private upgrade directory when it is missing.
        return context.getDir("upgrade", Context.MODE_PRIVATE);
    }

    /**
     * Dispatches on the record type. CORE_ONLY and DIFF_ONLY copy the package in the background,
     * differing only in the last flag, and report back through handler. Any other type that has no
     * case here does nothing.
     */
    private void startInstall() {
        switch (currentTask.type) {
            case APK_ONLY: {
                CommonUtils.chmodAndScan(context,currentTask.downloadSession.file);
                break;
            }
            case CORE_ONLY: {
                File dir = getUpgradeDir();
                this.view.setState(UpgradeState.INSTALLING_CORE);
                CommonUtils.copyFileInBackground(handler,currentTask.downloadSession.file, dir, false);
                break;
            }
            case DIFF_ONLY: {
                File dir = getUpgradeDir();
                // Silent core downloads install without switching the panel to the installing
                // state.
                if(!currentTask.isCoreDownload()){
                    this.view.setState(UpgradeState.INSTALLING_CORE);
                }
                CommonUtils.copyFileInBackground(handler,currentTask.downloadSession.file, dir, true);
                break;
            }
            case APK_AND_DIFF: {
                this.view.setState(UpgradeState.PREPARING_INSTALL_APP);
                // The combined package is unpacked on a background thread that reports its result
                // to handler.
                LibraryInstallThread libraryInstallThread = new LibraryInstallThread(
                        getUpgradeDir(),
                        currentTask.apkName,
                        currentTask.diffName,
                        currentTask.downloadSession.file,
                        currentTask.newCoreId,
                        currentTask.requestedAbi,
                        handler,
                        context);
                libraryInstallThread.setPriority(Thread.MIN_PRIORITY);
                libraryInstallThread.start();
                break;
            }
        }
    }

    final void showUpToDate() {
        this.view.setState(UpgradeState.UP_TO_DATE);
    }

    static void loadPendingTask(UpgradeManager instance) {
        Context context = instance.context;
        // The saved record is kept only if it was made for this app versionName, has a type, is
        // not a core record whose core was already updated, and has a session with downloaded
        // bytes. Its ABI must also match and its status must be non-zero; otherwise clearTask
        // removes it, for example after the app version changed.
        instance.currentTask = UpgradeRecord.loadFrom(instance.sessionFile);
        if (instance.currentTask != null) {
            UpgradeRecord task = instance.currentTask;
            boolean sessionValid = TextUtils.equals(AppContext.getPackageInfo2(instance.context).versionName, task.appVersion)
                    && task.type != UpgradeType.NONE
                    && !(task.hasCore()
                            && LibraryManager.getInstance().isCoreUpdated())
                    && task.downloadSession != null
                    && task.downloadSession.downloadedBytes() > 0;
            if (sessionValid && instance.coreId.equals(instance.currentTask.requestedAbi)
                    && instance.currentTask.status != 0)
                return;
        }

        instance.clearTask();
    }

    static void clearSessionFiles(UpgradeManager instance) {
        // Deletes only the files directly in the upgrade directory; File.delete fails on a
        // directory that is not empty, so such entries stay.
        File[] files = instance.getUpgradeDir().listFiles();
        if (files != null) {
            for (File file : files)
                file.delete();
        }
    }

    public final void pauseDownload(int paused) {
        // pausedBy records who paused the download: 2 after a failure and 3 from the user's
        // toggle.
        currentTask.pausedBy = paused;
        DownloadSession session = currentTask.downloadSession;
        session.stopTransfer();

        // Record the download to status 'PAUSED'
        session.pausedBytes = session.currentBytes();
        session.state = DownloadState.PAUSED;
        notifyState(2);
    }

    @Override
    public final void onDownloadProgress(int percent, long downloaded, long totalSize) {
        // Progress reaches the panel only when isApkDownload is true. A total of zero or less is
        // replaced by the size from the check result.
        if (currentTask.isApkDownload()) {
            if (totalSize <= 0)
                totalSize = currentTask.size;
            view.updateDownloadProgress(percent, downloaded, totalSize);
        }
    }

    // Handle the download state change
    @Override
    public final void onDownloadStateChanged(DownloadState downloadState) {
        switch (downloadState) {
            case COMPLETED: {
                StatsReporter.report(StatsCategory.UI, PageType.UPGRADE_DOWNLOAD.id);

                // Marking the record completed first saves it before the user is asked or
                // installation begins.
                notifyState(3);

                // Diff downloads wait for the user's confirmation in a dialog, while other types
                // install immediately.
                if (currentTask.isDiffDownload()) {
                    // Ask user for installation
                    if(currentTask.hasApk()){
                        UpgradeSettingsPanel panel = view;
                        BrowserAlertDialog dialog = panel.createDialog(
                                panel.getString2(R.string.dialog_title_new_app) + " v" + panel.appVersion,
                                panel.appReleaseNotes,
                                R.string.dialog_button_app_upgrade, R.string.dialog_button_later,
                                DialogMessage.NEW_APP_DOWNLOADED);
                        panel.applyDialogStyle(dialog);
                        dialog.show();
                        break;
                    }
                    view.showNewCoreDialog(true);
                    break;
                }
                startInstall();
                break;
            }
            case FAILED: {
                StatsReporter.report(StatsCategory.UI, PageType.UPGRADE_DOWNLOAD_FAIL.id);

                // A failed core download sends the panel back to up to date and drops the session.
                if (currentTask.isCoreDownload()) {
                    // No more dialog, since core can be updated automatically in background.
                    showUpToDate();
                    clearTask();
                    break;
                }
                // Apk download failures show a retry dialog. All non-core failures are then paused
                // with code 2 so they can be resumed later.
                if (currentTask.isApkDownload()) {
                    view.createDialog(
                            view.getString2(R.string.dialog_title_upgrade_failed),
                            view.getString2(R.string.dialog_message_download_failed),
                            R.string.dialog_button_retry, R.string.dialog_button_later,
                            DialogMessage.DOWNLOAD_FAILED).show();
                }

                // Pauses downloading
                pauseDownload(2);
                break;
            }
        }
    }

    // Clears the task and starts a manual check shortly after
    @Override
    public final void checkAgain() {
        clearTask();
        // The retry runs 300 ms later on the handler's thread.
        handler.postDelayed(new CheckRetryTask(this), 300);
    }

    @Override
    public final void downloadUpgrade() {
        // Does nothing without a pendingTask whose type is set. pendingTask itself is not cleared,
        // so the same record stays referenced from both fields.
        if (pendingTask != null && pendingTask.type != UpgradeType.NONE) {
            currentTask = pendingTask;
            startDownload(0);
        }
    }

    @Override
    public final void installUpgrade() {
        startInstall();
    }

    // The following methods are called from user events.
    @Override
    public final void togglePause() {
        // Status 1 pauses with code 3 and status 2 resumes; any other status is ignored.
        if (currentTask.status == 1) {
            pauseDownload(3);
        } else if (currentTask.status == 2) {
            // Resuming a paused download: if the last check is older than a day,
            // check for a newer upgrade first, otherwise continue the previous session
            long elapsed = System.currentTimeMillis() - currentTask.lastResumeCheckTime;
            // 86400000 ms is 24 hours. For example, after 25 hours a type 3 check runs first, and
            // applyUpgradeInfo then either resumes this session or replaces it.
            if (elapsed > 86400000L) {
                checkUpgrade(3);
            } else {
                startTask(currentTask);
            }
            // The panel switches to downloading at once, even while the check is still running.
            notifyState(1);
        }
    }

    @Override
    public final void onRetryDownload() {
        // Restarts the download from scratch with the type of the failed attempt.
        currentTask.downloadSession.cancel();
        startDownload(currentTask.downloadType);
    }

    public final void clearTask() {
        // The saved session is removed first. The download session is then cancelled and its file
        // deleted, while pendingTask is left as it is.
        sessionFile.delete();

        if (currentTask != null) {
            UpgradeRecord task = currentTask;
            if (task.downloadSession != null)
                task.downloadSession.cancel();
            if (task.downloadSessionFile != null)
                task.downloadSessionFile.delete();
            currentTask = null;
        }
    }
}
