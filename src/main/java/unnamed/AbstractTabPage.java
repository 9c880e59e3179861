/*
 * Base class for a page in the bookmark and history pager. Each call to createView inflates a
 * fresh page view from layoutRes. A title indicator is inflated once and remembers its position. A
 * selected flag is changed only through setSelected, which builds the content view on first
 * selection and posts FlagHolder4 with the new state. Menu and back keys, and clicks on the back
 * and context menu buttons, all end in setSelected. Subclasses supply only createContentView.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

public abstract class AbstractTabPage implements TabPage {
    public final Context context;
    private final int layoutRes;
    private final int titleRes;
    private final int tabRes;
    /**
     * Stays -1 until getIndicatorView first runs, and onClick posts a PositionEvent only once it
     * is 0 or more.
     */
    private int indicatorPosition;
    private View indicatorView;
    private boolean selected;
    private View contentView;

    public AbstractTabPage(final Context context, final int layoutRes, final int titleRes, final int tabRes) {
        this.indicatorPosition = -1;
        this.context = context;
        this.layoutRes = layoutRes;
        this.titleRes = titleRes;
        this.tabRes = tabRes;
    }

    public abstract View createContentView();

    @Override
    public View createView() {
        return View.inflate(this.context, this.layoutRes, null);
    }

    @Override
    public final View getContentView() {
        return this.contentView;
    }

    @Override
    public final View getIndicatorView(final int position) {
        // The indicator is built once. Later calls return the same view and keep the first
        // position, ignoring the new argument.
        if (this.indicatorView == null) {
            final TextView tabTitle = (TextView) View.inflate(this.context, R.layout.tab_indicator_view, null);
            tabTitle.setText(this.titleRes);
            this.indicatorPosition = position;
            this.indicatorView = tabTitle;
        }
        return this.indicatorView;
    }

    @Override
    public final String getTitle() {
        return this.context.getResources().getString(this.titleRes);
    }

    @Override
    public boolean handleKey(final int keyCode) {
        // The result tells the caller whether the key was consumed. Every key except menu and back
        // returns false.
        boolean b = true;
        boolean b2 = false;
        switch (keyCode) {
            default:
                b = false;
                break;
            // Menu toggles selection and is always reported as consumed.
            case KeyEvent.KEYCODE_MENU:
                if (!this.selected) {
                    b2 = true;
                }
                this.setSelected(b2);
                break;
            // Back is consumed only if it really cleared a selection. On an unselected page
            // setSelected returns early, the flag is unchanged, and false lets the caller handle
            // back.
            case KeyEvent.KEYCODE_BACK:
                final boolean selected = this.selected;
                this.setSelected(false);
                if (selected == this.selected) {
                    b = false;
                    break;
                }
                break;
        }
        return b;
    }

    @Override
    public void onHide() {
    }

    @Override
    public final void setSelected(final boolean b) {
        // Setting the same state again returns before posting, so no repeated FlagHolder4 events
        // go out.
        if (b == this.selected) {
            return;
        }

        // The content view is built on the first selection. If createContentView returns null,
        // selection is abandoned with no event and selected stays false.
        if (b && null == this.contentView) {
            this.contentView = this.createContentView();
            if (this.contentView == null) {
                return;
            }
            // Clicks on the content view come back to onClick. With an id other than the two
            // buttons they fall to the default case and deselect the page.
            this.contentView.setOnClickListener(this);
        }
        EventBus.post(new FlagHolder4(b));
        this.selected = b;
    }

    @Override
    public void onClick(final View view) {
        // Every click ends in setSelected(select). Only the context menu button on an unselected
        // page selects; any other click deselects.
        boolean select = false;
        if (view == this.indicatorView && this.indicatorPosition >= 0) {
            EventBus.post(new PositionEvent(this.indicatorPosition));
        }
        switch (view.getId()) {
            case R.id.back:
                // Back dismisses the whole panel only when nothing is selected; otherwise it just
                // clears the selection below.
                if (!this.selected) {
                    dismissPanel();
                }
                break;
            case R.id.context_menu_button:
                if (!this.selected) {
                    select = true;
                }
                break;
            default:
                break;
        }
        this.setSelected(select);
    }

    /**
     * DismissEventHandler receives this DismissEvent and calls BookmarkHistoryFragment.dismiss,
     * which pops the back stack.
     */
    public static void dismissPanel() {
        EventBus.post(new DismissEvent());
    }
}
