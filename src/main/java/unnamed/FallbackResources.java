/*
 * Gives a copy of another Resources object's assets, metrics and configuration, but falls back to
 * the application's own resources when a string id is missing there.
 */
package unnamed;

import android.content.res.Resources;

final class FallbackResources extends Resources {
    /**
     * Set from the application context when the object is built. Only the two getString overloads
     * below use it, so other lookups that miss still throw NotFoundException.
     */
    private Resources fallback = AppContext.getAppContext().getResources();

    public FallbackResources(Resources resources) {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
    }

    @Override
    public final String getString(int id) {
        try {
            return super.getString(id);
        } catch (NotFoundException e) {
            return this.fallback.getString(id);
        }
    }

    @Override
    public final String getString(int id, Object... formatArgs) {
        try {
            return super.getString(id, formatArgs);
        } catch (NotFoundException e) {
            return this.fallback.getString(id, formatArgs);
        }
    }
}
