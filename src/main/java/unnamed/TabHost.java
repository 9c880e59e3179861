package unnamed;

/**
 * What the tabs' host does for all of its tabs: media playback and the page font size.
 */
public interface TabHost {
    /**
     * Acts on every tab at once; a single tab uses pauseMedia or resumeMedia.
     */
    void toggleMediaPlayback();

    void setFontSize(int fontSize);
}
