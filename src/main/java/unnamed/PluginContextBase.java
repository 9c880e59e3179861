/*
 * Context for plugin code that keeps the host context as its base but returns the plugin's class
 * loader and its resources wrapped in FallbackResources. A layout inflater request yields a
 * PrefixLayoutInflater bound to this context, so inflation uses these overrides.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

class PluginContextBase
    extends ContextThemeWrapper
{
	private Resources pluginResources;
	private ClassLoader pluginClassLoader;

    protected PluginContextBase(Context parentContext, Resources pluginResources, ClassLoader classLoader)
    {
        // Theme resource 0 leaves the theme to ContextThemeWrapper's default.
        super(parentContext, 0);
        this.pluginResources = new FallbackResources(pluginResources);
        this.pluginClassLoader = classLoader;
    }

    @Override
    public ClassLoader getClassLoader()
    {
        return pluginClassLoader;
    }

    @Override
    public Resources getResources()
    {
        return pluginResources;
    }

    @Override
    public Object getSystemService(String name)
    {
        // A new inflater is built on each request, not cached.
        if(name.equals("layout_inflater"))
            return new PrefixLayoutInflater(this);
        else
            return super.getSystemService(name);
    }
}
