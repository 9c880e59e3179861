/*
 * Popup placement; BELOW puts the arrow under the content, with the popup above the anchor.
 */
package unnamed;

public enum VerticalPosition {
    NONE,
    ABOVE,
    BELOW
}
