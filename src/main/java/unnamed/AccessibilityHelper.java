/*
 * Saves, overrides and restores the accessibility manager's enabled flag, and only on API level
 * 16, by writing its mIsEnabled field through CommonUtils.setFieldValue. captureAccessibilityState
 * stores the current flag in the shared static savedEnabled, so it must run before
 * restoreAccessibilityState for the restore to do anything.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

/**
 * Accessibility hacks
 */
public final class AccessibilityHelper {
	/**
	 * Starts false, so a restore with no capture before it changes nothing.
	 */
	private static boolean savedEnabled = false;

	public static void forceAccessibilityDisabled(Context context) {
		if (Build.VERSION.SDK_INT == 16) {
			AccessibilityManager manager = (AccessibilityManager)context.getSystemService("accessibility");
			CommonUtils.setFieldValue(manager, "mIsEnabled", Boolean.valueOf(false));
		}

	}

	public static void captureAccessibilityState(Context context) {
		if (Build.VERSION.SDK_INT == 16) {
			AccessibilityManager manager = (AccessibilityManager)context.getSystemService("accessibility");
			savedEnabled = manager.isEnabled();
		}

	}

	public static void restoreAccessibilityState(Context context) {
		// Only a saved true is written back; a saved false leaves the field as it is.
		if (Build.VERSION.SDK_INT == 16 && savedEnabled) {
			AccessibilityManager manager = (AccessibilityManager)context.getSystemService("accessibility");
			CommonUtils.setFieldValue(manager, "mIsEnabled", Boolean.valueOf(savedEnabled));
		}

	}
}
