/*
 * Activity-side registry that fragments add themselves to and remove themselves from.
 */
package unnamed;

public interface FragmentHost {
	public void addFragment(BackPressHandler fragment);

	public void removeFragment(BackPressHandler fragment);
}
