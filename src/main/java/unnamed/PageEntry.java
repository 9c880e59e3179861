/*
 * Read-only view of one page entry: its index, title, URL, label and visibility.
 */
package unnamed;

public interface PageEntry {
    int index();

    String title();

    String url();

    String label();

    boolean isVisible();
}
