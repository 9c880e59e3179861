package unnamed;

/**
 * Ends a TimeoutLoadCallback once: with the load's result when it came, or by the timeout without
 * one. The delegate gets the result (null after a timeout), then the completion runs.
 */
final class TimeoutTask implements Runnable {
    final TimeoutLoadCallback callback;

    TimeoutTask(TimeoutLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The result and the timeout both run this; the done flag lets only the first one deliver.
        if (this.callback.done) {
            return;
        }
        this.callback.done = true;
        this.callback.delegate.onResult(this.callback.result);
        if (this.callback.completion != null) {
            this.callback.completion.run();
        }
    }
}
