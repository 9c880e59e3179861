/*
 * Comparator for download items by timestamp. The arguments are swapped, so it gives the reverse
 * of compareLongs' order.
 */
package unnamed;

import com.opera.android.downloads.DownloadsFragmentContent$DownloadedSectionView;

import java.util.Comparator;

public final class DownloadOrderComparator implements Comparator {
    final DownloadsFragmentContent$DownloadedSectionView view;

    public DownloadOrderComparator(DownloadsFragmentContent$DownloadedSectionView view) {
        this.view = view;
    }

    @Override
    public final int compare(Object leftObject, Object rightObject) {
        BaseItem left = (BaseItem) leftObject;
        // The right item's timestamp goes first, which flips the sign compareLongs gives for
        // (left, right).
        return CommonUtils.compareLongs(((BaseItem) rightObject).timestamp, left.timestamp);
    }
}
