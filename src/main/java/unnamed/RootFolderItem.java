/*
 * Root folder entry with id -1 and a fixed title. Its other data still comes from BrowserApi for
 * id -1.
 */
package unnamed;

public class RootFolderItem extends FolderItem3
{
	public RootFolderItem()
	{
		super(-1);
	}
	
    @Override
    public final String getTitle()
    {
        return "[root]";
    }
}
