/*
 * Base for per-data-type sync handlers driven through SyncListener. sendChanges writes actions and
 * items into a request and sets dirty; applyRemote then applies the reply collected in changes
 * through the subclass's applyChanges and clears dirty, so each reply is handled once and only
 * after a send. saveLocalState and load persist the flags per handler id, with subclass data
 * appended through writeState and readState.
 */
package unnamed;

import android.util.Log;

import com.opera.android.OperaMainActivity;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 各种数据的快同步实现;记录同步状态等
 */
public abstract class LinkHandler implements SyncListener {
    public boolean enabled = true;
    protected final LinkManager manager;
    protected int handlerId;
    /**
     * Set by sendChanges and cleared by applyRemote; while false, applyRemote returns at once.
     */
    protected boolean dirty = false;
    /**
     * Copied from changes.complete after a reply; while true, sendChanges resyncs and applyRemote
     * schedules another sync.
     */
    protected boolean remoteEnabled = false;
    /**
     * "0" after reset or when a resync is forced; while it is "0", a handler with remote sync off
     * sends a merge.
     */
    private String lastState = "0";
    protected boolean buildingPayload = false;
    protected final ChangeSet changes = new ChangeSet();

    LinkHandler(LinkManager manager) {
        this.manager = manager;
    }

    /**
     * Only a negative count together with status 2 passes the check.
     */
    protected static void warnUnknownItem(int count, SyncItem item) {
        if (count < 0 && item.status == 2) {
            String.format(Locale.US, "Try to modify an unexisted item %s, treat it as add", item.guid);
        }
    }

    protected static boolean isRemoval(SyncItem item) {
        return item.status == 0;
    }

    public String getDisplayName(String flags) {
        return "";
    }

    public final void reset() {
        lastState = "0";
        dirty = false;
        remoteEnabled = false;
        onSyncStateChanged(false);
        clearData();
        saveLocalState();
    }

    /**
     * Clears the reply buffer before sending, so applyRemote sees only this cycle's changes. With
     * remote sync on, lastState is forced to "0" and a resync is sent. With it off and never
     * synced, syncable handlers send a merge first.
     */
    public void sendChanges(SyncRequest request) {
        dirty = true;
        changes.changes.clear();
        // complete and state are reset too, so a reply that sets neither turns remote sync off and
        // keeps lastState.
        changes.complete = false;
        changes.state = null;

        if (remoteEnabled) {
            lastState = "0";
            request.addResyncAction(handlerId);
            onLocalChange();
        } else if(lastState.equals("0")) {
            if(isSyncable()) {
                request.addMergeAction(handlerId);
            }
            onLocalChange();
        }

        // Always sent, after any resync or merge and before the items.
        request.setSyncState(handlerId, lastState);
        writeItems(request);
        finishSync();
    }

    /**
     * Registers with the manager first through setEnabled(true), then overwrites the flags from
     * the state file; if reading fails, the handler keeps its current flags and its data is
     * cleared.
     */
    public void load(OperaMainActivity ctx) {
        handlerId = getType();
        setEnabled(true);
        DataInputStream dis = null;

        try {
            dis = new DataInputStream(FileStorage
                    .getInstance().openInputStream("LinkHandler" + handlerId, "localState"));
            dis.readByte();
            // Values go into locals so the fields change only after readState has also succeeded.
            final boolean enabled;
            final String lastState;
            final boolean remoteEnabled;
            enabled = dis.readBoolean();
            lastState = dis.readUTF();
            remoteEnabled = dis.readBoolean();
            readState(dis);
            setEnabled(enabled);
            this.lastState = lastState;
            this.remoteEnabled = remoteEnabled;
        } catch (IOException ignored) {
            Log.e("link", "load link handler " + handlerId + " local state failed");
            clearData();
        } finally {
            CommonUtils.closeAllQuietly(dis);
        }
    }

    protected abstract void readState(DataInput input) throws IOException;
    protected abstract void writeState(DataOutput output) throws IOException;

    /**
     * Does nothing unless a send happened. prepareSync runs for both outcomes; a failed round only
     * clears dirty, leaving the flags and the saved state as they were.
     */
    public void applyRemote(boolean success) {
        if (!dirty) {
            return;
        }

        prepareSync();

        if (!success) {
            dirty = false;
        } else {
            boolean remoteEnabled = this.remoteEnabled;
            buildingPayload = true;

            try {
                applyChanges();
                this.remoteEnabled = changes.complete;

                if (changes.state != null) {
                    lastState = changes.state;
                }
            } catch (SyncFailure e) {
                Log.e("link", "Error when applyRemoteChanges", e);
                // The flag is set to the opposite of its value before this call: false before
                // becomes true, which then schedules another sync below.
                remoteEnabled = !remoteEnabled;
                this.remoteEnabled = remoteEnabled;
            }

            saveLocalState();
            dirty = false;
            buildingPayload = false;

            if (this.remoteEnabled) {
                manager.scheduleSyncIfEarlier(0);
            }
        }
    }

    protected abstract int getType();
    protected abstract void writeItems(SyncRequest request);
    protected abstract void onSyncStateChanged(boolean enabled);
    protected final void fail(String reason) throws SyncFailure{
        throw new SyncFailure(getType(), reason);
    }

    /**
     * Disabling first drops any pending reply through flushPending, then unregisters.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;

        if (!enabled) {
            flushPending();
            manager.removeListener(this);
        } else {
            manager.removeListener(this);
            manager.addListener(this);
        }
    }

    protected boolean isSyncable() {
        return false;
    }
    protected abstract void prepareSync();
    protected abstract void finishSync();
    protected abstract void applyChanges() throws SyncFailure;
    protected abstract void clearData();
    protected abstract void onLocalChange();

    protected final void notifyChanged() {
        if (enabled) {
            manager.requestSync();
        }
    }

    protected final void flushPending() {
        if (dirty) {
            applyRemote(false);
        }
    }

    /**
     * Field order here must match load: version byte 1, enabled, lastState, remoteEnabled, then
     * subclass state. Write errors are only logged.
     */
    protected final void saveLocalState() {
        DataOutputStream out = null;

        try {
            out = new DataOutputStream(FileStorage
                    .getInstance().openOutputStream("LinkHandler" + handlerId, "localState"));
            out.writeByte(1);
            out.writeBoolean(enabled);
            out.writeUTF(lastState);
            out.writeBoolean(remoteEnabled);
            writeState(out);
        } catch (IOException ignored) {
            Log.e("link", "write link handler " + handlerId + " local state failed");
        } finally {
            CommonUtils.closeAllQuietly(out);
        }
    }
}
