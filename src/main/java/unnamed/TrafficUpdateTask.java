/*
 * Adds one traffic report from the turbo service binder to the shared TurboStats counters on the
 * main thread, and announces it through EventBus.
 */
package unnamed;

final class TrafficUpdateTask implements Runnable {
	final TurboServiceBinder2 owner;
	final long bytes;
	final long elapsedTime;

	TrafficUpdateTask(final TurboServiceBinder2 owner, final long uncompressedBytes, final long compressedBytes) {
		super();
		this.owner = owner;
		this.bytes = uncompressedBytes;
		this.elapsedTime = compressedBytes;
	}

	@Override
	public final void run() {
		final TurboStats instance = TurboStats.getInstance();
		final long bytes = this.bytes;
		final long elapsedTime = this.elapsedTime;
		long elapsedTime2;
		// The second value is raised to at least the first: 300 and 1000 stay 300 and 1000, while
		// 1000 and 300 become 1000 and 1000.
		if(bytes > elapsedTime) {
			elapsedTime2 = bytes;
		}
		else {
			elapsedTime2 = elapsedTime;
		}
		instance.monthCompressedBytes += bytes;
		instance.compressedBytes += bytes;
		instance.startTime += bytes;
		instance.monthUncompressedBytes += elapsedTime2;
		instance.originalBytes += elapsedTime2;
		instance.sessionCompressedBytes += elapsedTime2;
		// These six counters grow only while compression is enabled.
		if(instance.compressionEnabled) {
			instance.totalCompressedBytesPrev += bytes;
			instance.lastSavedBytes += bytes;
			instance.sessionUncompressedBytes += bytes;
			instance.totalUncompressedBytesPrev += elapsedTime2;
			instance.lastSavedPeriod += elapsedTime2;
			instance.lastUpdateTime += elapsedTime2;
		}
		EventBus.post(new LongPair(bytes, elapsedTime2));
	}
}
