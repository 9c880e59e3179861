/*
 * Back-stack fragment that saves the active tab's page in one of four ways: as a speed-dial entry,
 * as a saved page, as a bookmark in a chosen folder, or as a home-screen shortcut. onCreateView
 * copies the tab's title and URL into the edit fields, sends clicks from its views to onClick and
 * preselects the start-page tab. onClick switches tabs, opens the folder picker, or on OK runs the
 * save for the selected tab and pops the fragment when that save reports success.
 * FolderSelectCallback and SavePageTask call back into the package-visible fields position,
 * pagePosition and favoriteModel.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaStartActivity;

public final class FavoriteEditor extends BackStackFragment implements View.OnClickListener {
    /**
     * Currently selected destination tab; its id picks the save that OK performs. Starts as the
     * start-page tab in onCreateView.
     */
    private View selectedTab;
    /**
     * Bookmark folder set by FolderSelectCallback; it starts null and is passed unchanged to
     * addBookmarkToFolder.
     */
    BookmarkFolder position;
    private EditText titleEdit;
    private EditText urlEdit;
    /**
     * Shows the chosen folder's title; FolderSelectCallback updates its text.
     */
    TextView pagePosition;
    private View positionPrompt;
    private View positionMark;
    /**
     * Active tab captured in onCreateView; SavePageTask saves the page through it.
     */
    TabItem favoriteModel;
    /**
     * Tab URL at creation, shown in the disabled URL field while the saved-page tab is selected.
     */
    private String originalUrl;
    /**
     * URL text for the editable tabs, stashed while the saved-page tab shows originalUrl and put
     * back when another tab is chosen.
     */
    private String savedUrl;
    /**
     * One toast is reused for all messages; it is created on first use.
     */
    private Toast toast;

    /**
     * The first call creates a short toast, and later calls only swap its text before showing it
     * again.
     */
    private void showToast(int stringResId) {
        if (toast == null) {
            toast = ThemedToast.makeText(getActivity(), stringResId, 0);
        } else {
            toast.setText(stringResId);
        }
        toast.show();
    }

    @Override
    public final void popBackStack() {
        // Hides the soft keyboard of whichever view has focus before this fragment is popped.
        SoftInputManager.hideKeyboard(getActivity().getCurrentFocus());
        super.popBackStack();
    }

    @Override
    public final void onClick(View v) {
        // Clicks that arrive while the fragment is detached, not added or being removed do
        // nothing.
        if (!this.isDetached() && this.isAdded() && !this.isRemoving()) {
            int id = v.getId();
            switch (id) {
                case R.id.ok: {
                    // res records whether the save finished here; only then is the fragment
                    // popped.
                    boolean res = false;
                    int selected_tab_id = this.selectedTab.getId();
                    String title = this.titleEdit.getText().toString();
                    String url = this.urlEdit.getText().toString();
                    switch (selected_tab_id) {
                        case R.id.favorite_dialog_save_to_startpage: {
                            // The speed-dial save counts as done once addWithTitle returns, with
                            // no result check.
                            SpeedDialManager.getInstance().addWithTitle(title, null, url);
                            showToast(R.string.tooltip_added_to_speed_dial);
                            res = true;
                            break;
                        }

                        // This case leaves res false, so the editor stays open here; SavePageTask,
                        // handed to runAfterFolderCheck, pops it itself after a successful save.
                        case R.id.favorite_dialog_save_to_savedpage: {
                            SavedPageManager.getInstance().runAfterFolderCheck(new SavePageTask(this, title));
                            break;
                        }

                        case R.id.favorite_dialog_save_to_bookmark: {
                            // A positive return value means success, while 0 or a negative value
                            // keeps the editor open.
                            long res_add = BookmarkManager.getInstance().addBookmarkToFolder(title, url, this.position);
                            res = res_add > 0 ? true : false;
                            break;
                        }

                        case R.id.favorite_dialog_save_to_launcher: {
                            Activity act = getActivity();
                            // The shortcut intent opens the start activity with the page URL as
                            // its data and is tagged as a home-screen bookmark shortcut.
                            Intent shortcutIntent =
                                    new Intent(Intent.ACTION_MAIN, Uri.parse(url), act, OperaStartActivity.class);
                            IntentRouter.putIntentType(shortcutIntent, IntentType.BOOKMARK_HOMESCREEN_SHORTCUT);
                            AppUtils.addShortcut(act, title,
                                    Intent.ShortcutIconResource.fromContext(act, R.drawable.bookmark_icon),
                                    shortcutIntent);
                            // A confirmation toast is shown only for one ROM check and one
                            // manufacturer; elsewhere this code shows none.
                            if (DeviceInfoUtils.isMiuiRom() ||
                                    "LGE".equalsIgnoreCase(Build.MANUFACTURER)) {
                                showToast(R.string.favorite_dialog_save_to_launcher_successed);
                            }
                            res = true;
                            break;
                        }
                    }
                    if (res) {
                        // Only the start-page save is reported to stats.
                        if (selected_tab_id == R.id.favorite_dialog_save_to_startpage) {
                            StatsReporter.report(StatsCategory.UI, PageType.FAV_FROM_FM_BOOKMARK);
                        }
                        this.popBackStack();
                    }
                    break;
                }

                // Any id without a case, such as cancel, closes the editor. Its place above the
                // later cases has no effect, because default runs only when no case matches.
                default: {
                    this.popBackStack();
                    break;
                }

                case R.id.favorite_dialog_page_position: {
                    // Opens the folder picker through the event bus; the chosen folder comes back
                    // through FolderSelectCallback.
                    FolderPicker picker = FolderPicker.newInstance();
                    picker.listener = new FolderSelectCallback(this);
                    EventBus.post(new ProgressDialogRequest(picker));
                    break;
                }

                case R.id.favorite_dialog_save_to_savedpage:
                case R.id.favorite_dialog_save_to_launcher:
                case R.id.favorite_dialog_save_to_bookmark:
                case R.id.favorite_dialog_save_to_startpage: {
                    // Moves the selected state from the old tab to the clicked one.
                    if (this.selectedTab != v) {
                        this.selectedTab.setSelected(false);
                        v.setSelected(true);
                        this.selectedTab = v;
                    }
                    // True for every tab except saved page. E.g. switching from bookmark to saved
                    // page stashes the typed URL and shows originalUrl disabled; switching back
                    // restores the stash.
                    boolean favpage_selected = !(id == R.id.favorite_dialog_save_to_savedpage);
                    // The swap runs only when the enabled state actually flips, so moving between
                    // two editable tabs keeps the typed URL.
                    if (favpage_selected != this.urlEdit.isEnabled()) {
                        this.urlEdit.setEnabled(favpage_selected);
                        if (favpage_selected) {
                            this.urlEdit.setText(this.savedUrl);
                        } else {
                            this.savedUrl = this.urlEdit.getText().toString();
                            this.urlEdit.setText(this.originalUrl);
                        }
                    }
                    // The folder prompt, value and mark are visible only on the bookmark tab.
                    boolean pos_selected = (id == R.id.favorite_dialog_save_to_bookmark);
                    this.positionPrompt.setVisibility(pos_selected ? View.VISIBLE : View.GONE);
                    this.pagePosition.setVisibility(pos_selected ? View.VISIBLE : View.GONE);
                    this.positionMark.setVisibility(pos_selected ? View.VISIBLE : View.GONE);
                    break;
                }
            }
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The active tab must be non-null here, since its URL and title are read right away.
        favoriteModel = AppContext.getMainActivity().tabManager.getActiveTab();
        originalUrl = favoriteModel.getUrl();
        savedUrl = originalUrl;
        ViewGroup favContent = (ViewGroup) inflater.inflate(R.layout.favorite_dialog, container, false);
        titleEdit = (EditText) favContent.findViewById(R.id.favorite_dialog_page_title);
        titleEdit.setText(this.favoriteModel.getTitle());
        urlEdit = (EditText) favContent.findViewById(R.id.favorite_dialog_page_url);
        urlEdit.setText(this.originalUrl);
        positionPrompt = favContent.findViewById(R.id.favorite_dialog_prompt_position);
        pagePosition = (TextView) favContent.findViewById(R.id.favorite_dialog_page_position);
        pagePosition.setOnClickListener(this);
        positionMark = favContent.findViewById(R.id.favorite_dialog_page_position_mark);
        // Clicks on the root view also reach onClick; if its id matches no case, they close the
        // editor.
        favContent.setOnClickListener(this);

        favContent.findViewById(R.id.favorite_dialog_save_to_startpage).setOnClickListener(this);
        favContent.findViewById(R.id.favorite_dialog_save_to_bookmark).setOnClickListener(this);

        View saveToLauncher = favContent.findViewById(R.id.favorite_dialog_save_to_launcher);
        // For these manufacturers the shortcut tab and its margin are hidden, and the tab gets no
        // click listener.
        boolean hideShortcutTab =
                "Meizu".equalsIgnoreCase(android.os.Build.MANUFACTURER) ||
                        "BBK".equalsIgnoreCase(android.os.Build.MANUFACTURER) ||
                        "vivo".equalsIgnoreCase(android.os.Build.MANUFACTURER) ||
                        "K-Touch".equalsIgnoreCase(android.os.Build.MANUFACTURER);
        if (hideShortcutTab) {
            saveToLauncher.setVisibility(View.GONE);
            favContent.findViewById(R.id.favorite_dialog_save_to_launcher_margin).setVisibility(View.GONE);
        } else {
            saveToLauncher.setOnClickListener(this);
        }
        favContent.findViewById(R.id.favorite_dialog_save_to_savedpage).setOnClickListener(this);
        // Start page is the initial destination tab, matching savedUrl starting equal to
        // originalUrl.
        this.selectedTab = favContent.findViewById(R.id.favorite_dialog_save_to_startpage);
        this.selectedTab.setSelected(true);
        favContent.findViewById(R.id.ok).setOnClickListener(this);
        favContent.findViewById(R.id.cancel).setOnClickListener(this);
        return favContent;
    }


    @Override
    public void onStart() {
        super.onStart();
        float size = 0;
        final int dlg_width;
        View view;

        int shortestSide = DisplayUtils.getShortestSide();
        if (shortestSide <= 480) {
            size = 290.0F;
        } else {
            size = 300.0F;
        }
        dlg_width = DisplayUtils.dpToPx(size);

        view = this.getView().findViewById(R.id.favorite_dialog_contents);
        // The width is applied only when the content view exists and has LinearLayout params;
        // otherwise its layout is left as inflated.
        if (view != null && view.getLayoutParams() != null
                && (view.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            final LinearLayout.LayoutParams contentLp = (LinearLayout.LayoutParams) view.getLayoutParams();
            contentLp.width = dlg_width;
            view.setLayoutParams(contentLp);
        }
    }
}
