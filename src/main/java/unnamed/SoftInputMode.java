/*
 * Soft input modes that SoftInputModeApplier passes to SoftInputManager.
 */
package unnamed;

public enum SoftInputMode {
    ADJUST_RESIZE,
    ADJUST_NOTHING,
    ADJUST_PAN
}
