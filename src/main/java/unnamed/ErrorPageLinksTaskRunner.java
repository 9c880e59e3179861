/*
 * Task that, when run, starts a new ErrorPageLinksLoadTask for its manager with no arguments.
 */
package unnamed;

public final class ErrorPageLinksTaskRunner extends Task
{
    final ErrorPageLinkManager manager;
    
    public ErrorPageLinksTaskRunner(ErrorPageLinkManager value, TaskId id)
    {
    	super(id);
    	manager = value;
    }

    @Override
    public final void run()
    {
        new ErrorPageLinksLoadTask(manager, (byte)0).execute(new Void[0]);
    }
}
