/*
 * Plugin context for an activity whose getApplicationContext returns a PluginApplicationContext
 * over the host's application context, sharing the same plugin resources and class loader. Its
 * constructor throws PluginException when that application context cannot be attached.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class PluginContextWrapper extends PluginContextBase
{
    protected PluginContextWrapper(Context activity, Resources pluginResources, ClassLoader classLoader) throws PluginException
    {
        super(activity, pluginResources, classLoader);
        applicationContext = new PluginApplicationContext(activity.getApplicationContext(), pluginResources, classLoader);
    }

    @Override
    public final Context getApplicationContext()
    {
        return applicationContext;
    }

    private PluginApplicationContext applicationContext;
}
