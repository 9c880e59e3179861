/*
 * Runnable that wires a new downloads fragment to the main activity.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

/**
 * Creates the downloads fragment and posts it in a ResumeEvent.
 */
public final class CoreInitRunnable implements Runnable {
	final OperaMainActivity activity;
	public CoreInitRunnable(OperaMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
        DownloadsFragment downloadsFragment = DownloadsFragment.newInstance();
        // The host is set before posting, so any subscriber receives a fragment that already
        // points at the activity.
        downloadsFragment.selectionHost = this.activity;
        EventBus.post(new ResumeEvent(downloadsFragment));
    }
}
