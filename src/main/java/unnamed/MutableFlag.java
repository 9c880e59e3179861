/*
 * Boolean holder with a public field, so several pieces of code can share one flag and change it
 * through the same object.
 */
package unnamed;

public class MutableFlag {
    public boolean value;

    public MutableFlag(boolean value) {
        this.value = value;
    }
}
