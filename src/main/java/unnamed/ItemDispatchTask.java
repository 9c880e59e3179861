/*
 * Runnable that passes a stored tab item to the controller's tab view update when run, so the
 * update can be posted and executed later.
 */
package unnamed;

/**
 *
 *            Passes a tab item on to the controller
 */
final class ItemDispatchTask
    implements Runnable
{

    final MainEventSubscriber controller;
    final TabItem item;

    ItemDispatchTask(MainEventSubscriber mainactivitycontroller, TabItem tabitem)
    {
        controller = mainactivitycontroller;
        item = tabitem;
    }

    @Override
    public final void run()
    {
        controller.updateTabView(item);
    }
}
