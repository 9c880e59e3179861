package unnamed;

/**
 * How a tip is shown. POPUP: a view over the main UI that fades in and out.
 */
public enum TipType {
    /**
     * The only type, so every tip is a popup.
     */
    POPUP
}
