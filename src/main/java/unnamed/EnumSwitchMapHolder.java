/*
 * Tables that map enum ordinals to small case numbers for switch statements: PUSHED maps to 1,
 * LOADING to 2 and POPUP to 1. Every other slot stays 0.
 */
package unnamed;

public final class EnumSwitchMapHolder {
    public static final int[] contentStateMap = new int[ContentState.values().length];
    static final int[] displayModeMap;

    static {
        // A NoSuchFieldError leaves that slot at 0 and does not stop class initialization.
        try {
            contentStateMap[ContentState.PUSHED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            contentStateMap[ContentState.LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        displayModeMap = new int[DisplayMode.values().length];
        try {
            displayModeMap[DisplayMode.POPUP.ordinal()] = 1;
        } catch (NoSuchFieldError e3) {
        }
    }
}
