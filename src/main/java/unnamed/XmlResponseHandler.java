/*
 * Turns HTTP response events into callback deliveries for its XmlFetcher. A non-200 status becomes
 * an error carrying the status text, and the response bytes are parsed into a DOM Document. Any
 * parse, read or configuration failure becomes error code 1. Each outcome is wrapped in a Runnable
 * and posted to the fetcher's handler, or run on the current thread when there is none.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

final class XmlResponseHandler
    implements HttpResponseListener
{

    final XmlFetcher owner;

    private XmlResponseHandler(XmlFetcher fetcher)
    {
        owner = fetcher;
    }

    /**
     * The byte parameter is ignored; it only tells this constructor apart from the private one.
     */
    XmlResponseHandler(XmlFetcher fetcher, byte unused)
    {
        this(fetcher);
    }

    private void reportError(Exception e)
    {
        // Code 1 reaches the callback as 601; the exception text is appended to the message.
        onError(1, (new StringBuilder("XML Parser error")).append(e).toString());
    }

    private void dispatch(Runnable runnable)
    {
        // With no handler, delivery runs synchronously on whichever thread raised the event.
        if(owner.handler != null)
        {
            owner.handler.post(runnable);
            return;
        } else
        {
            runnable.run();
            return;
        }
    }

    @Override
    public final void onStatus(int code, String httpstatus)
    {
        // Only 200 counts as success; any other status, 204 included, is reported.
        if(code != 200)
        {
            onError(code, httpstatus);
        }
    }

    @Override
    public final void onData(byte data[], int offset, int size)
    {
        try {
            // A new factory and builder are made for each response.
            DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
            // Refuse external entities in the server response where the parser supports it
            try {
                // A parser lacking these features throws ParserConfigurationException, which is
                // ignored so parsing goes on with its defaults.
                documentbuilderfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentbuilderfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch(ParserConfigurationException unsupported) {
            }
            DocumentBuilder documentbuilder = documentbuilderfactory.newDocumentBuilder();
            // Parses only the slice starting at offset, so offset 4 and size 10 cover bytes 4
            // through 13.
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(data, offset, size);
            Document document = documentbuilder.parse(bytearrayinputstream);
            // A document is delivered only after a complete, successful parse.
            dispatch(new DocumentDelivery(this, document));
        } catch(ParserConfigurationException configError) {
            reportError(configError);
        } catch(SAXException parseError) {
            reportError(parseError);
        } catch(IOException readError) {
            reportError(readError);
        }
    }

    @Override
    public final void onError(int code, String msg)
    {
        dispatch(new ErrorDelivery(this, code, msg));
    }
}
