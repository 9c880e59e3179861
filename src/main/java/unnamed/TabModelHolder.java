/*
 * Holds a state store that only code in this package can read.
 */
package unnamed;

public class TabModelHolder {
	final StateStore model;

	public TabModelHolder(StateStore model) {
		this.model = model;
	}
}
