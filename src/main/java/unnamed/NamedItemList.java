/*
 * Pairs a required non-null name with a mutable item list that starts empty; a null name throws
 * IllegalArgumentException.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;

public final class NamedItemList {
	public final String name;
	public final List items;

	public NamedItemList(String name) {
		if (name == null) {
			throw new IllegalArgumentException();
		} else {
			this.name = name;
			items = new LinkedList();
		}
	}
}
