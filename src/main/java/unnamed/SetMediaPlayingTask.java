package unnamed;

import com.opera.android.op.WebMediaPlayState;

final class SetMediaPlayingTask implements Runnable {
    final JsBridge bridge;
    final boolean playing;

    SetMediaPlayingTask(JsBridge bridge, boolean playing) {
        this.bridge = bridge;
        this.playing = playing;
    }

    @Override
    public final void run() {
        // Checked again on the main thread, because the web view may have changed between posting
        // and running.
        if (this.bridge.tab.webView != null) {
            // The page reports whether its media plays: that is the part's media state.
            this.bridge.tab.setMediaPlayState(this.playing ? WebMediaPlayState.MediaPlaying : WebMediaPlayState.MediaInactive);
        }
    }
}
