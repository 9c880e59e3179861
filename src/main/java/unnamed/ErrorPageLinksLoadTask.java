/*
 * Loads error-page links off the UI thread when none have been committed yet, then copies them
 * into the manager on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

final class ErrorPageLinksLoadTask extends AsyncTask
{
    final ErrorPageLinkManager manager;
    
    private ErrorPageLinksLoadTask(ErrorPageLinkManager errorPageLinkManager)
    {
        super();
        manager = errorPageLinkManager;
    }

    @Override
    protected final Object doInBackground(Object[] param)
    {
        boolean state = true;

        // When links are already loaded the task returns false, so onPostExecute changes nothing.
        if (!manager.loaded)
        {
            boolean res = manager.loadFromResources();
            
            // When the first load fails and PushedContentManager installs the preinstalled
            // content, a single retry decides the result.
            if (!res && PushedContentManager.instance.installPreinstalled(ContentType.ERROR_PAGE_LINKS))
            {
                return Boolean.valueOf(manager.loadFromResources());
            }

            if (!res)
            {
                state = false;
            }
        }   
        else
        {
            state = false;
        }
        
        return Boolean.valueOf(state);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // loaded is checked again because a pushed update may have been committed while the load
        // ran; in that case the committed list is kept.
        if (!manager.loaded && ((Boolean)result).booleanValue())
        {
            manager.links = manager.pendingLinks;
        }
    }
    
    ErrorPageLinksLoadTask(ErrorPageLinkManager error_page_link_manager, byte byte0)
    {
        this(error_page_link_manager);
    }
}
