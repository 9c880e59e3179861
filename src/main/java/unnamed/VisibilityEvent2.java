/*
 * Carries a visibility flag; sessions post true from reset and false from show.
 */
package unnamed;

public class VisibilityEvent2 {
    public final boolean visible;

    VisibilityEvent2(boolean opened) {
        visible = opened;
    }
}
