/*
 * Tracks the binding to the turbo service. Connecting stores the service binder and starts a
 * ServiceInfoTask on the thread pool. Disconnecting reports a crash error, drops the binder and
 * resets the port.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;

final class TurboServiceConnection2 implements ServiceConnection {
	final TurboServiceConnection owner;

	TurboServiceConnection2(final TurboServiceConnection owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onServiceConnected(final ComponentName componentName, final IBinder service) {
		synchronized(this.owner.serviceLock) {
			this.owner.service = service;
		}
		new ServiceInfoTask(this.owner, (byte) 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public final void onServiceDisconnected(final ComponentName componentName) {
		synchronized(this.owner) {
			// Goes through the usual handler chain, so the error can be buffered or, while the
			// device is offline, suppressed.
			this.owner.messageProcessor.onMessage("ERROR turboSeriviceCrash");
		}
		synchronized(this.owner.serviceLock) {
			this.owner.service = null;
		}
		this.owner.updatePort(-1);
	}
}
