/*
 * Receives a list's child count after its rows change.
 */
package unnamed;

public interface ItemCountListener {

    void onCountChanged(int i);
}
