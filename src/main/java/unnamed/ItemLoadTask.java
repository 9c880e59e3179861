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

    final MainActivityController controller;
    final TabPair item;

    ItemLoadTask(MainActivityController mainactivitycontroller, TabPair tabpair)
    {
        controller = mainactivitycontroller;
        item = tabpair;
    }

    @Override
    public final void run()
    {
        // Checked again at run time, so a tab that can no longer be selected is skipped.
        if (controller.canSelect(item.second))
            OperaMainActivity.getTabManager(controller.activity).selectTab(item.second);
    }
}
