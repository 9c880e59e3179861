/*
 * One queued thumbnail download: the favorite's id and its full URL.
 */
package unnamed;

final class FetchItem
{
    final int itemId;
    final String itemUrl;

    FetchItem(int id, String url)
    {
        this.itemId = id;
        this.itemUrl = url;
    }
}
