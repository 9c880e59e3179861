/*
 * Screen for browsing saved pages: it inflates the container, the saved page list view and a
 * slide-in menu, and routes their clicks to a shared SavedPageManager singleton that keeps a
 * back-reference to this fragment in its panel field. Selection mode, the menu, the rename dialog
 * and the delete dialog each sit over the list, and back presses unwind them one at a time before
 * the fragment is popped. Both dialogs are built lazily on first use and then reused. Attach and
 * detach are announced on the event bus with a FragmentHolder.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;
import com.opera.android.savedpages.SavedPageView;

import java.util.List;

public final class SavedPageFragment extends BaseFragment implements View.OnClickListener, BackPressHandler {
    // 当前是否处于选择模式
    boolean inSelectionMode;
    public SavedPageView savedPageView;
    /**
     * Singleton manager; onCreateView registers this fragment as its panel and closeFragment
     * clears it.
     */
    SavedPageManager presenter;
    View rootView;
    // 删除确认框
    BrowserAlertDialog deleteDialog;
    /**
     * Built once on the first edit click and reused for later items.
     */
    BrowserAlertDialog editDialog;
    EditText nameInput;
    /**
     * Cached so setActionsEnabled only touches the buttons when the value changes; starts false.
     */
    private boolean actionsEnabled;

    public final TabItem pageData  = null;
    /**
     * Overlay menu; GONE means closed, and animateMenu keeps it VISIBLE while either animation
     * runs.
     */
    View menuView;
    private Activity activity;

    private EditDialogListener editClickListener;
    private SoftInputRestorer editDismissListener;

    public SavedPageFragment() {}

    public static SavedPageFragment newInstance() {
        return new SavedPageFragment();
    }

    /**
     * The buttons live in savedPageView, which onCreateView adds inside rootView, so a lookup
     * through rootView reaches them.
     */
    final void setActionsEnabled(boolean enabled) {
        if (actionsEnabled != enabled) {
            actionsEnabled = enabled;
            rootView.findViewById(R.id.savedpage_remove_button).setEnabled(actionsEnabled);
            rootView.findViewById(R.id.savedpage_open_background_button).setEnabled(actionsEnabled);
        }
    }

    /**
     * 打开和关闭菜单面板
     */
    @Override
    public final void toggleMenu() {
        // Opens only from GONE; a menu that is showing or mid-hide counts as visible and is
        // closed.
        animateMenu(menuView.getVisibility() == View.GONE);
    }

    /**
     * 设置选中状态下的标题
     * @param title 标题信息
     */
    final void setSelectedTitle(String title) {
        ((TextView) rootView.findViewById(R.id.selected_title)).setText(title);
    }

    /**
     * 设置标题
     * @param title 标题信息
     */
    final void setTitle(String title) {
        ((TextView) rootView.findViewById(R.id.title)).setText(title);
    }

    /**
     * 打开或关闭编辑模式
     * @param editing 是否启动编辑模式
     */
    final void setEditMode(boolean editing) {
        savedPageView.setHeaderEnabled(editing);
    }

    final void animateMenu(boolean show) {
        // Clicks stay off until FadeAnimationListener applies the final visibility at the end of
        // the animation.
        menuView.setClickable(false);

        int anim = show ? R.animator.grow_fade_in : R.animator.shrink_fade_out;
        final int visibility = show ? View.VISIBLE : View.GONE;
        Context context = menuView.getContext();
        int duration = getResources().getInteger(R.integer.downloads_menu_duration);

        Animation animation = AnimationUtils.loadAnimation(context, anim);
        animation.setAnimationListener(new FadeAnimationListener(this, visibility));
        animation.setDuration(duration);
        // Forced VISIBLE first so the fade-out is drawn too; a hide only reaches GONE in the
        // listener.
        menuView.setVisibility(View.VISIBLE);
        menuView.startAnimation(animation);
    }


    /**
     * 关闭当前离线页面
     */
    final void closeFragment() {
        // Pops synchronously, then drops the manager's reference so it stops calling back into
        // this fragment.
        getFragmentManager().popBackStackImmediate();
        presenter.panel = null;
    }

    @Override
    public final void onBackPressed() {
        handleBackPress();
    }

    @Override
    public final void onDismissed() {
    }

    /** Closes the menu, leaves selection mode, dismisses the overlay or closes the fragment, in that order. */
    public final void handleBackPress() {
        if (menuView.getVisibility() == View.VISIBLE) {
            animateMenu(false);
        } else if (inSelectionMode) {
            presenter.clearSelection(false);
        } else if (AppContext.getMainActivity().currentOverlay != null) {
            AppContext.getMainActivity().dismissPopups(null, false);
        } else {
            closeFragment();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for building dialogs and changing the window's soft input mode.
        this.activity = activity;
        // Subscribers receive this fragment; onDetach posts a holder with null to withdraw it.
        EventBus.post(new FragmentHolder(this));
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        EventBus.post(new FragmentHolder(null));
    }

    @Override public final void onClick(View v) {
        // Ignores clicks that arrive while the fragment is not attached or is being removed.
        if (isDetached() || !isAdded() || isRemoving()) return;

        final int id = v.getId();
        switch (id) {
            // The toolbar back button leaves selection mode or closes, without the menu and
            // overlay steps of handleBackPress.
            case R.id.back:
            // Handle back button
            if (inSelectionMode) {
                    presenter.clearSelection(false);
            } else {
                closeFragment();
            }
            break;
            case R.id.select_all:
                // Toggles: a full selection is cleared, otherwise each unselected child of the
                // root folder is selected; for example, with 5 children and 2 already selected, 3
                // selectItem calls follow.
                if (presenter.isAllSelected()) {
                    presenter.clearSelection(true);
                } else {
                    SavedPageManager manager = presenter;
                    for (SavedPageItem page : (List<SavedPageItem>) manager.rootFolder.getChildren()) {
                        if (!manager.isSelected(page)) {
                            manager.selectItem(page);
                        }
                    }
                    // The remove and open-in-background buttons are enabled through the panel
                    // reference, which closeFragment sets to null.
                    if (manager.panel != null) {
                        manager.panel.setActionsEnabled(true);
                        SavedPageFragment panel = manager.panel;
                    }
                }
                break;
            case R.id.menu:
                // No effect while the menu is already visible.
                if (menuView.getVisibility() == View.GONE) {
                    animateMenu(true);
                }
                break;
            case R.id.savedpage_item_edit: {
                Activity activity = this.activity;
                // Edit buttons carry their item as the view tag; an untagged button does nothing.
                SavedPageItem item = (SavedPageItem)v.getTag();
                if (item != null) {
                    // Captured before switching to ADJUST_NOTHING so SoftInputRestorer can put it
                    // back when the dialog closes.
                    SoftInputMode softInputMode = SoftInputManager.getSoftInputMode();
                    if (editDialog == null) {
                        editDialog = new BrowserAlertDialog(activity);
                        editDialog.setTitle(R.string.savedpage_edit_dialog_title);

                        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
                        View v1 = inflater.inflate(R.layout.folder_name_input, (ViewGroup) rootView, false);
                        nameInput = (EditText)v1.findViewById(R.id.edit_name);
                        nameInput.setSingleLine();
                        nameInput.addTextChangedListener(new FolderNameWatcher2(this));
                        editDialog.setCustomView(v1);

                        // One listener serves both buttons and tells them apart by the button id.
                        editClickListener = new EditDialogListener(this, (byte)0);
                        editClickListener.nameInput = nameInput;
                        editDialog.setPositiveButton(R.string.ok_button, editClickListener);
                        editDialog.setNegativeButton(R.string.cancel_button, editClickListener);
                        editDismissListener = new SoftInputRestorer(this, activity);
                        editDialog.setOnDismissListener(editDismissListener);
                    }

                    nameInput.setText(item.getTitle());
                    // Selects the whole title, e.g. characters 0 to 4 of "News", so typing
                    // replaces it.
                    nameInput.setSelection(0, item.getTitle().length());
                    // Assumes editable items are SavedPageEntry; the cast throws
                    // ClassCastException otherwise.
                    editClickListener.page = (SavedPageEntry)item;
                    editDismissListener.softInputMode = softInputMode;
                    SoftInputManager.setSoftInputMode(activity.getWindow(), SoftInputMode.ADJUST_NOTHING);
                    editDialog.show();
                }
                break;
            }
            case R.id.savedpage_remove_button: {
                // A new callback is made on each click but is only used when the dialog is first
                // built.
                Callback callback = new SelectedIdsCallback(this);
                DeleteDialogListener dialogListener;
                if (deleteDialog == null) {
                    dialogListener = new DeleteDialogListener(this, callback);
                    deleteDialog = new BrowserAlertDialog(activity);
                    deleteDialog.setTitle(R.string.savedpage_delete_dialog_title);
                    // The count is formatted in at build time; DeleteDialogListener clears
                    // deleteDialog after a button press, so the next build uses the new count.
                    deleteDialog.setMessage(rootView.getResources().getString(
                            R.string.savedpage_delete_dialog_msg,
                            presenter.selectedItems.size()));

                    deleteDialog.setPositiveButton(R.string.ok_button, dialogListener);
                    deleteDialog.setNegativeButton(R.string.cancel_button, dialogListener);
                    deleteDialog.setCanceledOnTouchOutside(true);
                }
                // Avoids showing an already visible dialog again.
                if (!deleteDialog.isShowing()) {
                    deleteDialog.show();
                }
                break;
            }
            case R.id.savedpage_open_background_button:
                // Opens every selected item, then confirms with a short toast.
                presenter.openItems(presenter.selectedItems);
                ThemedToast.makeText(AppContext.getMainActivity(),
                        R.string.savedpage_load_background_result, Toast.LENGTH_SHORT).show();
                break;
            case R.id.savedpage_header_container:
                // Leaves edit mode, which disables the header, and posts the current page for
                // other subscribers.
                setEditMode(false);
                EventBus.post(new PageEntry2(pageData));
                break;
            default:
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers as the manager's panel so the manager can call back, e.g. setActionsEnabled.
        presenter = SavedPageManager.getInstance();
        presenter.panel = this;

        rootView = inflater.inflate(R.layout.savedpage_fragment_container, container, false);
        rootView.findViewById(R.id.back).setOnClickListener(this);
        rootView.findViewById(R.id.select_all).setOnClickListener(this);
        rootView.findViewById(R.id.menu).setOnClickListener(this);

        String title = presenter.getTitle();
        setTitle(title);

        ViewGroup savedPageContainer = (ViewGroup) rootView.findViewById(R.id.container);
        savedPageView = (SavedPageView)inflater.inflate(R.layout.savedpage_view, null);

        TabItem item = pageData;
        // The header shows the page title only for a non-special page with an HTML URL; otherwise
        // it is null.
        String header = item == null || item.isSpecialPage() ? null :
                ArchiveUtils.isHtmlUrl(item.getUrl()) ? item.getTitle() : null;
        savedPageView.updateHeader(header);
        // This fragment handles the action buttons inside the list view, which setActionsEnabled
        // toggles.
        savedPageView.findViewById(R.id.savedpage_remove_button).setOnClickListener(this);
        savedPageView.findViewById(R.id.savedpage_open_background_button).setOnClickListener(this);
        savedPageContainer.addView(savedPageView);

        ViewGroup container1 = (ViewGroup) rootView.findViewById(R.id.container);
        // Added after savedPageView, so the menu comes later in the container's child order.
        menuView = inflater.inflate(R.layout.savedpage_fragment_menu, container1, false);
        container1.addView(menuView);

        // One listener serves the menu root and its item, so any tap on the menu closes it.
        MenuClickListener menuClickListener = new MenuClickListener(this);
        menuView.setOnClickListener(menuClickListener);
        menuView.findViewById(R.id.savedpage_menu_change_default_folder).setOnClickListener(menuClickListener);
        return rootView;
    }

}
