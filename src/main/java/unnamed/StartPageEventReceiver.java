/*
 * Event subscriber bound to one start page container view. Edit-mode events toggle the header
 * dimmer and pager lock, layout events finish the offset animation, and the other handlers
 * invalidate, unhide, pad or scroll parts of that container.
 */
package unnamed;

import android.view.View;

import com.lanvavik.browser.turbo.R;
import com.opera.android.Dimmer;
import com.opera.android.startpage.StartPageContainerView;

public final class StartPageEventReceiver {
    final StartPageContainerView view;

    private StartPageEventReceiver(StartPageContainerView view) {
        this.view = view;
    }

    public StartPageEventReceiver(StartPageContainerView view, byte dummy) {
        this(view);
    }

    @Subscribe
    public final void onHeaderDimming(EditModeEvent event) {
        StartPageContainerView container = this.view;
        boolean enabled = event.enabled;
        // The flag is stored on the container; edit mode on unlocks the pager and off locks it.
        container.pendingFlag = enabled;
        container.viewPager.setLocked(!enabled);
        Dimmer dimmer = (Dimmer) container.findViewById(R.id.start_page_header_dimmer);
        if (dimmer != null) {
            // The dimmer is shown only when the container isn't in landscape and edit mode turns
            // on; its layer is removed whenever edit mode turns off.
            if (!container.landscape && enabled) {
                dimmer.show(container.eventSubscriber);
            }
            if (!enabled) {
                dimmer.removeLayer(container.eventSubscriber, false);
            }
        }
    }

    @Subscribe
    public final void onPageInvalidate(PageInvalidateEvent event) {
        if (StartPageContainerView.getHeaderBackground(this.view) != null) {
            StartPageContainerView.getHeaderBackground(this.view).invalidate();
        }
    }

    @Subscribe
    public final void onVisibilityChanged(VisibilityEvent2 event) {
        // Any visibility event unhides a hidden pager; the event's flag isn't read.
        if (StartPageContainerView.isPagerHidden(this.view)) {
            this.view.setPagerHidden(false);
        }
    }

    /**
     * The event's view must carry its StartPageItem under the item tag key; that item gets the
     * container's target offset as top padding.
     */
    @Subscribe
    public final void onItemUpdate(ItemUpdateEvent event) {
        ((StartPageItem) event.view.getTag(R.id.start_page_view_item_tag_key)).setTopPadding(this.view.getTargetOffset());
    }

    @Subscribe
    public final void onUrlLayoutVisibility(UrlLayoutEvent event) {
        StartPageContainerView container = this.view;
        boolean visible = event.visible;
        View urlLayout = container.findViewById(R.id.start_page_url_layout);
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        // Only an actual change of visibility starts the alpha transition.
        if (urlLayout != null && urlLayout.getVisibility() != visibility) {
            ViewUtils.setVisibilityWithAlpha(urlLayout, visibility);
        }
    }

    @Subscribe
    public final void onScrollReset(ScrollResetEvent event) {
        StartPageContainerView container = this.view;
        // Only events with reset set scroll the current page to the top, keeping its horizontal
        // position.
        if (event.reset) {
            ScrollAwareHorizontalScrollView newsPage = container.getCurrentPageView();
            if (newsPage != null) {
                newsPage.smoothScrollTo(newsPage.getScrollX(), 0);
            }
        }
    }

    @Subscribe
    public final void onAnimationStop(LayoutEvent event) {
        // Any layout event ends a running offset animation, jumping it to its final value.
        if (StartPageContainerView.getOffsetAnimator(this.view) != null) {
            StartPageContainerView.getOffsetAnimator(this.view).end();
        }
    }
}
