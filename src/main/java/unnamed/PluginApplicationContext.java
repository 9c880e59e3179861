/*
 * Application object handed to a plugin as its application context. Class loader, resources and
 * system services come from a PluginContextBase built over the plugin's resources and class
 * loader. The attach method, called by reflection, sets the host's application context as the
 * base, so callback registrations reach the host application. Construction fails with
 * PluginException when attach left no base context.
 */
package unnamed;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

final class PluginApplicationContext extends Application
{

    PluginApplicationContext(Context parentContext, Resources resource, ClassLoader classLoader)
        throws PluginException
    {
        pluginContext = new PluginContextBase(parentContext, resource, classLoader);
        try
        {
            Class[] arrayOfClass = new Class[1];
            arrayOfClass[0] = Context.class;
            // attach(Context) is not public API, so it is called by reflection; a failure is only
            // logged here and detected by the base context check below.
            CommonUtils.invokeMethod(this, "attach", arrayOfClass, parentContext);
        } catch (Exception e) {
        	Log.e("OpPluginApplicationContext", "This function has to exist, I have check from 4.0-5.0"
        			+ "If you are working on new android version, find an equivalent to call.");
        }
        if (getBaseContext() == null)
            throw new PluginException("Your android doesn't have attach function.");
    }

    @Override
    public final Context getApplicationContext()
    {
        // Returns itself so code asking for the application context keeps the plugin's resources
        // and class loader.
        return this;
    }

    @Override
    public final ClassLoader getClassLoader()
    {
        return pluginContext.getClassLoader();
    }

    @Override
    public final Resources getResources()
    {
        return pluginContext.getResources();
    }

    @Override
    public final Object getSystemService(String name)
    {
        return pluginContext.getSystemService(name);
    }

    /**
     * Forwards to the host's Application, reached through the base context set by attach, so
     * callbacks fire for the host's activities.
     */
    @Override
    public final void registerActivityLifecycleCallbacks(android.app.Application.ActivityLifecycleCallbacks activitylifecyclecallbacks)
    {
        ((Application)getBaseContext().getApplicationContext()).registerActivityLifecycleCallbacks(activitylifecyclecallbacks);
    }

    @Override
    public final void registerComponentCallbacks(ComponentCallbacks componentcallbacks)
    {
        Context context = getBaseContext();
        // Component callbacks go straight to the base context.
        context.registerComponentCallbacks(componentcallbacks);
    }

    /**
     * Forwards to the host's Application through the base context.
     */
    @Override
    public final void registerOnProvideAssistDataListener(android.app.Application.OnProvideAssistDataListener onprovideassistdatalistener)
    {
        ((Application)getBaseContext().getApplicationContext()).registerOnProvideAssistDataListener(onprovideassistdatalistener);
    }

    /**
     * Removes from the same host Application the register call used.
     */
    @Override
    public final void unregisterActivityLifecycleCallbacks(android.app.Application.ActivityLifecycleCallbacks activitylifecyclecallbacks)
    {
        ((Application)getBaseContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(activitylifecyclecallbacks);
    }

    @Override
    public final void unregisterComponentCallbacks(ComponentCallbacks componentcallbacks)
    {
        // Mirrors registerComponentCallbacks on the base context.
        Context context = getBaseContext();
        context.unregisterComponentCallbacks(componentcallbacks);
    }

    /**
     * Removes from the same host Application the register call used.
     */
    @Override
    public final void unregisterOnProvideAssistDataListener(android.app.Application.OnProvideAssistDataListener onprovideassistdatalistener)
    {
        ((Application)getBaseContext().getApplicationContext()).unregisterOnProvideAssistDataListener(onprovideassistdatalistener);
    }

    /**
     * Set first in the constructor and backs the class loader, resources and system service
     * getters.
     */
    private PluginContextBase pluginContext;
}
