/*
 * Notified with the page number when a page is selected.
 */
package unnamed;

public abstract interface PageSelectionListener
{
  public abstract void onPageSelected(int page);
}
