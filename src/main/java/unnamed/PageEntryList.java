/*
 * Indexed, read-only list of page entries that carries one integer id for the whole list.
 */
package unnamed;

public interface PageEntryList {
    int size();

    PageEntry get(int index);

    int id();
}
