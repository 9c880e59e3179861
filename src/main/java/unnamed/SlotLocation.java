/*
 * Pairs an item index with a SlotRegion; both fields are final.
 */
package unnamed;

public final class SlotLocation
{
    final int index;
    final SlotRegion region;

    public SlotLocation(int itemIndex, SlotRegion slotRegion)
    {
        index = itemIndex;
        region = slotRegion;
    }
}
