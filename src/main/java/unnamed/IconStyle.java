package unnamed;

/**
 * How LetterIconFactory draws a site icon: on a white circle or not, and with the site's favicon
 * in place of its letter when there is one.
 */
public enum IconStyle {
    /**
     * Drawn without a circle, with the favicon used when there is one.
     */
    OUPENG_11(false, true);

    private final boolean circle;
    private final boolean image;

    IconStyle(boolean circle, boolean image) {
        this.circle = circle;
        this.image = image;
    }

    public boolean hasCircle() {
        return this.circle;
    }

    public boolean hasImage() {
        return this.image;
    }

    /** Nothing to set up for a style that has no resources of its own. */
    public void prepare() {
    }
}
