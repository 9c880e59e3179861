/*
 * Opens settings by posting a FragmentSwitch with a new SettingsFragment on the event bus.
 */
package unnamed;

import com.opera.android.OperaMainActivity;

public final class ProfileRequestRunnable implements Runnable {
	final OperaMainActivity activity;
	final SettingsSectionType profile;
	final int requestCode;
	final boolean reverseOrder;
	/**
	 * The only constructor fixes a null section, request code -1 and reverseOrder true, so the
	 * switch is always posted with -1.
	 */
	public ProfileRequestRunnable(OperaMainActivity activity) {
		this.activity = activity;
		this.profile = null;
		this.requestCode = -1;
		this.reverseOrder = true;
	}
	@Override
	public final void run() {
        EventBus.post(new FragmentSwitch(SettingsFragment.newInstance(this.profile, this.requestCode), this.reverseOrder ? -1 : 0));
    }
}
