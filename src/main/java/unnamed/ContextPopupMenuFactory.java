package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OperaMainActivity;
import com.opera.android.custom_views.WrappingPopupMenu;

/**
 * A factory for context popup menus.
 *
 */
public final class ContextPopupMenuFactory extends ContextMenuController {

    public ContextPopupMenuFactory(MenuActionListener listener) {
        super(listener);
    }

    @Override
    protected final WrappingPopupMenu createMenu(OperaMainActivity context) {
        return (WrappingPopupMenu) MenuPopupView.createBubble(context,
                R.layout.browser_popup_menu_wrapping);
    }

    /**
     * Create or return a {@link WrappingPopupMenu}. Content of the menu will be replaced.
     *
     * @return A popup menu that can be show()n.
     */
    public final WrappingPopupMenu buildMenu(OperaMainActivity context, View anchor,
            MenuAnchor type) {
        // The item list is rebuilt on every call, so items from an earlier anchor never carry over
        // to a new one.
        clearItems();

        // Items that open a new tab are added but disabled once the tab count reaches the maximum
        // tab count.
        boolean canOpenNewTab = context.tabManager.getTabCount() < DeviceInfoUtils.getMaxTabCount();

        if (type.hasLink()) {
            addItem(R.string.ctx_menu_open_in_new_tab, MenuAction.OPEN_IN_NEW_TAB,
                    canOpenNewTab);
            addItem(R.string.ctx_menu_open_in_new_tab_background,
                    MenuAction.OPEN_IN_NEW_TAB_BACKGROUND,
                    canOpenNewTab);
        }

        if (type.isImage()) {
            // Image
            addItem(R.string.ctx_menu_open_image, MenuAction.OPEN_IMAGE, canOpenNewTab);
            addItem(R.string.ctx_menu_share_image, MenuAction.SHARE_IMAGE);
            // The save-image item appears only when the feature check passes.
            if (AppContext.isStorageAvailable()) {
                addItem(R.string.ctx_menu_save_image, MenuAction.SAVE_URL);
            }
        } else if (type.hasText()) {
            // Text
            addItem(R.string.ctx_menu_select_text, MenuAction.SELECT_TEXT);
        }

        // Paste appears only for an editable, non-read-only anchor while the clipboard holds text.
        if (type.isEditable() && !type.isReadOnly() && CommonUtils.hasClipboardText()) {
            addItem(R.string.ctx_menu_paste, MenuAction.PASTE);
        }

        return super.show(context, anchor, type);
    }

    @Override
    public final WrappingPopupMenu show(OperaMainActivity context, View anchor, MenuAnchor type) {
        return buildMenu(context, anchor, type);
    }
}
