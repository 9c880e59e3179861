/*
 * Base for a set of Updatable subscribers. Its update fans out to every subscriber only while
 * isEnabled returns true, and DependentState objects add themselves on construction.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

abstract class ObservableGroup implements Updatable {

    public static final ObservableGroup ALWAYS_ENABLED = new AlwaysEnabledGroup();

    final Set subscribers = new HashSet();

    abstract boolean isEnabled();

    @Override
    public final void update() {
        if (this.isEnabled()) {
            Iterator iterator = this.subscribers.iterator();
            while (iterator.hasNext()) {
                ((Updatable) iterator.next()).update();
            }
        }
    }
}
