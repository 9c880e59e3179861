/*
 * Receives either a parsed XML response or an error code offset by 600.
 */
package unnamed;

import org.w3c.dom.Document;

interface XmlCallback
{

    public abstract void onDocument(Document document);

    public abstract void onError(int code);
}
