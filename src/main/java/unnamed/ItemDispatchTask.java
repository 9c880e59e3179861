package unnamed;

/**
 *
 *            Passes a tab item on to the controller
 */
final class ItemDispatchTask
    implements Runnable
{

    final MainActivityController controller;
    final TabItem item;

    ItemDispatchTask(MainActivityController mainactivitycontroller, TabItem tabitem)
    {
        controller = mainactivitycontroller;
        item = tabitem;
    }

    @Override
    public final void run()
    {
        // The tab is handled only when this runnable runs, on whatever thread runs it.
        controller.handleTab(item);
    }
}
