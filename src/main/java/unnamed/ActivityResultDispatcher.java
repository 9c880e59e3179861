/*
 * Starts activities for a result on one Activity and routes each result back by its request code.
 * startForResult picks a code, launches the intent and stores the callback under that code. The
 * activity must pass its results to handleActivityResult, which removes the entry and runs the
 * callback. When no callback is stored, it shows a stored toast message instead.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Toast;

import java.io.Serializable;
import java.util.HashMap;

public final class ActivityResultDispatcher {
    protected Activity activity;
    /**
     * Pending callbacks keyed by request code; each is removed once its result is handled.
     */
    protected SparseArray callbacks;
    private int requestCodeBase = 0;
    private int requestCounter = 0;
    /**
     * Messages keyed by Integer request code; one is shown as a short toast when a result arrives
     * with no callback for that code.
     */
    protected HashMap toastMessages;

    public ActivityResultDispatcher(Activity activity) {
        this.activity = activity;
        this.callbacks = new SparseArray();
        this.toastMessages = new HashMap();
    }

    public final void sendBroadcastIntent(Intent intent) {
        this.activity.sendBroadcast(intent);
    }

    public final void restoreErrorState(Bundle bundle) {
        if (bundle != null) {
            // A non-HashMap value is ignored, and the current map is kept.
            Serializable serializable = bundle.getSerializable("window_callback_errors");
            if (serializable instanceof HashMap) {
                this.toastMessages = (HashMap) serializable;
            }
        }
    }

    public final boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        ActivityResultCallback callback = (ActivityResultCallback) this.callbacks.get(requestCode);
        this.callbacks.delete(requestCode);
        String str = (String) this.toastMessages.remove(Integer.valueOf(requestCode));
        boolean rv;
        // A callback takes precedence over a message. Both entries were already removed above, so
        // a second result with the same code returns false.
        if (callback != null) {
            callback.onResult(this, resultCode, this.activity.getContentResolver(), intent);
            rv = true;
        } else if (str != null) {
            if (str != null) {
                Toast.makeText(this.activity, str, 0).show();
            }
            rv = true;
        } else {
            rv = false;
        }
        return rv;
    }

    public final boolean startForResult(Intent intent, ActivityResultCallback callback) {
        // Codes cycle from 1000 to 1099. After code 1099 the counter wraps from 99 to 0, so code
        // 1000 is reused and overwrites any callback still waiting under it. The counter advances
        // even when the launch fails.
        int requestCode = this.requestCounter + 1000;
        this.requestCounter = (this.requestCounter + 1) % 100;
        try {
            this.activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        // The callback is stored only after a successful launch, so a missing activity leaves no
        // stale entry.
        this.callbacks.put(requestCode, callback);
        return true;
    }
}
