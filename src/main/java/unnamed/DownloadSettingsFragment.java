/*
 * Full-screen download settings page. It shows the download directory on a status button and binds
 * three toggles. While attached it is a back-press handler of the host activity and listens on the
 * event bus, so a change to the "downloads_location" setting updates the directory shown. Back,
 * from the header button or the system, pops the page. Other clicks are reported as UI stats by
 * view id.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;
import com.opera.android.settings.StatusButton;

public final class DownloadSettingsFragment extends SettingsToggleFragment implements View.OnClickListener, BackPressHandler {
    /**
     * Kept as a field because the settings subscriber finds the directory button through it.
     */
    View rootView;
    private View settingsView;
    private final SettingsEventSubscriber settingsObserver = new SettingsEventSubscriber(this, (byte) 0);

    private void goBack() {
        // Pops at once rather than scheduling it, so the page is gone when this returns.
        getActivity().getFragmentManager().popBackStackImmediate();
    }

    @Override
    public final void onBackPressed() {
        goBack();
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ((OperaMainActivity) getActivity()).addBackPressHandler(this);
        // Paired with unregistering in onDetach, so the subscriber only gets events while the
        // fragment is attached.
        EventBus.register(settingsObserver);
    }

    @Override
    public final void onClick(View view) {
        // Clicks that arrive while the fragment is detached, not added, or being removed are
        // ignored.
        if (!isDetached() && isAdded() && !isRemoving()) {
            int id = view.getId();
            if (id == R.id.back) {
                goBack();
            } else {
                StatsReporter.report(StatsCategory.UI, id);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared full-screen container supplies the back button and title, and the settings
        // view goes into its container slot.
        rootView = inflater.inflate(R.layout.fullscreen_fragment_container, container, false);
        rootView.findViewById(R.id.back).setOnClickListener(this);
        ViewGroup containerView = (ViewGroup) rootView.findViewById(R.id.container);
        TextView titleText = (TextView) rootView.findViewById(R.id.title);
        titleText.setText(getResources().getString(R.string.settings_downloads_settings));
        settingsView = inflater.inflate(R.layout.downloads_settings_view, container, false);
        containerView.addView(settingsView);

        View downloadSettingsView = settingsView;
        StatusButton downloadDirButton = (StatusButton) downloadSettingsView.findViewById(R.id.settings_download_dir);
        // The status starts from the stored setting, and later changes come in through the
        // subscriber.
        downloadDirButton.setStatus(SettingsManager.getInstance().getString("downloads_location"));
        downloadDirButton.setOnClickListener(new DownloadDirClickListener(this));
        bindToggle(R.id.settings_download_wifi_only, downloadSettingsView);
        bindToggle(R.id.settings_wifi_auto_update, downloadSettingsView);
        // Each bindToggle call hooks one toggle found inside the settings view.
        bindToggle(R.id.settings_download_tip, downloadSettingsView);
        return rootView;
    }

    @Override
    public final void onDetach() {
        // Unregistering first stops setting events from reaching a page that is going away.
        EventBus.unregister(settingsObserver);
        ((OperaMainActivity) getActivity()).removeBackPressHandler(this);
        super.onDetach();
    }
}
