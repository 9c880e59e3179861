/*
 * Keeps recycled views in a separate list for each ViewType; the constructor creates a list for
 * every type.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

final class ViewPool
{
    final Map viewsByType;

    public ViewPool()
    {
        viewsByType = new HashMap();
        for (int i = 0; i < ViewType.values().length; i++) viewsByType.put(ViewType.values()[i], new LinkedList());
    }

    public final void addRecycledView(ViewType type, View view)
    {
        ((LinkedList) viewsByType.get(type)).add(view);
        // Stops any running animation and clears translation, so a reused view starts at its
        // laid-out position.
        ViewUtils.cancelAnimation(view, true);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
    }
}
