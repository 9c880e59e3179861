/*
 * Holds one boolean set at construction, readable within the package.
 */
package unnamed;

public class BooleanFlagHolder {
    boolean enabled;

    public BooleanFlagHolder(boolean aEnabled) {
        enabled = aEnabled;
    }
}
