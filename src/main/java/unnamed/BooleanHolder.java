package unnamed;

/**
 * Wrapping helper for a boolean.
 */
public class BooleanHolder {
    /**
     * Mutable boolean, public so callers can read and set it directly.
     */
    public boolean enabled;
}
