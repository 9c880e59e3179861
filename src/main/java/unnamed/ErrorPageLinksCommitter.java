/*
 * Copies pendingLinks into links and sets loaded, so a later ErrorPageLinksLoadTask neither
 * reloads nor overwrites the list.
 */
package unnamed;

final class ErrorPageLinksCommitter implements Runnable
{
	final ErrorPageLinkManager manager;
	
	ErrorPageLinksCommitter(ErrorPageLinkManager value)
	{
		manager = value;
	}
	
	@Override
	public final void run()
	{
		manager.links = manager.pendingLinks;
		manager.loaded = true;
	}
}
