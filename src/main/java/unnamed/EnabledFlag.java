/*
 * Holds an enabled flag that every constructor path sets to false.
 */
package unnamed;

public class EnabledFlag {
    public final boolean enabled;

    public EnabledFlag() {
        this((byte) 0);
    }

    private EnabledFlag(byte unused) {
        enabled = false;
    }
}
