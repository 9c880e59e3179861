/*
 * Settings screen for sync. onCreateView inflates the layout, fills in the account name and last
 * sync time, binds two toggles to SettingsManager booleans keyed by their view tags, and registers
 * the fragment as a SyncListener with LinkSyncManager; onDestroyView unregisters it. While
 * registered, sendChanges swaps the sync-now button for a waiting view, and applyRemote swaps them
 * back and records the time of a successful sync. The phone-binding row is refreshed when the view
 * is created and again through PhoneBindCallback.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.RoundedToggleSwitch;
import com.opera.android.settings.SettingsManager;
import com.opera.android.settings.StatusButton;
import com.opera.android.settings.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SyncSettingsFragment extends BaseFragment
        implements View.OnClickListener, SyncListener {
    /**
     * Read by ToggleListener to tell the auto-sync switch apart and to enable or disable
     * wifiOnlyToggle.
     */
    ToggleButton autoSyncToggle;
    ToggleButton wifiOnlyToggle;
    private View waitingView;
    private StatusButton syncNowButton;
    private StatusButton bindPhoneButton;

    public SyncSettingsFragment() {
    }

    /**
     * Shows the stored value for the key held in the button's tag, changing the switch only when
     * it differs, and installs the ToggleListener only after that.
     */
    private void bindToggle(ToggleButton button) {
        RoundedToggleSwitch toggleSwitch = (RoundedToggleSwitch) button.findViewById(R.id.toggle);
        boolean isEnabled = SettingsManager.getInstance().getBoolean(button.getTag().toString());

        if (toggleSwitch.checked != isEnabled) {
            toggleSwitch.setChecked(isEnabled, false);
        }

        toggleSwitch.changeListener = new ToggleListener(this, button);
    }

    final void updatePhoneBinding() {
        // The callback can arrive after the fragment has left its activity, and getResources below
        // needs the fragment attached.
        if (isAdded() && !isDetached() && !isRemoving()) {
            UserAccount.getInstance();
            final String bindingPhone = UserAccount.getPhone();

            if (!TextUtils.isEmpty(bindingPhone)) {
                bindPhoneButton.setCaption(R.string.oupeng_sync_bind_phone_binded_caption);
                bindPhoneButton.setStatus(getResources().getString(R.string.oupeng_sync_bind_phone_num, bindingPhone));
            } else {
                bindPhoneButton.setCaption(R.string.oupeng_sync_bind_phone);
                bindPhoneButton.setStatus(getResources().getString(R.string.oupeng_sync_bind_phone_description));
            }
        }
    }

    private void goBack() {
        getFragmentManager().popBackStackImmediate();
    }

    /**
     * There is no local data to clear.
     */
    public final void reset() {
    }

    /**
     * Only the UI changes; the request is not touched.
     */
    public final void sendChanges(SyncRequest infos) {
        waitingView.setVisibility(View.VISIBLE);
        syncNowButton.setVisibility(View.GONE);
    }

    public final void applyRemote(boolean success) {
        waitingView.setVisibility(View.GONE);
        syncNowButton.setVisibility(View.VISIBLE);

        // Failure leaves the stored last sync time and the button status as they were.
        if (!success) {
            UserAccount.getInstance();

            if (!UserAccount.isLoggedIn()) {
                UserAccount.getInstance();
                UserAccount.runWhenLoggedIn(null);
            }
        } else {
            // Minute-precision local time; the same string is stored and shown, and onCreateView
            // reads it back the next time the screen opens.
            final String syncedTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(new Date());
            SettingsManager.getInstance().setString("oupeng_last_sync_time", syncedTime);
            syncNowButton.setStatus(getResources().getString(R.string.oupeng_sync_last_time) + syncedTime);
        }
    }

    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.sync_view_sync_now:
                // Without a network only a toast is shown, and forceSync is not called.
                if (!DeviceInfoUtils.isNetworkConnected(v.getContext())) {
                    ThemedToast.makeText(v.getContext(), v.getResources().getString(R.string.oupeng_sync_network_not_available),
                            Toast.LENGTH_SHORT).show();
                } else {
                    LinkSyncManager.getInstance().forceSync();
                }
                break;
            // Tapping the account row does nothing.
            case R.id.sync_view_userid:
                break;
            case R.id.sync_view_bind_phone:
                UserAccount.getInstance();
                UserAccount.runOnPortraitReady(new PhoneBindCallback(this));
                break;
            case R.id.back:
                goBack();
                break;
            // Clearing the stored time makes onCreateView show no last sync status next time.
            case R.id.sync_view_userid_logout:
                UserAccount.getInstance().signOut(null);
                SettingsManager.getInstance().setString("oupeng_last_sync_time", "");
                goBack();
        }
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fullscreen_fragment_container, container, false);
        rootView.findViewById(R.id.back).setOnClickListener(this);

        final View syncView = inflater.inflate(R.layout.sync_view, (ViewGroup) rootView.findViewById(R.id.container));
        ((TextView) rootView.findViewById(R.id.title)).setText(R.string.oupeng_sync_normal);

        String displayName;

        UserAccount.getInstance();
        // The nickname is preferred and the user name is used when it is empty; if both are empty,
        // the label keeps its layout text.
        if (TextUtils.isEmpty(UserAccount.getNickName())) {
            UserAccount.getInstance();
            displayName = UserAccount.getUserName();
        } else {
            UserAccount.getInstance();
            displayName = UserAccount.getNickName();
        }

        if (!TextUtils.isEmpty(displayName)) {
            ((TextView) syncView.findViewById(R.id.sync_view_userid_label)).setText(displayName);
        }

        syncView.findViewById(R.id.sync_view_userid_logout).setOnClickListener(this);
        syncNowButton = (StatusButton) syncView.findViewById(R.id.sync_view_sync_now);
        syncNowButton.setOnClickListener(this);
        waitingView = syncView.findViewById(R.id.sync_view_waiting);

        final String lastSyncTime = SettingsManager.getInstance().getString("oupeng_last_sync_time");

        if (!TextUtils.isEmpty(lastSyncTime)) {
            syncNowButton.setStatus(getResources().getString(R.string.oupeng_sync_last_time) + lastSyncTime);
        }

        // Reopening the screen during a sync starts in the waiting state, because sendChanges for
        // that round has already run.
        if(LinkSyncManager.getInstance().requestInFlight) {
            waitingView.setVisibility(View.VISIBLE);
            syncNowButton.setVisibility(View.GONE);
        }

        autoSyncToggle = (ToggleButton) syncView.findViewById(R.id.sync_view_autosync);
        bindToggle(autoSyncToggle);
        wifiOnlyToggle = (ToggleButton) syncView.findViewById(R.id.sync_view_autosync_only_wifi);
        bindToggle(wifiOnlyToggle);
        // The wifi-only switch is usable only while auto-sync is on, and ToggleListener keeps the
        // two in step afterwards.
        wifiOnlyToggle.setEnabled(autoSyncToggle.toggleSwitch.checked);
        bindPhoneButton = (StatusButton) syncView.findViewById(R.id.sync_view_bind_phone);
        bindPhoneButton.setOnClickListener(this);
        updatePhoneBinding();
        // Paired with removeListener in onDestroyView, so a destroyed view is not updated.
        LinkSyncManager.getInstance().addListener(this);
        return rootView;
    }

    public final void onDestroyView() {
        super.onDestroyView();
        LinkSyncManager.getInstance().removeListener(this);
    }
}
