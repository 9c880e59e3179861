/*
 * Runnable that carries a session's load arguments to a later looper turn and queues them there;
 * postSession schedules it only when the cached image can't answer at once, and requestSession
 * checks that again.
 */
package unnamed;

final class LoadSessionTask implements Runnable {
    final StartPageController owner;
    final StartPageSession session;
    final LoadCallback callback;
    final int index;
    final LoadListener2 source;

    LoadSessionTask(StartPageController owner, StartPageSession session, LoadCallback callback, int index, LoadListener2 source) {
        this.owner = owner;
        this.session = session;
        this.callback = callback;
        this.index = index;
        this.source = source;
    }

    @Override
    public final void run() {
        owner.requestSession(session, callback, index, source);
    }
}
