/*
 * Fragment that registers itself with its hosting activity, which must be a FragmentHost, from
 * attach until detach. By default it answers a back press by popping the fragment manager's back
 * stack.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;

public abstract class BackStackFragment extends Fragment implements BackPressHandler {
	private FragmentHost host;

	private void checkAttached() {
		if (host == null) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Subclasses override this to change what a back press does; the final onBackPressed always
	 * routes here.
	 */
	protected void onBack() {
		popBackStack();
	}

	@Override
	public final void onBackPressed() {
		onBack();
	}

	@Override
	public final void onDismissed() {
	}

	public void popBackStack() {
		getFragmentManager().popBackStackImmediate();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The FragmentHost is kept until detach. Attaching to an activity that is not a FragmentHost
		// throws IllegalStateException.
		if (host == null && activity instanceof FragmentHost) {
			host = (FragmentHost) activity;
		}

		checkAttached();
		host.addFragment(this);
	}

	@Override
	public void onDetach() {
		checkAttached();
		host.removeFragment(this);
		host = null;
		super.onDetach();
	}
}
