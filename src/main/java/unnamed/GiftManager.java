/*
 * Runs a periodic ping to a gift server. It loads saved thresholds and note state from
 * SharedPreferences and hands the thresholds to PingStats. A signed JSON ping goes out over HTTP
 * when a scheduled time passes, when a login brings credit, or when PingStats reports enough
 * usage. PingResponseHandler routes the answer back through GiftPingHost, where parseGiftJson
 * updates the next ping time, thresholds, credit and note, and saveState then persists them.
 * Failed pings are retried on the main-thread Handler with a doubling delay, and the pinging flag
 * keeps one request in flight at a time.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public final class GiftManager implements GiftPingHost, UserAccountListener {
    int lastNoteId = -1;
    int curNoteId = -1;
    private String popedDialogId = "N/A";
    private String tid;
    /**
     * 0 means ping at the next checkPingTime; saveState writes -2 back as -1.
     */
    private long nextPingTime = -1; // -1: none, -2: no scheduled ping, other: milliseconds time
    /**
     * Both thresholds are -1 when unset or rejected on load, which turns the matching check in
     * PingStats off.
     */
    private int pagesPerPing = -1;
    private int bytesPerPing = -1;
    private int accuCredit = 0;
    /**
     * Stays 1 until a response carries status 0; parseGiftJson returns whether it is 0.
     */
    private int giftStatus = 1;
    private boolean pinging = false;
    private boolean pingFailed = false;
    /**
     * Counts failed attempts since the last reset; it sets the retry delay and stops retries after
     * the fourth.
     */
    private int retryCount = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pingRunnable = new GiftPingTask(this);
    /**
     * True on an emulator, where sendPing never sends.
     */
    private final boolean disabled;

    final PingStats stats;
    private String savedDialogId;

    private final SharedPreferences preferences;
    private String curNote;

    GiftManager(SharedPreferences preferences) {
        EventBus.register(new GiftEventHandler(this), EventThread.Main);

        disabled = DeviceInfoUtils.isEmulator(AppContext.getMainActivity());

        this.preferences = preferences;
        UserAccount.getInstance().addListener(this);
        stats = new PingStats();

        // load data
        nextPingTime = this.preferences.getLong("next_ping_time", -1);
        pagesPerPing = this.preferences.getInt("pages_per_ping", -1);
        // Saved thresholds below 5 pages or 1 MiB (1048576 bytes) are dropped to -1, disabling
        // that check until a response sets one.
        if (pagesPerPing != -1 && pagesPerPing < 5)
            pagesPerPing = -1;
        bytesPerPing = this.preferences.getInt("bytes_per_ping", -1);
        if (bytesPerPing != -1 && bytesPerPing < 1024 * 1024)
            bytesPerPing = -1;
        lastNoteId = this.preferences.getInt("gift2_last_note_id", -1);
        curNoteId = this.preferences.getInt("gift2_cur_note_id", 0);
        curNote = this.preferences.getString("gift2_cur_note", null);
        savedDialogId = this.preferences.getString("gift2_poped_dialog_id", "N/A");
        // Thresholds reach stats before any usage is checked; notifyNote then posts a saved note
        // whose id still differs from lastNoteId.
        syncPingStats();
        notifyNote();
    }


    /**
     * Parse HTTP response as JSONObject
     *
     * @param response Server's response as JSON string
     * @return true if the gift status in the response is 0
     */
    private boolean parseGiftJson(String response) {
        // Cleared before parsing so that even a malformed reply frees the next ping and drops the
        // old tid.
        pinging = false; // reset pinging status
        tid = null;
        try {
            JSONObject gift = new JSONObject(response);
            // get next ping time
            nextPingTime = gift.optLong("next_ping", -1);
            // Example: next_ping 60000 received at time T stores T + 60000; 0 is kept, while a
            // negative or missing value becomes -2.
            if (nextPingTime > 0) { // delay from now in milliseconds
                nextPingTime += System.currentTimeMillis();
            } else if (nextPingTime != 0) {
                nextPingTime = -2;
            }
            // traffic and page views
            JSONObject gift2 = gift.optJSONObject("gift");
            // Without a gift block the status stays 1 and the method returns false.
            giftStatus = 1;
            if (gift2 != null) {
                int getBytesPerPing = gift2.optInt("next_ping_data", bytesPerPing);
                int getPagesPerPing = gift2.optInt("next_ping_page", pagesPerPing);
                // Missing fields default to the current values, so stats are resynced only when
                // the server changes one.
                if (getBytesPerPing != bytesPerPing || getPagesPerPing != pagesPerPing) {
                    bytesPerPing = getBytesPerPing;
                    pagesPerPing = getPagesPerPing;
                    syncPingStats();
                }
                tid = gift2.optString("tid", null);
                // credits has earned in the past
                accuCredit = gift2.optInt("accu_credit", 0);
                UserAccount account = UserAccount.getInstance();
                // The credit setting is 0 for a logged-in user and mirrors accu_credit otherwise.
                if (account.isLoggedIn()) {
                    SettingsManager.getInstance().setInt("oupeng_user_credit", 0);
                } else {
                    SettingsManager.getInstance().setInt("oupeng_user_credit", accuCredit);
                }

                JSONObject note = gift2.optJSONObject("note");
                if (note != null) {
                    // parse a new note
                    int noteId = note.optInt("id", -1);
                    String noteData = note.optString("content", null);
                    // A note without an id is ignored; one with an id becomes current and is
                    // posted if it differs from lastNoteId.
                    if (noteId != -1) {
                        curNoteId = noteId;
                        curNote = noteData;
                        if (lastNoteId == 0) { // first time
                            lastNoteId = noteId;
                        }
                        notifyNote();
                    }
                }
                giftStatus = gift2.optInt("status", 1);
            }
            // State is saved only after a full parse; on JSONException the fields set before the
            // error stay in memory unsaved and pingFailed is set.
            saveState();
            pingFailed = false;
        } catch (JSONException jex) {
            pingFailed = true;
        }
        return giftStatus == 0;
    }

    /**
     * Posts whenever curNoteId is set and differs from lastNoteId; lastNoteId isn't changed here,
     * so each call posts again until the two match.
     */
    private void notifyNote() {
        if (curNoteId != lastNoteId && -1 != curNoteId) {
            EventBus.post(new GiftNoteEvent(curNoteId, curNote));
        }
    }

    /**
     * Ignored while a request is in flight; otherwise clears the retry count and sends at once
     * instead of through the handler.
     */
    private void resetAndPing() {
        if (!pinging) {
            retryCount = 0;
            sendPing();
        }
    }

    private void schedulePing() {
        // The delay is 2000 ms shifted by retryCount, so successive failures wait 4, 8, 16 and 32
        // seconds; once retryCount passes 3, nothing is scheduled until a reset.
        if (retryCount <= 3) {
            if (pingFailed)
                ++retryCount;
            // Removing first keeps a single pending runnable.
            cancelPing();
            handler.postDelayed(pingRunnable, 2000 << retryCount);
        }
    }

    private void cancelPing() {
        handler.removeCallbacks(pingRunnable);
    }

    private void syncPingStats() {
        stats.host = this;
        stats.pagesThreshold = getInt("pages_per_ping");
        stats.bytesThreshold = getInt("bytes_per_ping");
    }

    /**
     * Unknown keys give null; stid is the tid from the last parsed response.
     */
    @Override
    public final String getString(String key) {
        String result = null;
        if (key.equals("ping_server")) {
            result = "https://gift.example/v2/api/notify";
        } else if (key.equals("oupeng_id")) {
            result = DeviceInfoUtils.getDeviceIdentifier(AppContext.getMainActivity());
        } else if (key.equals("stid")) {
            result = tid;
        }
        return result;
    }

    /**
     * Threshold pings from PingStats come through here: any pending retry is replaced and a ping
     * is scheduled 2 s later, or 4 s later if the last attempt failed.
     */
    @Override
    public final void onPingReset() {
        cancelPing();
        retryCount = 0;
        schedulePing();
    }

    @Override
    public final void onLoginChanged(boolean isLogin) {
        // On login the passport falls back to the stored setting and becomes the profile uid sent
        // with later pings, and reaction reporting turns on.
        if (isLogin) {
            UserAccount account = UserAccount.getInstance();
            if (TextUtils.isEmpty(account.passport)) {
                account.passport = SettingsManager.getInstance().getString("oupeng_user_passport");
            }
            String uid = account.passport;
            UserProfile.getInstance().put("reaction", true);
            UserProfile profile = UserProfile.getInstance();
            profile.store.put("uid", uid);
            profile.save();
            stats.reactionOn = true;
            // Pings at once only when there is credit.
            checkCreditPing();
        } else {
            // The logout ping is built before reaction is switched off, so its body still reports
            // the previous reaction flag.
            resetAndPing();
            UserProfile.getInstance().put("reaction", false);
            stats.resetCounters();
            stats.reactionOn = false;
        }
    }

    /**
     * Unknown keys give -1, the same value as an unset threshold.
     */
    @Override
    public final int getInt(String key) {
        int result = -1;
        if (key.equals("bytes_per_ping")) {
            result = bytesPerPing;
        } else if (key.equals("pages_per_ping")) {
            result = pagesPerPing;
        } else if (key.equals("accu_credit")) {
            result = accuCredit;
        }
        return result;
    }

    /**
     * Frees the in-flight flag and queues a retry with a longer delay.
     */
    @Override
    public final void onPingFailed() {
        pinging = false;
        pingFailed = true;
        schedulePing();
    }

    @Override
    public final void onRefresh() {
        // empty method
    }

    @Override
    public final boolean parseResponse(String data) {
        return parseGiftJson(data);
    }

    final void checkPingTime() {
        // A positive value is an absolute time; ping once it has passed.
        if (nextPingTime > 0) {
            long time = nextPingTime - System.currentTimeMillis();
            if (time < 0) {
                resetAndPing();
            }
        } else if (nextPingTime > -2) {
            // 0 and -1 are moved to -2 before pinging, so this case pings once, until a response
            // or a restart changes the value.
            nextPingTime = -2;
            resetAndPing();
        };
    }

    final void checkCreditPing() {
        UserAccount.getInstance();
        // Pings only for a logged-in user with credit above 0.
        if (UserAccount.getCredit() > 0 && UserAccount.isLoggedIn()) {
            resetAndPing();
        }
    }

    final void sendPing() {
        // Needs no request in flight, a non-emulator device and a network; a pending scheduled
        // ping is then cancelled so it can't fire during this one.
        if (!pinging && !disabled && DeviceInfoUtils.isNetworkConnected(AppContext.getAppContext())) {
            cancelPing();
            pinging = true;
            // Copied so the response handler can tell how many retries preceded this request.
            stats.retryCount = retryCount;

            JSONObject postJson = new JSONObject();
            StringEntity body;
            try {
                postJson.put("ver", "2.1");
                ProfileValue uid = (ProfileValue) UserProfile.getInstance().store.values.get("uid");
                // The uid is the one stored on login, or empty when there is none.
                postJson.put("uid", uid != null ? uid.text : "");
                postJson.put("reaction", stats.reactionOn);
                JSONObject expeJson = new JSONObject();
                expeJson.put("turbo_usage", stats.turboUsage);
                expeJson.put("turbo_saved", stats.turboSaved);
                expeJson.put("accu_credit", UserProfile.getInstance().getInt("accu_credit"));
                postJson.put("user_exp", expeJson);
                // The signature covers every field put so far and is sent under tid, so a field
                // must be added before this step to be signed.
                postJson.put("tid", stats.buildSignature(postJson));
                body = new StringEntity(postJson.toString());
            } catch (JSONException | UnsupportedEncodingException e) {
                return;
            }
            PingResponseHandler responseHandler = new PingResponseHandler(stats);
            HttpHelper.post(AppContext.getAppContext(), stats.host.getString("ping_server"),
                    new Header[]{new BasicHeader("X-nHorizon-Oupeng-ID", stats.host.getString("oupeng_id"))},
                    body, "application/json", responseHandler);
            // Blocks PingStats threshold checks until onPingFinished.
            stats.pinging = true;
        }
    }

    final void saveState() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("pages_per_ping", pagesPerPing);
        editor.putInt("bytes_per_ping", bytesPerPing);
        // Always writes popedDialogId and mirrors it into savedDialogId.
        editor.putString("gift2_poped_dialog_id", popedDialogId);
        savedDialogId = popedDialogId;
        editor.putString("gift2_poped_app_version", AppContext.getPackageInfo2(AppContext.getMainActivity()).versionName);
        long nextTime = nextPingTime;
        if (nextPingTime == -2) { // Permit to send ping one more time.
            nextTime = -1;
        }
        editor.putLong("next_ping_time", nextTime);
        // Note fields are written only when set, so unset values keep what was saved before.
        if (lastNoteId != -1) {
            editor.putInt("gift2_last_note_id", lastNoteId);
        }
        if (!TextUtils.isEmpty(curNote)) {
            editor.putString("gift2_cur_note", curNote);
        }
        if (curNoteId != -1) {
            editor.putInt("gift2_cur_note_id", curNoteId);
        }

        editor.apply();
    }
}
