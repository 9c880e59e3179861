/*
 * Contract for applying hover on or off, optionally animated, and reporting the current state.
 */
package unnamed;

import android.view.View;

abstract interface HoverStateHandler
{
    public abstract void onHoverChanged(View view, boolean on, boolean animate);

    public abstract boolean isHovering();
}
