/*
 * Runnable that refreshes the fragment's phone-binding row when invoked.
 */
package unnamed;

/**
 * 手机绑定
 */
final class PhoneBindCallback implements Runnable {
    final SyncSettingsFragment fragment;

    PhoneBindCallback(SyncSettingsFragment owner) {
        this.fragment = owner;
    }

    public final void run() {
        fragment.updatePhoneBinding();
    }
}
