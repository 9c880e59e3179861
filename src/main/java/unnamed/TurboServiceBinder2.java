/*
 * Receives transactions from the turbo service on binder threads and forwards them to the owning
 * connection, mostly by posting work to its main handler.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcel;

final class TurboServiceBinder2 extends Binder {
	final TurboServiceConnection owner;

	TurboServiceBinder2(final TurboServiceConnection owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected final boolean onTransact(final int code, final Parcel parcel, final Parcel reply, final int flags) {
		boolean b = true;
		// Code 3 carries two longs, 6 an int proxy state, 9 a log string and 7 a message string.
		// Each is read in the order the sender wrote it, and any other code returns false.
		switch(code) {
			default: {
				b = false;
				break;
			}
			case 3: {
				final long long1 = parcel.readLong();
				final long long2 = parcel.readLong();
				this.owner.mainHandler.post(new TrafficUpdateTask(this, long1, long2));
				break;
			}
			case 6: {
				final int state = parcel.readInt();
				synchronized(this.owner) {
					this.owner.proxyState = state;
				}
				this.owner.mainHandler.post(this.owner.statusUpdater);
				break;
			}
			case 9: {
				this.owner.mainHandler.post(new TurboLogTask(this, parcel.readString()));
				break;
			}
			case 7: {
				synchronized(this.owner) {
					this.owner.messageProcessor.onMessage(parcel.readString());
				}
				break;
			}
		}
		return b;
	}
}
