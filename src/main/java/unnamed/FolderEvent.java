package unnamed;

/**
 * Posted by reload to ask subscribers to refresh this folder.
 */
public class FolderEvent {
	public FolderEvent(FavoriteFolder2 folder) {
		this.folder = folder;
	}

	public final FavoriteFolder2 folder;
}
