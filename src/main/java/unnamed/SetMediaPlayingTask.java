package unnamed;

final class SetMediaPlayingTask implements Runnable {
    final JsBridge bridge;
    final boolean playing;

    SetMediaPlayingTask(JsBridge bridge, boolean playing) {
        this.bridge = bridge;
        this.playing = playing;
    }

    @Override
    public final void run() {
        if (this.bridge.tab.webView != null) {
            this.bridge.tab.webView.setMediaPlaying(this.playing);
        }
    }
}
