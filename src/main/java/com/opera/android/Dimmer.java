/*
 * Full-screen click-catching overlay that stacks dimming requests from several callers and paints
 * one combined shade. Each caller adds a layer with show, showColor or showColorAnimated and later
 * drops it with removeLayer, matched by callback identity, and the background is recomputed from
 * the whole stack each time. Clicks go to the newest layer's callback. The view becomes visible
 * and clickable when the first layer arrives and is hidden only once the stack is empty, either at
 * once or through the static hideWhenEmpty hook after a fade-out.
 */
package com.opera.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import com.lanvavik.browser.turbo.R;

import java.util.Iterator;
import java.util.LinkedList;

import unnamed.DimmerCallback;
import unnamed.DimmerRequest;
import unnamed.DimmerAnimationListener;
import unnamed.ViewUtils;

public class Dimmer extends FrameLayout implements View.OnClickListener {
    // Fields.
    private final LinkedList layers;
    /**
     * Alpha channel of the menu_bg_shade colour resource, read once per instance in initView.
     */
    int shadeAlpha;

    // Constructors.
    public Dimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        layers = new LinkedList();
        initView();
    }
    public Dimmer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layers = new LinkedList();
        initView();
    }
    public Dimmer(Context context) {
        super(context);
        layers = new LinkedList();
        initView();
    }

    // View initialization.
    private void initView() {
        // The view is its own click listener, so taps on the dim area reach onClick, which
        // forwards them to the top layer.
        setOnClickListener(this);
        shadeAlpha = Color.alpha(getContext().getResources().getColor(R.color.menu_bg_shade));
    }

    // Refresh background color.
    public static void refreshBackground(Dimmer dimmer) {
        dimmer.applyBackgroundColor();
    }

    // Add layer.
    private void addLayer(DimmerCallback callback, int alpha, int red, int green, int blue, boolean animated) {
        // Only the first layer makes the view visible and clickable; later layers reuse the view
        // that is already shown.
        if (layers.isEmpty()) {
            ViewUtils.setVisibilityWithAlpha(this, VISIBLE);
            setClickable(true);
        }
        // Whole colours before and after the push are compared, so a layer that leaves the
        // combined shade unchanged is applied without a fade. For example, a 0x40 black layer
        // pushed onto a 0x80 black one still gives argb(0x80, 0, 0, 0).
        int oldAlpha = computeBackgroundColor();
        layers.addLast(new DimmerRequest(callback, alpha, red, green, blue));
        int newAlpha = computeBackgroundColor();
        // Any running fade, including a fade-out from an earlier removal, is stopped and full
        // opacity restored before the new colour is shown.
        clearAnimation();
        animate().cancel();
        setAlpha(1f);
        if (!animated || oldAlpha == newAlpha) {  // no animation
            applyBackgroundColor();
        } else {
            fade(true);
        }
    }

    /**
     * Fades the whole view between alpha 0 and 1 over config_activityShortDur. A fade-in sets the
     * new background first so the final colour fades in, while a fade-out keeps the current colour
     * as it disappears. The DimmerAnimationListener is given the direction.
     */
    private void fade(boolean in) {
        if (in) {
            applyBackgroundColor();
        }
        float startAlpha;
        if (in) {
            startAlpha = 0;
        } else {
            startAlpha = 1;
        }
        float endAlpha = 1 - startAlpha;

        setAlpha(startAlpha);
        ViewPropertyAnimator alphaAnim = animate().alpha(endAlpha).setDuration(getContext().getResources().getInteger(R.integer.config_activityShortDur));
        alphaAnim.setListener(new DimmerAnimationListener(this, in));
        alphaAnim.start();
    }

    /**
     * Alpha is the largest alpha of any layer and RGB comes from the most recently added layer.
     * For example, layers (0x80, red) then (0x40, black) give argb(0x80, 0, 0, 0). An empty stack
     * gives fully transparent 0.
     */
    private int computeBackgroundColor() {
        int newAlpha;
        int newRed;
        int newGreen;
        int newBlue;
        if (layers.isEmpty()) {
            return Color.argb(0, 0, 0, 0);
        } else {
            newAlpha = 0;

            for (Iterator iter = layers.iterator(); iter.hasNext();) {
                DimmerRequest layer = (DimmerRequest)iter.next();
                newAlpha = Math.max(newAlpha, layer.layer);
            }

            DimmerRequest head = (DimmerRequest) layers.getLast();
            newRed = head.red;
            newGreen = head.green;
            newBlue = head.blue;
            return Color.argb(newAlpha, newRed, newGreen, newBlue);
        }
    }

    // Hide when no layers remain.
    public static void hideWhenEmpty(Dimmer dimmer) {
        dimmer.hideIfNoLayers();
    }
    /**
     * Does nothing while any layer remains, so a late call cannot hide a view that has been shown
     * again.
     */
    private void hideIfNoLayers() {
        if (layers.isEmpty()) {
            setClickable(false);
            ViewUtils.setVisibilityWithAlpha(this, GONE);
        }
    }

    // Background color.
    private void applyBackgroundColor() {
        setBackgroundColor(computeBackgroundColor());
    }

    // Handle clicks.
    @Override
    public void onClick(View view) {
        // Only the newest layer's callback is notified; with no layers the click is ignored.
        if (!layers.isEmpty()) {
            ((DimmerRequest) layers.getLast()).callback.onDimmerClicked(this);
        }
    }

    // Layer manipulations.
    public final void removeLayer(DimmerCallback callback, boolean animated) {
        // Removes at most one layer, the first registered with this exact callback instance
        // compared by reference; the break ends iteration right after the removal. An unknown
        // callback leaves the view untouched.
        Iterator it = layers.iterator();
        boolean remove = false;
        while (it.hasNext()) {
            DimmerRequest layer = (DimmerRequest) it.next();
            if (layer.callback == callback) {
                layers.remove(layer);
                remove = true;
                break;
            }
        }

        if (!remove) {
            return;
        }

        // A fade is used only when the removed layer was the last one; otherwise the shade
        // switches straight to the colour of the remaining stack.
        animated &= layers.isEmpty();
        clearAnimation();
        if (!animated) {
            applyBackgroundColor();
            hideIfNoLayers();
        } else {
            fade(false);
        }
    }

    public final void show(DimmerCallback callback) {
        // Adds a layer with alpha 0. It makes the view visible and click-catching but adds no
        // shade, though as the newest layer its RGB (black) becomes the combined RGB.
        addLayer(callback, 0, 0, 0, 0, false);
    }

    public final void showColor(DimmerCallback listener, int argb) {
        addLayer(listener, Color.alpha(argb), Color.red(argb), Color.green(argb), Color.blue(argb), false);
    }

    public final void showColorAnimated(DimmerCallback listener, int argb) {
        addLayer(listener, Color.alpha(argb), Color.red(argb), Color.green(argb), Color.blue(argb), true);
    }
}
