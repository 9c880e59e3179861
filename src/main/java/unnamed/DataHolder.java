/*
 * Mutable holder for one confirm-listener reference, optionally given at construction.
 */
package unnamed;

public class DataHolder {
    public ConfigConfirmListener data;

    public DataHolder() {
    }

    public DataHolder(ConfigConfirmListener data) {
        this.data = data;
    }
}
