/*
 * Event carrying the fragment on attach, or null after detach.
 */
package unnamed;

public class FragmentHolder {
    public final SavedPageFragment owner;

    public FragmentHolder(SavedPageFragment owner) {
        this.owner = owner;
    }
}
