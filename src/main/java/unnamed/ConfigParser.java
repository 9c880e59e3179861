/*
 * Reads one content type's pushed XML config and turns it into a PluginInfo that says what to
 * download and what to delete. The root element must carry the type's name. Its attributes give
 * the check interval, an optional connection type that can end parsing early with a failure
 * result, and a base resource URL. Each Resource element names a file, which is checked against
 * the files PushedContentManager already holds in the type's folder. Any exception, including a
 * wrong root tag, makes parse return null.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ConfigParser {
    public PluginInfo parse(ContentType type, InputStream in) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            parser.require(XmlPullParser.START_DOCUMENT, null, null);
            parser.next();
            parser.require(XmlPullParser.START_TAG, null, type.toString());

            String checkInterval = parser.getAttributeValue(null, "checkInterval");
            long checkTime = -1L;
            if (checkInterval != null) {
                final int
                        MILLIS_PER_SEC = 1000,
                        SECS_PER_MIN = 60;
                // checkInterval is in minutes, and 10 is used when it does not parse: "30" gives
                // 30 * 60 * 1000 = 1800000 ms. With no attribute the value stays -1.
                checkTime = AppUtils.parseLongOrDefault(checkInterval, 10L)
                  * SECS_PER_MIN * MILLIS_PER_SEC;
            }

            String errorMessage = parser.getAttributeValue(null, "connectionType");
            // A non-empty connection type that PushedContentManager disallows returns at once,
            // carrying only the error and the interval.
            if (!TextUtils.isEmpty(errorMessage) && !PushedContentManager.isConnectionAllowed(errorMessage)) {
                return new PluginInfo(errorMessage, checkTime);
            }

            String resourceUrl = parser.getAttributeValue(null, "resourcePath");
            Set<String> neededFiles = new HashSet<String>();
            List<String> filesToRemove = PushedContentManager.instance.listResFiles(type);
            final File fileDir = PushedContentManager.instance.getResDir(type);

            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG
                        && "Resource".equals(parser.getName())) {
                    String filename = parser.getAttributeValue(null, "fileName");
                    final int DEFAULT_VERSION = 1;
                    int fileVersion = AppUtils.parseIntOrDefault(parser.getAttributeValue(null, "since"), DEFAULT_VERSION);
                    // Resources whose since value is above this type's version are skipped; for
                    // example, since=2 is skipped for a type of version 1.
                    if (type.version < fileVersion) {
                        continue;
                    }
                    File f = new File(fileDir, filename);
                    if (!f.exists()) {
                        neededFiles.add(filename);
                    }
                    // Whatever is left in filesToRemove after the loop is on disk but no longer
                    // listed.
                    filesToRemove.remove(filename);
                }
            }
            return new PluginInfo(checkTime, resourceUrl, neededFiles, filesToRemove);
        } catch (Exception e) {

        }
        return null;
    }
}
