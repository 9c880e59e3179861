package unnamed;

/**
 * Set on a scroll view to be told when its scrolling has come to rest; the idle tasks of
 * ObservableScrollView and ScrollAwareHorizontalScrollView look it up.
 */
public interface ScrollCallback {
}
