/*
 * Outcome passed to ResendDataListener: either button, or CANCELLED from release.
 */
package unnamed;

public enum DialogChoice {
    POSITIVE, NEGATIVE, CANCELLED;
}
