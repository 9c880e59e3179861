/*
 * One queued snapshot request: the session to resume and capture, and the callback that gets the
 * result. The byte argument is ignored.
 */
package unnamed;

final class PendingRequest2 {
    public final StartPageSession session;
    public final LoadCallback callback;

    private PendingRequest2(StartPageSession session, LoadCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    PendingRequest2(StartPageSession session, LoadCallback callback, byte paramByte) {
        this(session, callback);
    }
}
