/*
 * Builds the main settings screen as a list of sections supplied by SettingsSectionAdapter, and
 * wires each section's rows in bindSection with current values from SettingsManager. Row clicks
 * reach onClick, which dispatches by view id: it opens dialogs or posts events on EventBus for
 * other screens to act on. The clear-data dialog is built once, on the first BASIC bind, and its
 * OK button leads to onClearDataConfirmed. onResume rebinds the BASIC and ADVANCED rows, and the
 * event observer lives from onCreateView to onDestroyView.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.CheckBox;
import com.opera.android.settings.SettingsManager;
import com.opera.android.settings.SettingsSectionView;
import com.opera.android.settings.StatusButton;
import com.opera.android.settings.ToggleButton;

import java.util.Date;

public final class SettingsFragment extends SettingsToggleFragment implements View.OnClickListener
{
    protected View rootView;
    /**
     * Built lazily in bindSection and kept for the fragment's life, so its checkbox views are
     * reused on every showing.
     */
    protected BrowserAlertDialog clearDataDialog;
    protected ListView sectionList;
    /**
     * Set from the arguments; null means no initial scroll and no highlight.
     */
    SettingsSectionType initialSection;
    /**
     * Resource id of the row to highlight in the initial section; zero or less disables the
     * highlight.
     */
    private int highlightResId;
    private final SettingsEventHandler observer;
    
    {
        // Created in an instance initializer, so it exists before onCreateView registers it.
        this.observer = new SettingsEventHandler(this, (byte)0);
    }
    
    public static SettingsFragment newInstance(final SettingsSectionType initSection, final int highlightResId) {
        SettingsFragment settingsFragment;
        // Both values are needed. With either one missing, the fragment gets no arguments and
        // opens at the top without a highlight. The section is passed as its enum ordinal, which
        // onCreate decodes.
        if (initSection != null && highlightResId > 0) {
            settingsFragment = new SettingsFragment();
            final Bundle arguments = new Bundle();
            arguments.putInt("init_section", initSection.ordinal());
            arguments.putInt("highlight_item_res_id", highlightResId);
            settingsFragment.setArguments(arguments);
        }
        else {
            settingsFragment = new SettingsFragment();
        }
        return settingsFragment;
    }
    
    public static void postRefresh() {
        // The about row's click also goes through here.
        EventBus.post(new AboutSettingsEvent());
    }
    
    /**
     * Syncs a clear-data checkbox with the boolean setting named by its tag; CheckBoxListener then
     * saves each tap and reports it with this id.
     */
    private void bindCheckBox(final int id, final Dialog dialog) {
        final CheckBox checkBox = (CheckBox)dialog.findViewById(id);
        checkBox.setChecked(readToggleState((View)checkBox));
        checkBox.clickListener = new CheckBoxListener(this, id);
    }
    
    private void bindStatusButton(final int id, final View view) {
        final StatusButton statusButton = (StatusButton)view.findViewById(id);
        // The button's tag names an integer setting whose value indexes the label list, so a
        // stored 1 shows the second label; the value must lie within the list's range.
        final String key = statusButton.getTag().toString();
        final int selectedIndex = SettingsManager.getInstance().getInt(key);
        SettingsManager.getInstance();
        final int[] labelIds = SettingsManager.getChoiceLabels(key);
        statusButton.setStatus(statusButton.getResources().getString(labelIds[selectedIndex]));
        // Tapping opens a ChoiceDialogFragment for the same key, and the choice it writes on pause
        // shows at the next rebind.
        statusButton.setOnClickListener(new ToggleClickListener(this, key));
    }
    
    private void bindBasicSection(final View view) {
        ((StatusButton)view.findViewById(R.id.settings_font_size_adjust)).setStatus(String.valueOf(FontSizeDialogFragment.getFontSizePercent()) + "%");
        this.bindStatusButton(R.id.settings_user_agent, view);
        this.bindStatusButton(R.id.settings_navigation_bar_placement, view);
        // When mini data is missing, this row itself is hidden. Otherwise viewById is reassigned
        // below to the loading indicator, so the final visibility call targets a different view in
        // each case.
        View viewById = view.findViewById(R.id.settings_mini_migration);
        int visibility;
        if (MiniMigrationHelper.getInstance().isMiniDataAvailable(this.getActivity())) {
            final boolean migrating = MiniMigrationHelper.getInstance().isMigrating();
            final long lastMigratedTime = SettingsManager.getInstance().getLong("last_migrated_time");
            final boolean lastMigrationSucceeded = SettingsManager.getInstance().getBoolean("last_migrated_status");
            String string;
            // Status text cases: a running migration shows loading, no recorded time shows
            // nothing, a success shows succeeded for one minute and then the formatted time, and
            // anything else shows failed.
            if (migrating) {
                string = this.getResources().getString(R.string.settings_mini_migration_status_loading);
            }
            else if (lastMigratedTime == 0L) {
                string = "";
            }
            else if (lastMigrationSucceeded) {
                // A migration within the last minute is reported as just succeeded
                if (lastMigratedTime + 60000L > System.currentTimeMillis()) {
                    string = this.getResources().getString(R.string.settings_mini_migration_status_succeed);
                }
                else {
                    string = DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date(lastMigratedTime)).toString();
                    string = this.getResources().getString(R.string.settings_mini_migration_status_last_time) + string;
                }
            }
            else {
                string = this.getResources().getString(R.string.settings_mini_migration_status_failed);
            }
            final StatusButton statusButton = (StatusButton)viewById.findViewById(R.id.settings_mini_migration_status);
            statusButton.setStatus(string);
            statusButton.setOnClickListener(this);
            viewById = view.findViewById(R.id.settings_mini_migration_loading);
            // 0 is View.VISIBLE and 8 is View.GONE, so the indicator shows only while a migration
            // runs.
            if (migrating) {
                visibility = 0;
            }
            else {
                visibility = 8;
            }
        }
        else {
            visibility = 8;
        }
        viewById.setVisibility(visibility);
    }
    
    private void bindAdvancedSection(final View view) {
        this.bindToggle(R.id.settings_ad_filter, view);
        this.bindToggle(R.id.settings_gesture_navigation, view);
        ((ToggleButton)view.findViewById(R.id.settings_ad_filter)).setStatus(this.getResources().getString(R.string.ad_filter_count, new Object[] { SettingsManager.getInstance().getInt("ad_filter_count") }));
        final StatusButton statusButton = (StatusButton)view.findViewById(R.id.settings_savedpages_settings);
        // The saved pages row shows the current folder; its click opens a folder browser in
        // onClick.
        statusButton.setStatus(SettingsManager.getInstance().getString("savedpage_folder"));
        statusButton.setOnClickListener(this);
        this.bindToggle(R.id.settings_preload, view);
        this.bindToggle(R.id.settings_text_wrap, view);
    }
    
    /**
     * Reads the six checkboxes of the clear-data dialog and clears each checked kind of data, some
     * directly and others by posting an event. The toast appears only if at least one box was
     * checked, and the dialog is dismissed either way.
     */
    protected final void onClearDataConfirmed(final DialogInterface dialogInterface, final Context context) {
        final boolean checked = ((CheckBox)this.clearDataDialog.findViewById(R.id.clear_cache_data_button)).isChecked();
        final boolean checked2 = ((CheckBox)this.clearDataDialog.findViewById(R.id.clear_saved_passwords_button)).isChecked();
        final boolean checked3 = ((CheckBox)this.clearDataDialog.findViewById(R.id.clear_history_button)).isChecked();
        final boolean checked4 = ((CheckBox)this.clearDataDialog.findViewById(R.id.clear_cookies_and_data_button)).isChecked();
        final boolean checked5 = ((CheckBox)this.clearDataDialog.findViewById(R.id.clear_search_history_button)).isChecked();
        final boolean checked6 = ((CheckBox)this.clearDataDialog.findViewById(R.id.settings_clear_recently_closed_tab_history_button)).isChecked();
        if (checked) {
            WebViewUtils.clearCaches(this.getActivity());
        }
        if (checked2) {
            EventBus.post(new ClearCredentialsEvent());
        }
        if (checked3) {
            // As the exit dialog's clear: the history's items and screens hear of it.
            HistoryManager.getInstance().clearAll();
        }
        if (checked4) {
            EventBus.post(new ClearCookiesEvent());
            // Besides the event, SettingsManager clears cookie data, site settings, site
            // permissions and stored site data.
            SettingsManager.getInstance().clearCookieData();
            SettingsManager.getInstance().clearSiteSettings();
            SettingsManager.getInstance().clearSitePermissions();
            SettingsManager.getInstance().clearStoredSiteData();
        }
        if (checked5) {
            // The cache is cleared and then reloaded before listeners hear that search history was
            // cleared.
            HistoryCache.clearHistory();
            HistoryCache.getInstance().reload();
            EventBus.post(new SearchHistoryClearedEvent());
        }
        if (checked6) {
            EventBus.post(new ClearRecentlyClosedEvent());
        }
        if (checked2 || checked3 || checked4 || checked || checked5 || checked6) {
            // Duration 0 is the short toast length.
            ThemedToast.makeText(context, R.string.browsing_data_cleared, 0).show();
        }
        dialogInterface.dismiss();
    }
    
    /**
     * Wires a section's views for the adapter. BASIC and ADVANCED take their values from
     * bindBasicSection and bindAdvancedSection, and each type adds its own click handlers. If a
     * highlight row is set, it is drawn bold and pressed in the initial section only.
     */
    final void bindSection(final SettingsSectionType settingsSectionType, final View view) {
        switch (settingsSectionType) {
            case BASIC: {
                this.bindBasicSection(view);
                view.findViewById(R.id.settings_font_size_adjust).setOnClickListener(this);
                view.findViewById(R.id.settings_compression).setOnClickListener(this);
                view.findViewById(R.id.settings_oupeng_sync).setOnClickListener(this);
                // The sync row keeps its click listener but is hidden together with its separator.
                view.findViewById(R.id.settings_oupeng_sync).setVisibility(View.GONE);
                view.findViewById(R.id.settings_oupeng_sync_separator).setVisibility(View.GONE);
                view.findViewById(R.id.settings_clear_browsing_data).setOnClickListener(this);
                final Context context = view.getContext();
                // Built only once, so later binds of the BASIC section reuse the same dialog and
                // its checkbox views; create() runs before the buttons are set.
                if (this.clearDataDialog == null) {
                    final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
                    this.clearDataDialog = new BrowserAlertDialog(context);
                    this.clearDataDialog.setTitle(R.string.clear_browsing_data_dialog_title);
                    this.clearDataDialog.setCustomView(layoutInflater.inflate(R.layout.clear_browsing_data_dialog_content, null));
                    this.clearDataDialog.create();
                    // OK goes through ContextDialogClickListener with the section's context;
                    // cancel uses DismissClickListener.
                    this.clearDataDialog.setPositiveButton(R.string.ok_button, new ContextDialogClickListener(this, context));
                    this.clearDataDialog.setNegativeButton(R.string.cancel_button, new DismissClickListener(this));
                    break;
                }
                break;
            }
            case ADVANCED: {
                this.bindAdvancedSection(view);
                view.findViewById(R.id.settings_paging_mode_settings).setOnClickListener(this);
                view.findViewById(R.id.settings_downloads_settings).setOnClickListener(this);
                // Exactly one of two rows is hidden: text wrap when the library needs no update,
                // or gesture navigation and its separator when it does.
                if (!LibraryManager.getInstance().needsUpdate()) {
                    view.findViewById(R.id.settings_text_wrap).setVisibility(View.GONE);
                    view.findViewById(R.id.settings_text_wrap_separator).setVisibility(View.GONE);
                    break;
                }
                view.findViewById(R.id.settings_gesture_navigation_sep).setVisibility(View.GONE);
                view.findViewById(R.id.settings_gesture_navigation).setVisibility(View.GONE);
                break;
            }
            case HELP: {
                view.findViewById(R.id.settings_report_problem).setOnClickListener(this);
                view.findViewById(R.id.settings_about_settings).setOnClickListener(this);
                break;
            }
            default: {
                break;
            }
        }
        // The highlight applies only to a visible TextView found in the initial section's view; a
        // missing or hidden row is left alone.
        if (this.initialSection == settingsSectionType && this.highlightResId > 0) {
            final View viewById = view.findViewById(this.highlightResId);
            if (viewById != null && viewById.getVisibility() != View.GONE && viewById instanceof TextView) {
                ((TextView)viewById).getPaint().setFakeBoldText(true);
                viewById.setPressed(true);
            }
        }
    }
    
    /**
     * Rebinds the values of the BASIC and ADVANCED sections among the list's current child views,
     * which are only the rows on screen. Click listeners set in bindSection stay as they were.
     */
    protected final void refreshSections() {
        for (int i = 0; i < this.sectionList.getChildCount(); ++i) {
            final View child = this.sectionList.getChildAt(i);
            if (child instanceof SettingsSectionView) {
                final SettingsSectionView settingsSectionView = (SettingsSectionView)child;
                // Rows without a fragment are skipped, and each bind goes through the row's own
                // fragment.
                if (settingsSectionView.fragment != null) {
                    final SettingsFragment fragment = settingsSectionView.fragment;
                    final SettingsSectionType sectionType = settingsSectionView.sectionType;
                    switch (sectionType) {
                        case BASIC: {
                            fragment.bindBasicSection(settingsSectionView);
                            break;
                        }
                        case ADVANCED: {
                            fragment.bindAdvancedSection(settingsSectionView);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
        }
    }
    
    final void closeFragment() {
        // Pops the top back stack entry synchronously.
        this.getFragmentManager().popBackStackImmediate();
    }
    
    @Override
    public final void onClick(final View view) {
        // If running the pending fragment transactions did any work, the click is dropped, so taps
        // that land during a transition do nothing.
        if (this.getActivity().getFragmentManager().executePendingTransactions()) {
            return;
        }
        final int id = view.getId();
        if (id == R.id.settings_back) {
            this.closeFragment();
        }
        else if (id == R.id.user_center) {
            EventBus.post(new GiftRefreshEvent());
        }
        else if (id == R.id.settings_clear_browsing_data) {
            // The dialog is shown first and its checkboxes are then synced with their settings, so
            // every showing starts from the stored choices.
            this.clearDataDialog.show();
            this.bindCheckBox(R.id.clear_history_button, this.clearDataDialog);
            this.bindCheckBox(R.id.clear_search_history_button, this.clearDataDialog);
            this.bindCheckBox(R.id.clear_cache_data_button, this.clearDataDialog);
            this.bindCheckBox(R.id.clear_cookies_and_data_button, this.clearDataDialog);
            this.bindCheckBox(R.id.clear_saved_passwords_button, this.clearDataDialog);
        }
        else if (id == R.id.settings_font_size_adjust) {
            new FontSizeDialogFragment().show(this.getFragmentManager(), "font_size_adjust_dialog_tag");
        }
        else if (id == R.id.settings_paging_mode_settings) {
            final Context context = view.getContext();
            final BrowserAlertDialog browserAlertDialog = new BrowserAlertDialog(context);
            // The three paging flags are read before the dialog is built and applied to its
            // checkboxes after show(), once the custom view is in place.
            final boolean buttonPaging = SettingsManager.getInstance().getBoolean("button_paging_up_down");
            final boolean clickPaging = SettingsManager.getInstance().getBoolean("click_paging_up_down");
            final boolean volumePaging = SettingsManager.getInstance().getBoolean("volume_paging_up_down");
            // One listener serves both buttons and is given the dialog to read the checkboxes
            // from.
            final PagingModeClickListener pagingModeClickListener = new PagingModeClickListener(this, browserAlertDialog);
            final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
            browserAlertDialog.setTitle(R.string.settings_paging_mode_title);
            browserAlertDialog.setCustomView(layoutInflater.inflate(R.layout.paging_mode_dialog_content, null));
            browserAlertDialog.create();
            browserAlertDialog.setPositiveButton(R.string.ok_button, pagingModeClickListener);
            browserAlertDialog.setNegativeButton(R.string.cancel_button, pagingModeClickListener);
            browserAlertDialog.show();
            ((CheckBox)browserAlertDialog.findViewById(R.id.paging_mode_button)).setChecked(buttonPaging);
            ((CheckBox)browserAlertDialog.findViewById(R.id.paging_mode_clicking_area)).setChecked(clickPaging);
            ((CheckBox)browserAlertDialog.findViewById(R.id.paging_mode_volume_key)).setChecked(volumePaging);
        }
        else if (id == R.id.settings_downloads_settings) {
            EventBus.post(new FragmentSwitch(new DownloadSettingsFragment(), TransactionType.Add));
        }
        else if (id == R.id.settings_savedpages_settings) {
            final FolderBrowserDialog instance = FolderBrowserDialog.newInstance(SettingsManager.getInstance().getString("savedpage_folder"));
            // The folder browser starts at the stored folder, gets a SavedFolderPersister as its
            // listener, and is handed on through a posted ProgressDialogRequest.
            instance.listener = new SavedFolderPersister();
            EventBus.post(new ProgressDialogRequest(instance));
        }
        else if (id == R.id.settings_report_problem) {
            EventBus.post(new FeedbackEvent());
        }
        else if (id == R.id.settings_oupeng_sync) {
            EventBus.post(new EnabledFlag());
        }
        else if (id == R.id.settings_about_settings) {
            postRefresh();
        }
        else if (id == R.id.settings_compression) {
            EventBus.post(new ReservedPlaceholder());
        }
        else if (id == R.id.settings_mini_migration_status) {
            // After starting, the status and spinner are set to loading at once, matching what
            // bindBasicSection shows while a migration runs.
            MiniMigrationHelper.getInstance().startMigration(this.getActivity());
            ((StatusButton)this.rootView.findViewById(R.id.settings_mini_migration_status)).setStatus(this.getResources().getString(R.string.settings_mini_migration_status_loading));
            this.rootView.findViewById(R.id.settings_mini_migration_loading).setVisibility(0);
        }
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            // The ordinal written by newInstance is decoded back to the section type; without
            // arguments, both fields keep their defaults.
            this.initialSection = SettingsSectionType.values()[arguments.getInt("init_section")];
            this.highlightResId = arguments.getInt("highlight_item_res_id");
        }
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.activity_oupeng_settings, viewGroup, false);
        this.rootView.findViewById(R.id.settings_back).setOnClickListener(this);
        // The upgrade panel's action buttons of the version bar.
        for (int id : new int[] {R.id.settings_apk_upgrade_button, R.id.settings_core_upgrade_button, R.id.settings_relaunch_button}) {
            this.rootView.findViewById(id).setOnClickListener(UpgradeSettingsPanel.getInstance());
        }
        this.sectionList = (ListView)this.rootView.findViewById(R.id.settings_content);
        this.sectionList.setAdapter(new SettingsSectionAdapter(this));
        EventBus.post(new PayloadHolder(this));
        // Registered after the adapter is set and the PayloadHolder event is posted, and
        // unregistered in onDestroyView.
        EventBus.register(this.observer);
        if (this.initialSection != null) {
            // Posted rather than run directly, so the list is laid out before it scrolls.
            this.rootView.post(new ScrollToSectionRunnable(this));
        }
        return this.rootView;
    }
    
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        EventBus.unregister(this.observer);
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // Rebinding on resume picks up setting values that changed while the screen was paused.
        this.refreshSections();
        // The version bar takes the upgrade state reached while it was not shown.
        UpgradeSettingsPanel.getInstance().versionBarCondition.update();
    }
}
