package unnamed;

import com.opera.android.OperaMainActivity;

/**
 *
 *            Selects the item in the tab manager if the controller accepts it
 *
 */

final class ItemLoadTask
    implements Runnable
{

    final MainEventSubscriber controller;
    final TabPair item;

    ItemLoadTask(MainEventSubscriber mainactivitycontroller, TabPair tabpair)
    {
        controller = mainactivitycontroller;
        item = tabpair;
    }

    @Override
    public final void run()
    {
        // Checked again at run time, so a tab that can no longer be selected is skipped.
        if (controller.isCurrent(item.second))
            OperaMainActivity.getTabManager(controller.activity).closeOtherTabs(item.second);
    }
}
