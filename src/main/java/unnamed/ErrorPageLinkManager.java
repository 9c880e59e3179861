/*
 * Loads the list of error-page links from pushed XML content and publishes it as a singleton.
 * parseLinks reads an ErrorPageLink root that gives default text and link colours and a default
 * resource file name. It turns each errorpagelink element into an ErrorPageLink through
 * parseErrorPageLink and stores the result in pendingLinks only when the whole document parses.
 * The list reaches links in two ways: validate, called for the content type this instance
 * registers for, commits it on the UI thread through ErrorPageLinksCommitter, and
 * ErrorPageLinksLoadTask copies it after loadFromResources.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.base.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ErrorPageLinkManager implements ContentValidator
{
    /**
     * Created by the static initializer when the class loads, so getInstance never returns null.
     */
    private static ErrorPageLinkManager instance;
    /**
     * The list that readers use. It is replaced whole and never edited in place by this class.
     */
    List links;
    /**
     * Output of the last successful parseLinks, waiting to be copied into links.
     */
    List pendingLinks;
    /**
     * Volatile because ErrorPageLinksLoadTask reads it on a background thread while
     * ErrorPageLinksCommitter sets it on the UI thread.
     */
    volatile boolean loaded;

    protected ErrorPageLinkManager()
    {
        links = new ArrayList();
        pendingLinks = new ArrayList();
        loaded = false;
        // Registers this instance with PushedContentManager as the validator for ERROR_PAGE_LINKS
        // content.
        PushedContentManager.instance.register(ContentType.ERROR_PAGE_LINKS, this, null);
    }

    /**
     * Expects the parser on an errorpagelink start tag (event 2, START_TAG). When the title is
     * empty it returns null and leaves the parser there. Otherwise it reads up to the matching end
     * tag (event 3, END_TAG), so the caller's loop resumes after the element. s and s2 are the
     * document's text and link colours, and s3 is the default file name.
     */
    private static ErrorPageLink parseErrorPageLink(final XmlPullParser xmlPullParser, final String s,
                                                    final String s2, String s3)
        throws IOException, XmlPullParserException
    {
        xmlPullParser.require(2, null, "errorpagelink");
        final String attributeValue = xmlPullParser.getAttributeValue(null, "title");
        if (TextUtils.isEmpty(attributeValue))
        {
            return null;
        }
        final String attributeValue2 = xmlPullParser.getAttributeValue(null, "src");
        final String attributeValue3 = xmlPullParser.getAttributeValue(null, "color");
        String s4;
        // An explicit color wins. Without one, a link that has src takes the link colour and one
        // without src takes the text colour; for example, with no color, src set and linkColor
        // "#00f", s4 is "#00f".
        if (TextUtils.isEmpty(attributeValue3))
        {
            if (!TextUtils.isEmpty(attributeValue2))
            {
                s4 = s2;
            }
            else
            {
                s4 = s;
            }
        }
        else
        {
            s4 = attributeValue3;
        }
        Object o = "";
        while (true)
        {
            xmlPullParser.next();
            // A nested Resource named left64 overrides the file name when
            // ContentType.ERROR_PAGE_LINKS.version is at least its since value, read with a
            // default of 1. A since of "3" against version 2 is skipped.
            if (xmlPullParser.getEventType() == 2 && "Resource".equals(xmlPullParser.getName()))
            {
                final String attributeValue4 = xmlPullParser.getAttributeValue(null, "name");
                final int intOrDefault = AppUtils.parseIntOrDefault(xmlPullParser.getAttributeValue(null, "since"), 1);
                if ("left64".equals(attributeValue4) && ContentType.ERROR_PAGE_LINKS.version >= intOrDefault)
                {
                    final String attributeValue5 = xmlPullParser.getAttributeValue(null, "fileName");
                    if (!TextUtils.isEmpty(attributeValue5))
                    {
                        o = attributeValue5;
                    }
                }
            }
            if ("errorpagelink".equals(xmlPullParser.getName()) && xmlPullParser.getEventType() == 3)
            {
                break;
            }
        }
        if (!TextUtils.isEmpty((CharSequence)o))
        {
            s3 = (String)o;
        }
        // The chosen name, either the left64 one or the document default, is resolved to a path
        // through PushedContentManager.getResPath.
        s3 = PushedContentManager.instance.getResPath(ContentType.ERROR_PAGE_LINKS, s3);
        return new ErrorPageLink(attributeValue, attributeValue2, s4, s3);
    }

    public static ErrorPageLinkManager getInstance()
    {
        return ErrorPageLinkManager.instance;
    }

    private synchronized void setPendingLinks(final List pendingLinks)
    {
        this.pendingLinks = pendingLinks;
    }

    /**
     * Returns false on any exception, such as a malformed document or a wrong root element.
     * pendingLinks then keeps its previous value, because setPendingLinks runs only after the
     * whole loop.
     */
    private boolean parseLinks(final InputStream inputStream)
    {
        boolean result = true;
        try
        {
            final XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParser.setInput(inputStream, "UTF-8");
            // The document must start with event 0 (START_DOCUMENT) and its first element must be
            // ErrorPageLink, or require throws and parsing fails.
            xmlPullParser.require(0, null, null);
            xmlPullParser.next();
            xmlPullParser.require(2, null, "ErrorPageLink");
            String textColor = xmlPullParser.getAttributeValue(null, "textColor");
            String linkColor = xmlPullParser.getAttributeValue(null, "linkColor");
            String defaultFileName = "";
            if (TextUtils.isEmpty(textColor))
            {
                // Missing or empty colours on the root default to #444.
                textColor = "#444";
            }
            if (TextUtils.isEmpty(linkColor))
            {
                linkColor = "#444";
            }
            final List pendingLinks = new ArrayList();
            do
            {
                xmlPullParser.next();
                if (xmlPullParser.getEventType() == 2 && "Resource".equals(xmlPullParser.getName()))
                {
                    final String attributeValue = xmlPullParser.getAttributeValue(null, "name");
                    final int intOrDefault = AppUtils.parseIntOrDefault(xmlPullParser.getAttributeValue(null, "since"), 1);
                    // A Resource named default sets the fallback file name only for errorpagelink
                    // elements that come after it.
                    if ("default".equals(attributeValue) && ContentType.ERROR_PAGE_LINKS.version >= intOrDefault)
                    {
                        defaultFileName = xmlPullParser.getAttributeValue(null, "fileName");
                    }
                }
                if (xmlPullParser.getEventType() == 2 && "errorpagelink".equals(xmlPullParser.getName()))
                {
                    final ErrorPageLink parseErrorPageLink = parseErrorPageLink(xmlPullParser, textColor, linkColor, defaultFileName);
                    if (parseErrorPageLink != null)
                    {
                        pendingLinks.add(parseErrorPageLink);
                    }
                }
            }
            while (!"ErrorPageLink".equals(xmlPullParser.getName()) || xmlPullParser.getEventType() != 3);
            setPendingLinks(pendingLinks);
        }
        catch (Exception e)
        {
            result = false;
        }
        return result;
    }

    /**
     * Parses the installed config stream for ERROR_PAGE_LINKS. Failure to open or parse gives
     * false, and the stream is closed in every case. A success fills only pendingLinks.
     */
    final boolean loadFromResources()
    {
        FileInputStream stream = null;
        try
        {
            stream = PushedContentManager.instance.openConfigStream(ContentType.ERROR_PAGE_LINKS);
            final boolean links = this.parseLinks(stream);
            return links;
        }
        catch (Exception ex)
        {
            return false;
        }
        finally
        {
            CommonUtils.closeAllQuietly(stream);
        }
    }

    @Override
    public final boolean validate(final byte[] array)
    {
        // Parsing runs on the caller's thread. Only the commit of links and loaded is posted to
        // the UI thread, and only after a successful parse.
        final boolean links = this.parseLinks(new ByteArrayInputStream(array));
        if (links)
        {
            ThreadUtils.runOnUiThread(new ErrorPageLinksCommitter(this));
        }
        return links;
    }

    static {
        ErrorPageLinkManager.instance = new ErrorPageLinkManager();
    }
}
