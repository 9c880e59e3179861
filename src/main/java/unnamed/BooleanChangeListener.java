package unnamed;

/**
 * Told the new value each time a two-state control changes.
 */
public interface BooleanChangeListener {
    /**
     * checked is the control's state after the change.
     */
    void onChanged(boolean checked);
}
