/*
 * Callback that receives the previous and the new PagerAdapter on a change.
 */
package unnamed;

interface PairChangeListener {
    void onPairChanged(PagerAdapter oldPair, PagerAdapter newPair);
}
