/*
 * Two states telling whether the app is in the background or the foreground.
 */
package unnamed;

public enum RunningState {
    BACKGROUND,
    FOREGROUND
}
