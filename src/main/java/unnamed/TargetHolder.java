/*
 * Holds a single BaseItem, set once at construction and never reassigned.
 */
package unnamed;

public class TargetHolder {

    public TargetHolder(BaseItem baseitem) {
        target = baseitem;
    }
    public final BaseItem target;
}
