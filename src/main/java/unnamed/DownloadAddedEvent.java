/*
 * Download event carrying a BaseItem through DownloadEvent, with no state of its own.
 */
package unnamed;

public class DownloadAddedEvent extends DownloadEvent
{
    public DownloadAddedEvent(final BaseItem item)
    {
        super(item);
    }
}
