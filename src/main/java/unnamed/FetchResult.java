/*
 * Thumbnail bytes downloaded for one favorite id; null when nothing was obtained.
 */
package unnamed;

final class FetchResult
{
    final int itemId;
    final byte[] data;

    FetchResult(int id, byte[] thumbData)
    {
        this.itemId = id;
        this.data = thumbData;
    }
}
