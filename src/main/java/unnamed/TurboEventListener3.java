/*
 * Flushes the processor's held-back turbo messages when an IpChangedEvent arrives on the main
 * thread.
 */
package unnamed;

final class TurboEventListener3 {
	final TurboMessageProcessor processor;

	TurboEventListener3(final TurboMessageProcessor processor) {
		super();
		this.processor = processor;
	}

	@Subscribe
	public final void onEvent(final IpChangedEvent ipChangedEvent) {
		this.processor.flushPending();
	}
}
