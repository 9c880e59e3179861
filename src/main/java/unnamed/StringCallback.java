package unnamed;

/**
 * A callback that can be completed with or without a string result.
 */
public interface StringCallback {
    /**
     * Completes the callback without a result.
     */
    void onCancel();

    void onResult(String result);
}
