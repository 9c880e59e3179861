/*
 * Splits space-separated turbo service messages and passes each to a chain of handlers, errors
 * before info, stopping at the first handler that accepts it. While IpFetcher reports that it is
 * running, messages are buffered. flushPending replays them once an IpChangedEvent arrives.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class TurboMessageProcessor {
	private List handlers;
	private List pendingMessages;

	public TurboMessageProcessor() {
		super();
		EventBus.register(new TurboEventListener3(this), EventThread.Main);
		this.handlers = new LinkedList();
		this.pendingMessages = new ArrayList();
		this.handlers.add(new TurboErrorLogger());
		this.handlers.add(new TurboInfoLogger());
	}

	/**
	 * Messages that no handler accepts are dropped.
	 */
	private void dispatch(final String[] array) {
		for(final Object handler : this.handlers) {
			if(((TurboMessageHandler)handler).handle(array)) {
				break;
			}
		}
	}

	final void flushPending() {
		synchronized(this) {
			final Iterator<String[]> iterator = this.pendingMessages.iterator();
			while(iterator.hasNext()) {
				this.dispatch(iterator.next());
			}
			this.pendingMessages.clear();
		}
	}

	public final void onMessage(final String message) {
		synchronized(this) {
			if(message != null) {
				final String[] split = message.split(" ");
				// Null messages, and messages with fewer than two tokens, are dropped.
				if(split.length >= 2) {
					// Held back until the pending event arrives, see flushPending.
					if(IpFetcher.isRunning()) {
						this.pendingMessages.add(split);
					}
					else {
						this.dispatch(split);
					}
				}
			}
		}
	}
}
