package unnamed;

/**
 * Hooks for menu lifecycle and visibility changes.
 */
public interface LifecycleCallbacks {
    void onStart2();

    void onToggle(final boolean isShowing);

    void onResume2();

    void onPause2();

    void onStop2();
}
