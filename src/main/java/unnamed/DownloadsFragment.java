/*
 * Downloads screen: a header with back, menu, select-all, clear and delete buttons above a
 * DownloadsFragmentContent body. The fragment switches between normal mode and selection mode,
 * where the menu and clear buttons give way to select-all, delete and a selected-count label. Bus
 * events drive the mode and the count. Back first leaves selection mode, then closes the more
 * menu, then pops the screen. While attached it is a back-press handler and tells its host
 * activity it is attached.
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
import com.opera.android.downloads.DownloadsFragmentContent;

public final class DownloadsFragment extends BaseFragment implements View.OnClickListener, BackPressHandler {
    TextView selectedLabel;
    private ViewGroup container;
    DownloadsContent content;
    /**
     * Public so a caller can set it before attach. Otherwise onAttach takes it from the activity.
     */
    public OperaMainActivity selectionHost;
    View rootView;
    /**
     * Mode now shown on screen. setSelectionMode compares against it, so a repeated request
     * changes nothing.
     */
    boolean selectionMode;
    /**
     * Count shown in the label. Select-all clicks and selection events keep it up to date.
     */
    int selectedCount;
    /**
     * Null while the popup is closed. The popup's dismiss callback also resets it.
     */
    MenuPopupView moreMenu;
    private final FragmentEventSubscriber eventSubscriber = new FragmentEventSubscriber(this, (byte) 0);

    public static DownloadsFragment newInstance() {
        return new DownloadsFragment();
    }

    final void setSelectionMode(boolean enabled) {
        if (selectionMode != enabled) {
            selectedLabel.setVisibility(enabled ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.menu_button).setVisibility(enabled ? View.GONE : View.VISIBLE);
            rootView.findViewById(R.id.select_all_button).setVisibility(enabled ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.clear_button).setVisibility(enabled ? View.GONE : View.VISIBLE);
            rootView.findViewById(R.id.delete_button).setVisibility(enabled ? View.VISIBLE : View.GONE);
            // Entering resets the count to 0. Leaving refreshes whether clear is enabled from the
            // content.
            if (enabled) {
                selectedCount = 0;
                selectedLabel.setText(getString(R.string.download_selected_num, 0));
            } else {
                rootView.findViewById(R.id.clear_button).setEnabled(content.canClear());
            }
            selectionMode = enabled;
        }
    }

    private void dismissMoreMenu() {
        if (moreMenu != null) {
            moreMenu.dismiss();
            // Set to null so the next menu click builds a new popup.
            moreMenu = null;
        }
    }

    final void updateSelectedLabel() {
        selectedLabel.setText(getString(R.string.download_selected_num, selectedCount));
        // Delete is enabled only while at least one item is selected.
        rootView.findViewById(R.id.delete_button).setEnabled(selectedCount > 0);
    }

    private void handleBack() {
        if (selectionMode) {
            content.exitSelectionMode();
        } else if (moreMenu != null) {
            dismissMoreMenu();
        } else {
            getFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public final void onBackPressed() {
        handleBack();
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // selectionHost is taken from the host activity when it was not set before attach.
        if (selectionHost == null && activity instanceof OperaMainActivity) {
            selectionHost = (OperaMainActivity) activity;
        }
        selectionHost.addBackPressHandler(this);
        ((DownloadsHost) getActivity()).onFragmentAttached(this);
        EventBus.register(eventSubscriber);
    }

    @Override
    public final void onClick(View view) {
        boolean selected = true;

        // Clicks that arrive while the fragment is detached, not added, or being removed are
        // ignored.
        if (isDetached() || !isAdded() || isRemoving()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_button:
                handleBack();
                break;

            case R.id.menu_button:
                // The menu button toggles: the first click builds and adds the popup, and the next
                // one dismisses it.
                if (moreMenu == null) {
                    moreMenu = MenuPopupView.createWithLayout(getActivity(), R.layout.download_fragment_more_menu);
                    moreMenu.setAnchorRect(AnchorPopupView.getScreenRect(rootView.findViewById(R.id.menu_button)));
                    moreMenu.listener = new MoreMenuDismissListener(this);
                    moreMenu.findViewById(R.id.more_settings).setOnClickListener(this);
                    ((ViewGroup) getView()).addView(moreMenu);
                } else {
                    dismissMoreMenu();
                }
                break;

            case R.id.select_all_button:
                TextView selectAll = (TextView) rootView.findViewById(R.id.select_all_button);
                // A selected button means everything is selected. Clicking it then clears the
                // selection and sets the count to 0. Otherwise the click selects all and reads the
                // count back from the content.
                boolean allSelected = selectAll.isSelected();
                selectAll.setText(allSelected ? R.string.select_all : R.string.cancel_select_all);

                content.setSelectAll(!allSelected);
                selectedCount = !allSelected ? content.getSelectedCount() : 0;
                updateSelectedLabel();

                if (allSelected) {
                    selected = false;
                }
                // The button ends up with the opposite of its old selected state.
                selectAll.setSelected(selected);
                break;

            case R.id.delete_button:
                content.deleteSelected();
                break;

            case R.id.clear_button:
                // Clear asks first. ClearConfirmListener reads the checkbox in the inflated layout
                // when OK is pressed.
                OperaMainActivity activityContext = AppContext.getMainActivity();
                BrowserAlertDialog dialog = new BrowserAlertDialog(activityContext);
                ClearConfirmListener listener = new ClearConfirmListener(this, dialog);
                dialog.setTitle(R.string.download_clear_confirm_dialog_title);
                dialog.setCustomView(View.inflate(activityContext, R.layout.download_clear_confirm_dialog, null));
                dialog.setPositiveButton(R.string.ok_button, listener);
                dialog.setNegativeButton(R.string.cancel_button, listener);
                dialog.show();
                break;

            case R.id.more_settings:
                // Settings opens as an added fragment over this one, then the menu closes.
                EventBus.post(new FragmentSwitch(new DownloadSettingsFragment(), TransactionType.Add));
                dismissMoreMenu();
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.download_fragment_container, container, false);
        selectedLabel = (TextView) rootView.findViewById(R.id.selected_num_label);
        this.container = (ViewGroup) rootView.findViewById(R.id.container);
        // A new content is made with each view and released in onDestroy.
        content = new DownloadsFragmentContent();
        this.container.addView(content.getView());
        rootView.findViewById(R.id.back_button).setOnClickListener(this);
        rootView.findViewById(R.id.menu_button).setOnClickListener(this);
        rootView.findViewById(R.id.select_all_button).setOnClickListener(this);
        rootView.findViewById(R.id.delete_button).setOnClickListener(this);
        rootView.findViewById(R.id.clear_button).setOnClickListener(this);
        // Clear starts enabled only if the content reports something to clear.
        rootView.findViewById(R.id.clear_button).setEnabled(content.canClear());
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        content.release();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Undoes the registrations made in onAttach.
        selectionHost.removeBackPressHandler(this);
        ((DownloadsHost) getActivity()).onFragmentDetached();
        EventBus.unregister(eventSubscriber);
    }
}
