package unnamed;

/**
 * A page told the video it plays: the page's URL and title, the video's source, and whether the
 * tab is in night mode.
 */
public class VideoSrcEvent {
    public final String url;
    public final String title;
    /**
     * The video's own source, as against url, which is the page's.
     */
    public final String src;
    public final boolean nightMode;

    public VideoSrcEvent(String url, String title, String src, boolean nightMode) {
        this.url = url;
        this.title = title;
        this.src = src;
        this.nightMode = nightMode;
    }
}
