/*
 * Startup controller that, after the base service setup, queues content sync tasks on the
 * pushed-content manager's executor. It acts only when that executor has nothing queued or
 * running. It then goes through each content type that has a validator and syncs it when all its
 * conditions are met, or it has none, and its stored time in fileCache is absent or already past.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class RetryScheduler extends StartupController
{

    private RetryScheduler()
    {
    }

    public RetryScheduler(byte byte0)
    {
        this();
    }

    // When the executor is idle, schedules a sync for every content type whose conditions hold and whose check time has passed
    @Override
    protected final void initServices()
    {
        super.initServices();
        PushedContentManager pushedcontentmanager = PushedContentManager.instance;
        // If any task is queued or active, nothing new is scheduled during this startup.
        if (pushedcontentmanager.executor.getQueue().isEmpty() && pushedcontentmanager.executor.getActiveCount() <= 0)
        {
            for (ContentType contenttype : (Set<ContentType>) pushedcontentmanager.validators.keySet())
            {
                List list = (List)pushedcontentmanager.conditions.get(contenttype);
                boolean satisfied = true;
                if (list != null)
                {
                    Iterator iterator1 = list.iterator();
                    while (iterator1.hasNext())
                    {
                        Condition condition = (Condition)iterator1.next();
                        // The first unmet condition ends the check for this type.
                        if (!condition.isMet())
                        {
                            satisfied = false;
                            break;
                        }
                    }
                }
                if (satisfied)
                {
                    Long long1 = (Long)pushedcontentmanager.fileCache.get(contenttype);
                    // A stored time still in the future skips the type; for example, a value one
                    // hour ahead delays its sync until that time has passed.
                    if (long1 != null && System.currentTimeMillis() <= long1.longValue())
                        continue;
                    pushedcontentmanager.executor.execute(new ContentSyncTask(pushedcontentmanager, contenttype));
                }
            }
        }
    }
}
