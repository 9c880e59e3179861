package unnamed;

/**
 * Runs once, on the next layout pass of the view given to ViewUtils.runOnNextLayout.
 */
interface LayoutCallback {
    void onLayout();
}
