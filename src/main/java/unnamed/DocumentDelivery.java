/*
 * Carries one parsed XML document to the fetcher's callback, as a Runnable the response handler
 * posts to a handler or runs directly.
 */
package unnamed;

import org.w3c.dom.Document;

final class DocumentDelivery
    implements Runnable
{

    final Document document;
    final XmlResponseHandler owner;

    DocumentDelivery(XmlResponseHandler handler, Document document)
    {
        owner = handler;
        this.document = document;
    }

    @Override
    public final void run()
    {
        owner.owner.callback.onDocument(document);
    }
}
