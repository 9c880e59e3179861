/*
 * Decode task that starts by handing itself to AsyncTaskRunner with an empty parameter array.
 */
package unnamed;

final class ExecutorBitmapDecodeTask extends BitmapDecodeTask
{
    public ExecutorBitmapDecodeTask(BitmapLoader loader)
    {
        super(loader);
    }

    @Override
    public final void start()
    {
        AsyncTaskRunner.execute(this, new Integer[0]);
    }
}
