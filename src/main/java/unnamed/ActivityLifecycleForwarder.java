/*
 * Passes the host activity's resume and pause events to every plugin, by calling the controller's
 * registry with the handler names "onActivityResume" and "onActivityPause" and the activity
 * itself.
 */
package unnamed;

import android.app.Activity;

public final class ActivityLifecycleForwarder implements ActivityLifecycleListener {
    final PluginController controller;

    public ActivityLifecycleForwarder(PluginController controller) {
        this.controller = controller;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.controller.registry.dispatchEvent("onActivityResume", activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.controller.registry.dispatchEvent("onActivityPause", activity);
    }
}
