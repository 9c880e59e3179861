package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The Link Sync Manager.
 *
 * Manages sync state, schedules periodic calls to server, sending and parsing
 * pull requests, provides interface to client classes.
 *
 *@see LinkManager
 *@see LinkHandler
 */
public final class LinkSyncManager implements LinkManager, ActivityLifecycleListener {
    /**
     * correspond to data-type column in pull/push messages.
     */
    static final String[] dataTypeNames;

    static {
        // Indexes here are the data-type codes used across the sync classes: the size 6 must match
        // dataHandlers, providers, syncStates and pendingElements, and reordering changes what
        // every stored index means.
        dataTypeNames = new String[6];
        dataTypeNames[0] = "search_engine";
        dataTypeNames[1] = "favorite";
        dataTypeNames[2] = "favorite_folder";
        dataTypeNames[3] = "typed_history";
        dataTypeNames[4] = "bookmark";
        dataTypeNames[5] = "bookmark_folder";
    }

    /**
     * Fetches the index of data with the given data type name in dataTypeNames.
     *
     * @param dataTypeName the data type name
     * @return the index, -1 as not found
     *
     * @see #dataTypeNames
     */
    public static int getDataTypeIndex(String dataTypeName) {
        return CommonUtils.indexOfElement(dataTypeNames, dataTypeName);
    }

    /**
     * correspond to status column in pull/push messages.
     */
    static final String[] statusNames;

    static {
        // The position is the status code: 0 is "deleted", which addItem treats as carrying no
        // fields.
        statusNames = new String[3];
        statusNames[0] = "deleted";
        statusNames[1] = "added";
        statusNames[2] = "modified";
    }

    /**
     * Fetches the index of status with the given name in statusNames.
     *@param statusName
     *           the status name
     *@return the index, -1 if not found
     *@see #statusNames
     */
    public static int getStatusIndex(String statusName) {
        return CommonUtils.indexOfElement(statusNames, statusName);
    }

    /**
     * Delay in milliseconds for the first sync after creation, after login and after auto sync is
     * turned on.
     */
    static int defaultDelay = 5000;

    /**
     * Eagerly built on class load, so AppContext.getMainActivity() must already return an activity
     * when getInstance() is first called.
     */
    private static final LinkSyncManager instance = new LinkSyncManager();

    /**
     * Get the singleton instance.
     *
     * @return the singleton instance of LinkSyncManager
     */
    public static LinkSyncManager getInstance() {
        return instance;
    }

    /**
     * the handler used to post sync tasks on the main thread.
     */
    final Handler handler;

    final UserAccount accountManager;

    private final Context context;

    final List listeners;

    final ChangeSink[] dataHandlers;

    /**
     * data-type service providers
     *
     * @see #dataTypeNames
     */
    final LinkHandler[] providers;

    /**
     * handle pull response.
     */
    private final SyncResponseHandler responseHandler;

    /**
     * build pull request xml document.
     */
    private final SyncRequestBuilder requestBuilder;

    /**
     * controller pull period.
     *
     *@see #sendInterval
     */
    int pollInterval;

    /**
     * controller pull period after activity resumed.
     *
     *@see #pollInterval
     */
    int sendInterval;

    /**
     * periodic pull task.
     */
    final PeriodicSyncTask syncTask;

    /**
     * next sync time.
     */
    long scheduledTime;

    /**
     * the system time at which the posted sync task runs.
     */
    long scheduledWakeTime;

    final RetryState retryState;

    /**
     * whether there is an pull request is in progress.
     *
     *@see #syncQueued
     */
    public boolean requestInFlight;

    /**
     * whether a pull request will be followed to be sent.
     *
     *@see #requestInFlight
     */
    boolean syncQueued;

    /**
     * whether need to sync now. Will be set true by {@link #requestSync} method
     * when client want to sync data, and be set false when a sync succeeds.
     *
     *@see #requestSync()
     */
    boolean needsSync;

    /**
     * pull http request.
     */
    SyncHttpRequest httpRequest;

    private String versionName;

    /**
     * whether LinkClient is enabled, set on creation and by
     * {@link SyncEnabledListener}
     */
    boolean enabled;

    private boolean forceSync;

    private boolean paused;

    {
        // Starts paused, so no request goes out until onActivityResumed has run.
        syncQueued = false;
        versionName = "unknown";
        paused = true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private LinkSyncManager() {
        handler = new Handler(Looper.getMainLooper());
        listeners = new LinkedList();
        dataHandlers = new ChangeSink[6];
        providers = new LinkHandler[6];
        responseHandler = new SyncResponseHandler(this);
        requestBuilder = new SyncRequestBuilder(this);
        // Defaults: poll every hour (3600000 ms), send 10 s after a local change; both are
        // overwritten by the saved state file and by server replies.
        pollInterval = 3600000;
        sendInterval = 10000;
        syncTask = new PeriodicSyncTask(this);
        // Long.MAX_VALUE means nothing scheduled, so any real time compares as earlier.
        scheduledTime = Long.MAX_VALUE;
        scheduledWakeTime = Long.MAX_VALUE;
        retryState = new RetryState(this);
        OperaMainActivity mainActivity = AppContext.getMainActivity();
        context = mainActivity.getApplicationContext();
        try {
            versionName = mainActivity.getPackageManager().getPackageInfo(
                mainActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // versionName stays "unknown"
        }

        EventBus.register(new AutoSyncSettingListener(this),
            EventThread.Main);
        DataInputStream input = null;
        try {
            FileStorage storage = FileStorage.getInstance();
            input = new DataInputStream(storage.openInputStream("LinkClient",
                    "state"));
            // The leading byte is the format marker written by onActivityPaused; it is read and
            // skipped. On a missing or short file the defaults stay, though sendInterval may
            // already be replaced if only pollInterval failed.
            input.readByte();
            sendInterval = input.readInt();
            pollInterval = input.readInt();
        } catch (IOException e) {
            Log.e("link", "load LinkClient state failed");
        } finally {
            CommonUtils.closeAllQuietly(input);
        }

        accountManager = UserAccount.getInstance();
        accountManager.addListener(new SyncEnabledListener(this));

        mainActivity.addActivityCallbacks(this);

        // Index 0 (search engines) has no provider. Folders share the provider of their item type,
        // so a shared provider is visited twice by the loop below.
        providers[1] = new FavoriteSyncManager(this);
        providers[2] = providers[1];
        providers[3] = new TypedContentHandler(this);

        providers[4] = new BookmarkSyncer(this);
        providers[5] = providers[4];

        for (LinkHandler dataSyncProvider : providers) {
            if (dataSyncProvider == null) {
                continue;
            }
            dataSyncProvider.load(mainActivity);
        }
        for (int i = 0; i < providers.length; i++) {
            if (providers[i] != null) {
                setDataHandler(i, providers[i].changes);
            }
        }

        enabled = UserAccount.isLoggedIn();
        if (enabled) {
            // Only the logged-in case schedules; a later login sets enabled but schedules nothing
            // by itself.
            scheduleSync(defaultDelay);
        }
    }

    public static LinkHandler[] getProviders(LinkSyncManager manager) {
        return manager.providers;
    }

    private static String toXmlString(Document document) {
        // Returns "" on any transform failure, and that empty body is still sent by
        // sendSyncRequest.
        String ret = "";
        try {
            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transFormer = transFactory.newTransformer();
            transFormer.setOutputProperty("indent", "no");
            transFormer.setOutputProperty("encoding", "utf-8");
            StreamResult xmlResult = new StreamResult(new StringWriter());
            DOMSource xmlSource = new DOMSource(document);
            transFormer.transform(xmlSource, xmlResult);
            Writer writer = xmlResult.getWriter();
            ret = writer.toString();
        } catch (Exception e) {
            Log.e("link", "getXML failed", e);
        }
        return ret;
    }

    /**
     * prepare to post a scheduled sync task.
     *
     * @param delay
     *            time to delay the task
     */
    private void postSyncTask(int delay) {
        // Removes any earlier post first, so at most one pending syncTask exists.
        handler.removeCallbacks(syncTask);
        handler.postDelayed(syncTask, delay);
        // scheduledWakeTime tracks the posted task; scheduledTime is left alone here, so
        // maybeScheduleSync can post earlier without moving the planned sync.
        scheduledWakeTime = System.currentTimeMillis() + delay;
    }

    /**
     * post a sync task after the send interval if auto sync is on and that is
     * earlier than the next scheduled sync.
     */
    private void maybeScheduleSync() {
        long millis = System.currentTimeMillis();
        // Only brings a sync forward: e.g. with sendInterval 10000 and a sync planned in 5 s,
        // nothing is posted.
        if (millis + sendInterval < scheduledTime) {
            int delay;
            delay = sendInterval;
            if (SettingsManager.getInstance().getBoolean("auto_sync")) {
                postSyncTask(delay);
            }
        }
    }

    /**
     * the sync begin point.
     *
     * schedule a sync task and update all scheduled times. Called when need to
     * do a appointed delay sync.
     *
     *@param delay
     *           the sync delay
     */
    final void scheduleSync(int delay) {
        // Unlike postSyncTask, this also moves scheduledTime, even when later than the current
        // one.
        scheduledTime = System.currentTimeMillis() + delay;
        postSyncTask(delay);
    }

    /**
     * build a pull request and send it.
     */
    final void sendSyncRequest() {
        if (!DeviceInfoUtils.isNetworkConnected(context)) {
            return;
        }

        // forceSync only bypasses the Wi-Fi-only setting; it is cleared below so it covers one
        // attempt.
        if (!DeviceInfoUtils.isWifiConnected(context)
            && SettingsManager.getInstance().getBoolean(
            "auto_sync_only_wifi") && !forceSync) {
            return;
        }

        forceSync = false;
        if (paused || !enabled) {
            return;
        }

        if (!UserAccount.isLoggedIn()) {
            return;
        }
        // Only one request at a time; a call during one is remembered and retried with delay 0
        // when the response or error arrives.
        if (requestInFlight) {
            syncQueued = true;
            return;
        }

        syncQueued = false;
        requestInFlight = true;
        SyncRequestBuilder requestBuilder = this.requestBuilder;
        // Builder state is reset before listeners fill it, since the builder is reused for every
        // request.
        requestBuilder.actionsElement = null;
        requestBuilder.document = requestBuilder.documentBuilder.newDocument();
        Arrays.fill(requestBuilder.syncStates, null);
        Arrays.fill(requestBuilder.pendingElements, null);
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((SyncListener) iterator.next()).sendChanges(requestBuilder);
        }

        // Elements are created in the fresh document; the root is attached only after listener
        // output has been gathered into it.
        Element root = requestBuilder.createElement("link");
        root.setAttribute("version", "2.0");
        Element clientInfo = requestBuilder.createElement("client_info");
        clientInfo.appendChild(requestBuilder.createTextElement("system", "andriod"));
        clientInfo.appendChild(requestBuilder.createTextElement("system_version",
            String.valueOf(Build.VERSION.SDK_INT)));
        clientInfo.appendChild(requestBuilder.createTextElement("build", "1007"));
        Context ownerContext = requestBuilder.owner.context;
        clientInfo.appendChild(requestBuilder.createTextElement("device",
            CommonUtils.computeDigestHex((DeviceInfoUtils.getDeviceIdentifier(ownerContext)
                + ownerContext.getPackageName()).getBytes(), "MD5")));
        clientInfo.appendChild(requestBuilder.createTextElement("product", "Sample Browser"));
        root.appendChild(clientInfo);
        if (requestBuilder.actionsElement != null) {
            root.appendChild(requestBuilder.actionsElement);
        }
        // A data element is sent only for types whose listener set a sync state; items queued for
        // a type without a state are dropped.
        for (int i = 0; i < requestBuilder.syncStates.length; i++) {
            if (requestBuilder.syncStates[i] != null) {
                Element data = requestBuilder.createElement("data");
                data.setAttribute("datatype", dataTypeNames[i]);
                data.setAttribute("syncstate", requestBuilder.syncStates[i]);
                if (requestBuilder.pendingElements[i] != null) {
                    Iterator elements = requestBuilder.pendingElements[i].iterator();
                    while (elements.hasNext()) {
                        data.appendChild((Element) elements.next());
                    }
                }
                root.appendChild(data);
            }
        }
        requestBuilder.document.appendChild(root);

        String xmlDoc = toXmlString(requestBuilder.document);

        Context context = this.context;
        httpRequest = new SyncHttpRequest(context, "https://link-sync.example/pull", responseHandler, handler);
        // The session cookie authenticates the pull; the request reports back on the main-thread
        // handler.
        httpRequest.connection.setBody(xmlDoc);
        httpRequest.addHeader("Cookie", this.accountManager.getCookie());
        httpRequest.addHeader("Content-Type", "application/xml");
        httpRequest.connection.send();
    }

    @Override
    public final void addListener(SyncListener listener) {
        listeners.add(listener);
    }

    @Override
    public final void removeDataHandler(int index) {
        // Index is a data-type code from dataTypeNames; out of range throws.
        dataHandlers[index] = null;
    }

    @Override
    public final void removeListener(SyncListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public final void requestSync() {
        // Ignored while logged out.
        if (enabled) {
            needsSync = true;
            maybeScheduleSync();
        }
    }

    @Override
    public final void scheduleSyncIfEarlier(int delay) {
        long currentMillis = System.currentTimeMillis();
        long newSyncTime = currentMillis + delay;
        if (scheduledTime > newSyncTime) {
            scheduleSync(delay);
        }
    }

    @Override
    public final void setDataHandler(int index, ChangeSink dataHandler) {
        dataHandlers[index] = dataHandler;
    }

    public final void forceSync() {
        // A force during an in-flight request is dropped rather than queued.
        if (!requestInFlight) {
            this.forceSync = true;
            sendSyncRequest();
        }
    }

    final void abortSync() {
        // Cleared first so the error path below does not schedule a queued sync.
        syncQueued = false;
        if (httpRequest != null) {
            SyncHttpRequest mRequest = httpRequest;
            if (mRequest.connection != null) {
                mRequest.connection.cancel(true);
                mRequest.connection = null;
            }
            httpRequest = null;
        }
        if (requestInFlight) {
            // Code 2 is excluded from retries in onSyncError, so an abort does not reschedule;
            // listeners still get onSyncDone(false).
            responseHandler.onSyncError(2);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        paused = false;
        // A sync missed while paused (its task ran and returned early) is run at once on resume.
        if (System.currentTimeMillis() > scheduledTime) {
            scheduleSync(0);
        } else if (needsSync) {
            maybeScheduleSync();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        DataOutputStream output = null;
        try {
            FileStorage storage = FileStorage.getInstance();
            output = new DataOutputStream(
                storage.openOutputStream("LinkClient", "state"));
            // Marker byte 1 precedes the intervals; the loader reads the three values in this
            // order.
            output.writeByte(1);
            output.writeInt(sendInterval);
            output.writeInt(pollInterval);
        } catch (IOException e) {
            Log.e("link", "write LinkClient state failed");
        } finally {
            CommonUtils.closeAllQuietly(output);
        }
        paused = true;
    }
}
