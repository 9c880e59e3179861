package unnamed;

/**
 * Event for an added item; all state is kept by the base handler.
 */
public class DownloadAddedEvent extends AbstractEventHandler
{
    public DownloadAddedEvent(final BaseItem item)
    {
        super(item);
    }
}
