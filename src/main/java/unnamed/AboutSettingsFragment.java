/*
 * Builds the about screen inside a full-screen container with a back button and title, and shows
 * the app version. A back click pops the fragment. A third-party click posts an event that opens a
 * URL in a new foreground tab and an event that shows licenses, then pops the fragment. Clicks are
 * ignored while fragment transactions are still pending.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

public final class AboutSettingsFragment extends BaseFragment implements View.OnClickListener {

	private void closeSelf() {
		// popBackStackImmediate pops synchronously, so the fragment is already removed when
		// closeSelf returns.
		getActivity().getFragmentManager().popBackStackImmediate();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.fullscreen_fragment_container, container, false);
		root.findViewById(R.id.back).setOnClickListener(this);

		final ViewGroup viewContainer = (ViewGroup) root.findViewById(R.id.container);
		final TextView titleView = (TextView) root.findViewById(R.id.title);
		titleView.setText(getResources().getString(R.string.settings_about_settings));

		final View aboutLayout = inflater.inflate(R.layout.about_settings_view, container, false);
		viewContainer.addView(aboutLayout);
		final TextView versionNameTextView = (TextView) aboutLayout.findViewById(R.id.settings_version_value);
		versionNameTextView.setText(DeviceInfoUtils.getAppVersionName(getActivity(), ""));
		aboutLayout.findViewById(R.id.settings_third_party).setOnClickListener(this);
		EventBus.post(new ViewCreatedEvent(aboutLayout));
		return root;
	}

	@Override
	public final void onClick(View view) {
		// executePendingTransactions returns true when it ran any, and in that case the click is
		// dropped instead of being acted on.
		if (getActivity().getFragmentManager().executePendingTransactions()) {
			return;
		}

		final int id = view.getId();
		if (id == R.id.back) {
			closeSelf();
		} else {
			if (id == R.id.settings_third_party) {
				EventBus.post(new OpenUrlRequest("opera:about", NavigationSource.UiLink, OpenTarget.NEW_TAB_FOREGROUND));

				EventBus.post(new OpenSourceLicensesEvent());
				closeSelf();
			}
			// Stats are reported for every click that is not the back button, including ids other
			// than the third-party item.
			StatsReporter.report(StatsCategory.UI, id);
		}
	}

}
