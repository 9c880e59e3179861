/*
 * Carries an HTTP or parser error to the fetcher's callback, as a Runnable the response handler
 * posts or runs.
 */
package unnamed;

final class ErrorDelivery
    implements Runnable
{

    final int code;
    final String message;
    final XmlResponseHandler owner;

    ErrorDelivery(XmlResponseHandler handler, int code, String message)
    {
        owner = handler;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run()
    {
        // The callback receives code plus 600, so status 404 arrives as 1004 and a parser failure,
        // code 1, as 601.
        owner.owner.callback.onError(code + 600);
    }
}
