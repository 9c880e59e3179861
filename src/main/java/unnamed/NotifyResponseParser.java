/*
 * Reads a notify response from an XmlPullParser positioned on the response start tag.
 * parseResponse walks the children in document order: errcode must be 0 or parsing aborts, now and
 * next fill serverTime and nextTime when non-negative, and items fills urlToNumber through
 * parseItems. Elements with other names are passed over by the event loops.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class NotifyResponseParser {

    /**
     * Set only after an errcode of 0 has been read.
     */
    boolean success;

    /**
     * Both stay 0 unless a non-negative value is parsed.
     */
    long serverTime = 0;
    long nextTime = 0;

    /**
     * URL to count; a later item with the same URL replaces the earlier count.
     */
    Map urlToNumber = new HashMap();

    private NotifyResponseParser() {};

    /**
     * Only delegates to the no-argument constructor; the byte value is not read.
     */
    NotifyResponseParser(byte marker) {
        this();
    }

    private void parseItems(XmlPullParser xpp) throws IOException, XmlPullParserException {
        String url;
        int number;
        xpp.require(XmlPullParser.START_TAG, null, "items");
        // Each pass advances one event and stops on the END_TAG named items; child elements with
        // other names are stepped through without effect.
        do {
            xpp.next();
            switch (xpp.getEventType()) {
            case XmlPullParser.START_TAG:
                switch (xpp.getName()) {
                    case "item":
                        url = null;
                        number = -1;

                        xpp.require(XmlPullParser.START_TAG, null, "item");
                        do {
                            xpp.next();
                            switch (xpp.getEventType()) {
                            case XmlPullParser.START_TAG:
                                switch (xpp.getName()) {
                                case "url":
                                    // nextText leaves the parser on the element's end tag, which
                                    // the following next() call moves past.
                                    url = xpp.nextText();
                                    break;
                                case "number":
                                    String s = xpp.nextText();
                                    // An unparsable number becomes -1, and the check below then
                                    // drops the item.
                                    number = AppUtils.parseIntOrDefault(s, -1);
                                    break;
                                }
                                break;
                            }
                        } while (!(xpp.getEventType() == XmlPullParser.END_TAG && "item".equals(xpp.getName())));

                        // Example: a url with number 3 is kept; number 0 or -1, or an empty url,
                        // drops the item.
                        if (!TextUtils.isEmpty(url) && number > 0) {
                            this.urlToNumber.put(url, number);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
        } while (!(xpp.getEventType() == XmlPullParser.END_TAG && "items".equals(xpp.getName())));
    }

    final void parseResponse(XmlPullParser xpp) throws IOException, XmlPullParserException {
        xpp.require(XmlPullParser.START_TAG, null, "response");
        do {
            xpp.next();

            switch (xpp.getEventType()) {
            case XmlPullParser.START_TAG:
                switch (xpp.getName()) {
                case "errcode":
                    int errorCode = AppUtils.parseIntOrDefault(xpp.nextText(), -1);
                    // An unparsable errcode also yields -1 and aborts.
                    if (errorCode != 0) {
                        throw new XmlPullParserException("");
                    }
                    this.success = true;
                    break;

                case "now":
                    long now = AppUtils.parseLongOrDefault(xpp.nextText(), -1);
                    if (now >= 0) {
                        this.serverTime = now;
                    }
                    break;

                case "next":
                    long next = AppUtils.parseLongOrDefault(xpp.nextText(), -1);
                    if (next >= 0) {
                        this.nextTime = next;
                    }
                    break;

                case "items":
                    this.parseItems(xpp);
                    break;

                default:
                    break;
                }
                break;
            }
        } while (!(xpp.getEventType() == XmlPullParser.END_TAG && "response".equals(xpp.getName())));
    }
}
