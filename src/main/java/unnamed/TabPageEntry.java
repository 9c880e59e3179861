/*
 * Pairs a TabItem with a name that starts as null.
 */
package unnamed;

public class TabPageEntry {
	
	public TabPageEntry(TabItem item) {
		this.item = item;
		this.name = null;
	}
	
	public TabItem item;
	public String name;
	
}
