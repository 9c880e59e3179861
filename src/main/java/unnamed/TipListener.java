package unnamed;

/**
 * Keeps the bottom tips out of sight while the bottom navigation bar is hidden.
 */
final class TipListener {

    private TipListener() {
    }

    /**
     * The byte argument is ignored; it only reaches the private constructor.
     */
    TipListener(byte unused) {
        this();
    }

    @Subscribe
    public final void onNavigationBarEvent(NavigationBarEvent event) {
        // Tips are hidden exactly while the bar is not shown.
        CommonUtils.setHidden(!event.shown);
    }
}
