package unnamed;

/**
 * Receives a string value.
 */
public interface StringCallback2 {
    /**
     * Receives the value as given; nothing here rules out null.
     */
    void onValue(String value);
}
