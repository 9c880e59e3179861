/*
 * Tracks the soft-keyboard adjust mode for windows and shows or hides the keyboard. init must run
 * first, because it stores the Context used to reach the input method service and creates the
 * main-looper Handler that delayed changes need. setSoftInputModeDelayed queues an applier that
 * runs 500 ms later and records it in pendingRunnables. Any new change for the same window,
 * immediate or delayed, first cancels that window's queued applier, so the latest request wins.
 * softInputMode holds the last mode set through setSoftInputMode.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SoftInputManager {
	/**
	 * Stays null until init runs, so delayed changes cannot be posted before then.
	 */
	private static Handler handler;
	/**
	 * Appliers still waiting to run, matched to windows by identity. Reads and writes go through
	 * synchronized helpers.
	 */
	private static List pendingRunnables;
	private static SoftInputMode softInputMode;
	private static Context context;

	static {
		// Starts as ADJUST_RESIZE before any window has been changed.
		softInputMode = SoftInputMode.ADJUST_RESIZE;
		pendingRunnables = new ArrayList(1);
	}

	public static SoftInputMode getSoftInputMode() {
		return softInputMode;
	}
	
	public static void init(Context context) {
		SoftInputManager.context = context;
		handler = new Handler(Looper.getMainLooper());
	}

	private static synchronized void addPending(
			SoftInputModeApplier softInputModeApplier) {
		pendingRunnables.add(softInputModeApplier);
	}

	public static boolean setAdjustNothing(Window window) {
		return setSoftInputMode(window, SoftInputMode.ADJUST_NOTHING);
	}

	/**
	 * A mode other than these three, including null, leaves the window unchanged but is still
	 * recorded. The method always returns true.
	 */
	public static boolean setSoftInputMode(Window window, SoftInputMode mode) {
		// Cancels any queued delayed change first, so it cannot later overwrite this immediate
		// one.
		removePending(window);

		if (mode == SoftInputMode.ADJUST_RESIZE) {
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else if (mode == SoftInputMode.ADJUST_PAN) {
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		} else if (mode == SoftInputMode.ADJUST_NOTHING) {
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		}
		softInputMode = mode;
		return true;
	}

	/**
	 * Relies on the Context stored by init.
	 */
	public static void showKeyboard(View view) {
		((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
				view, 0);
	}

	public static void hideKeyboard(View view) {
		if (view != null) {
			IBinder binder = view.getWindowToken();
			// A view that is not attached to a window has no token, so there is nothing to hide.
			if (binder != null) {
				((InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(binder, 0, null);
			}
		}
	}

	private static synchronized void removePending(Window window) {
		Iterator iterator = pendingRunnables.iterator();
		while (iterator.hasNext()) {
			SoftInputModeApplier softInputModeApplier = (SoftInputModeApplier) iterator
					.next();
			// Compares by reference, so only an applier for this exact Window object is cancelled.
			if (softInputModeApplier.w == window) {
				// Stops the applier if it has not run yet, and drops it from the list as well.
				handler.removeCallbacks(softInputModeApplier);
				iterator.remove();
			}
		}
	}

	public static void setSoftInputModeDelayed(Window window,
			SoftInputMode softInputMode) {
		removePending(window);
		SoftInputModeApplier softInputModeApplier = new SoftInputModeApplier(
				window, softInputMode);
		addPending(softInputModeApplier);
		// The mode is applied after 500 ms unless a later call for the same window cancels it
		// first.
		handler.postDelayed(softInputModeApplier, 500L);
	}

}
