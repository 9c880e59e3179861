/*
 * Folder entry whose data all comes from BrowserApi, keyed by the folder id. Every call reads
 * afresh and nothing is cached, and setTitle writes the title back the same way.
 */
package unnamed;

public class FolderItem3 extends FavoriteFolder2
{
    private final int folderId;

    public FolderItem3(int id)
    {
        folderId = id;
    }
    
    @Override
    public final void setTitle(String title)
    {
        int id = folderId;
        BrowserApi.getInstance();
        BrowserApi.updateEntry(id, title, null);
    }
    
    @Override
    public String getTitle()
    {
        int id = folderId;
        BrowserApi.getInstance();
        String result = BrowserApi.getKey(id);
        return result;
    }
    
    @Override
    public final int getId()
    {
        return folderId;
    }

    @Override
    public final int getItemCount()
    {
        int id = folderId;
        BrowserApi.getInstance();
        int result = BrowserApi.getVisibility(id);
        return result;
    }

    @Override
    public final String getThumbnailUrl()
    {
        // The resolved URL is used when present; a null one falls back to BrowserApi.getUrl for
        // the same id.
        int id = folderId;
        BrowserApi.getInstance();
        String url = BrowserApi.getResolvedUrl(id);
        
        if (url == null)
        {
            id = folderId;
            BrowserApi.getInstance();
            url = BrowserApi.getUrl(id);
        }
        
        return url;
    }

    @Override
    public final String getUrl()
    {
        int id = folderId;
        BrowserApi.getInstance();
        String desc = BrowserApi.getDescription(id);
        return desc;
    }
}
