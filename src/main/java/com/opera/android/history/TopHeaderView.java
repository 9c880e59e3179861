/*
 * Scroll view over the history sections that keeps each section's header pinned to the top while
 * its section scrolls past. Pinning runs on every scroll change and size change, and updateHeaders
 * lets other code trigger it as well. onFinishInflate finds the sections container and attaches
 * TopHeaderListener, so it must run before any pinning.
 */
package com.opera.android.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.ObservableScrollView;

import unnamed.TopHeaderListener;

public class TopHeaderView extends ObservableScrollView {
    private LinearLayout sectionsContainer;

    private final ViewGroup.OnHierarchyChangeListener hierarchyListener =
            new TopHeaderListener(this);

    public TopHeaderView(Context context) {
        super(context);
    }

    public TopHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps section headers at the top of the screen.
     */
    private void pinSectionHeaders() {
        for (int i = 0; i < sectionsContainer.getChildCount(); ++i) {
            View child = sectionsContainer.getChildAt(i);

            final View viewMaybe = child.findViewById(R.id.history_section);
            if (viewMaybe instanceof OupengHistorySectionView) {
                final OupengHistorySectionView section =
                        (OupengHistorySectionView) viewMaybe;

                final View parent = (View) section.getParent();
                final float parentY = parent.getY();
                // offsetY is how far the scroll position has gone past the top of the header's
                // parent. Example: a parent at y 400 with height 300, a header of height 50 and
                // scrollY 600 give offset 200, below 250, so the header sits at 200. At scrollY
                // 700 the offset is 300 and the header is clamped at 250.
                final float offsetY = getScrollY() - parentY;

                // While the section is still below the top of the viewport, the header stays at
                // the section's top.
                if (offsetY < 0f) {
                    section.setY(0f);
                } else if (offsetY >= parent.getHeight() - section.getHeight()) {
                    // setY is skipped when the header is already clamped, which avoids repeating
                    // the same translation on every scroll step.
                    if (parent.getHeight() - section.getHeight() != section.getY()) {
                        section.setY(parent.getHeight() - section.getHeight());
                    }
                } else {
                    section.setY(offsetY);
                }
            }
        }
    }

    public static void updateHeaders(TopHeaderView view) {
        view.pinSectionHeaders();
    }

    public static LinearLayout getSectionsContainer(TopHeaderView view) {
        return view.sectionsContainer;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        sectionsContainer = (LinearLayout) findViewById(R.id.history_sections);
        sectionsContainer.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        pinSectionHeaders();
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        pinSectionHeaders();
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
