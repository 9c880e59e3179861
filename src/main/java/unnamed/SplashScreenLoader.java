/*
 * Validates pushed splash content and records its time window and file path. validate parses the
 * XML, rejects content without a resource path or with a resource that has no file name, and saves
 * the start and end times to the pushed_splash preferences. It then posts a SplashPathUpdater to
 * the main thread to store the path. isSplashActive later reads those times and reports whether
 * the current moment lies between them.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SplashScreenLoader implements ContentValidator {
    
    private static SplashScreenLoader instance;
    
    
    private SplashScreenLoader() {}
    
    /**
     * Synchronized, so concurrent first calls get the same instance.
     */
    public static synchronized SplashScreenLoader getInstance() {
        if (instance == null) {
            instance = new SplashScreenLoader();
        }
        return instance;
    }
    
    /**
     * Walks every start tag: SplashScreen sets the path and times, and Resource sets the resource,
     * with later tags of the same name overwriting earlier ones. Any parse or read error returns
     * null rather than a partial result.
     */
    private static SplashInfo parseSplash(InputStream xmlStream) {
        SplashInfo splashInfo;
        
        try {
            splashInfo = new SplashInfo((byte) 0);
            
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParser.setInput(xmlStream, "UTF-8");
            
            int eventType = xmlPullParser.getEventType();
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag;
                if (eventType == XmlPullParser.START_TAG) {
                    tag = xmlPullParser.getName();
                    if ("SplashScreen".equals(tag)) {
                        splashInfo.resourcePath = xmlPullParser.getAttributeValue(null, "resourcePath");
                        splashInfo.startTime = xmlPullParser.getAttributeValue(null, "startTime");
                        splashInfo.endTime = xmlPullParser.getAttributeValue(null, "endTime");
                    } else if ("Resource".equals(tag)) {
                        String fileName = xmlPullParser.getAttributeValue(null, "fileName");
                        
                        splashInfo.resource = new SplashResource(fileName);
                    }
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            splashInfo = null;
        }
        
        return splashInfo;
    }
    
    /**
     * Check whether the splash is inside its shown time window.
     */
    public static boolean isSplashActive() {
        SharedPreferences pushedSplash = AppContext.getAppContext().getSharedPreferences("pushed_splash", 0);
        
        String start = pushedSplash.getString("splash_start_time", null);
        String end = pushedSplash.getString("splash_end_time", null);
        
        // If either time is missing, for example before any content has been validated, the splash
        // counts as inactive.
        if (start == null || end == null) {
            return false;
        }
        
        try {
            // Times must follow yyyy-MM-dd HH:mm:ss in the default time zone; a parse failure also
            // counts as inactive.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            
            Date startDate = format.parse(start);
            Date endDate = format.parse(end);
            Date now = new Date();
            
            // Both bounds are exclusive, so at exactly the start or end instant the splash is not
            // active.
            return now.after(startDate) && now.before(endDate);
        } catch (Exception ignored) {
            return false;
        }
    }
    
    @Override
    public final boolean validate(byte[] zipBytes) {
        // The byte array is parsed directly as the XML document.
        SplashInfo splashInfo = parseSplash(new ByteArrayInputStream(zipBytes));
        
        // reject missing or invalid parameters
        if (splashInfo == null
                || TextUtils.isEmpty(splashInfo.resourcePath)
                || (!splashInfo.isMissingResource() && TextUtils.isEmpty(splashInfo.resource.fileName))) {
            return false;
        }
        
        //update time info
        String startTime = splashInfo.startTime;
        String endTime = splashInfo.endTime;
        
        // putString with null removes the key, so a missing time clears the stored one and
        // isSplashActive then returns false. apply writes asynchronously.
        AppContext.getAppContext().getSharedPreferences("pushed_splash", 0)
            .edit()
            .putString("splash_start_time", startTime)
            .putString("splash_end_time", endTime)
            .apply();
        
        //update splash path
        String path = splashInfo.isMissingResource()
                ? null : splashInfo.resource.fileName;
        
        Looper mainLooper = Looper.getMainLooper();
        Handler mainHandler = new Handler(mainLooper);
        // The settings write happens later on the main thread and can land after validate has
        // returned true.
        mainHandler.post(new SplashPathUpdater(this, path));
        
        return true;
    }
}
