/*
 * Shares one Handler bound to the main looper, so posted work runs on the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainHandlerHolder
{

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    
    public static Handler getMainHandler()
    {
        return mainHandler;
    }

}
