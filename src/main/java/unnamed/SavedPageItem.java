/*
 * Common data for saved pages and folders: database id, uuid, parent id, title, time and stored
 * file details.
 */
package unnamed;

public abstract class SavedPageItem {
	int id;
	final String uuid;
	int parent;
	private String title;
	private long time;
	final boolean isFolder;
	/**
	 * Always null, since only the constructor assigns it.
	 */
	private final String extra;
	private String filename;
	private final long fileSize;
	
	SavedPageItem(int id, String uuid, int parent, String title, boolean isFolder, long time, String filename, long fileSize) {
		this.id = id;
		this.title = title;
		this.time = time;
		this.uuid = uuid;
		this.parent = parent;
		this.isFolder = isFolder;
		this.extra = null;
		this.filename = filename;
		this.fileSize = fileSize;
	}
	/**
	 * The return value is always 0.
	 */
	int setTitle(String title) {
		this.title = title;
		return 0;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getFilename() {
		return filename;
	}
	public long getFileSize() {
		return fileSize;
	}
	public long getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
}
