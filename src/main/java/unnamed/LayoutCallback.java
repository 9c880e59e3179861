package unnamed;

/**
 * Run once after the next layout of a view (ViewUtils.runOnNextLayout).
 */
public interface LayoutCallback {
    void onLayout();
}
