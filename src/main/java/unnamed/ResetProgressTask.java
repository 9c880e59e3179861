/*
 * Runnable posted by FadeEndListener that resets the controller, hiding the bar and clearing its
 * progress and finishing flag.
 */
package unnamed;

/**
 *
 *         Resets progress
 */
final class ResetProgressTask
    implements Runnable
{

    final FadeEndListener listener;

    ResetProgressTask(FadeEndListener fadeendlistener)
    {
        listener = fadeendlistener;
    }

    @Override
    public final void run()
    {
        listener.controller.reset();
    }
}
