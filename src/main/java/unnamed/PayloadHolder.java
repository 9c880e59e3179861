package unnamed;

/**
 * Holds one SettingsFragment, fixed when constructed.
 */
public class PayloadHolder {
    public final SettingsFragment payload;

    public PayloadHolder(SettingsFragment payload) {
        this.payload = payload;
    }
}
