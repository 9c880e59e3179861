/*
 * History view that reports a fixed size and current index while reading entries from a wrapped
 * list. get passes the index through unchanged, so only size() and id() can differ from the
 * delegate.
 */
package unnamed;

final class ShiftedHistory implements PageEntryList {
  final WebTab tab;
  final int size;
  final int currentIndex;
  final PageEntryList delegate;

  ShiftedHistory(WebTab tab, int size, int currentIndex, PageEntryList delegate) {
    this.tab = tab;
    this.size = size;
    this.currentIndex = currentIndex;
    this.delegate = delegate;
  }

  @Override
  public final int size() {
    return this.size;
  }

  @Override
  public final PageEntry get(int index) {
    return this.delegate.get(index);
  }

  @Override
  public final int id() {
    return this.currentIndex;
  }
}
