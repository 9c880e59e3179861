/*
 * Deferred pager refresh that first prepares the given pager, then populates it.
 */
package unnamed;

final class PopulateRunnable implements Runnable {
    final PagerView pager;

    PopulateRunnable(PagerView vp) {
        pager = vp;
    }

    @Override
    public final void run() {
        PagerView.prepareForPopulate(pager);
        pager.populate();
    }
}
