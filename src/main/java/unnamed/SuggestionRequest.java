/*
 * Scheduled on the main handler after the debounce delay; when it runs, it starts a new thread for
 * the HTTP fetch, keeping the network call off the main thread.
 */
package unnamed;

final class SuggestionRequest implements Runnable {
    final String query;

    public SuggestionRequest(String fullQueryUrl) {
        this.query = fullQueryUrl;
    }

    @Override
    public final void run() {
        Thread thread = new Thread(new SuggestionHttpTask(this));
        thread.start();
    }
}
