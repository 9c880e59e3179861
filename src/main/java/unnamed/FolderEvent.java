package unnamed;

/**
 * Posted by open to ask subscribers to open this folder.
 */
public class FolderEvent {
	public FolderEvent(FavoriteFolder2 folder) {
		this.folder = folder;
	}

	public final FavoriteFolder2 folder;
}
