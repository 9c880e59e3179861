/*
 * Handles the reply to a notify poll: a 200 response with a non-empty body is parsed, and on
 * success the owner cache's URL counts and times are replaced, saved, and each cached URL is
 * passed to SpeedDialNotifier. Any other outcome leaves the cache untouched, so the next poll
 * keeps the old nextUpdateTime.
 */
package unnamed;

import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import org.apache.http.Header;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

final class NotifyResponseHandler extends TextHttpResponseHandler {

    final SpeedDialNotificationCache owner;

    NotifyResponseHandler(SpeedDialNotificationCache owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String responseXml) {
        if (statusCode == 200) {
            if (!TextUtils.isEmpty(responseXml)) {
                
                StringReader sr = new StringReader(responseXml);

                try {
                    NotifyResponseParser result = new NotifyResponseParser((byte) 0);
                    XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
                    xmlPullParser.setInput(sr);
                    CommonUtils.skipToStartTag(xmlPullParser, "response");
                    result.parseResponse(xmlPullParser);
                    // success is set only by an errcode of 0; a nonzero code throws and is
                    // swallowed below.
                    if (result.success) {
                        SpeedDialNotificationCache owner = this.owner;
                        Map urlToNumber = result.urlToNumber;
                        long lastUpdateTime = result.serverTime;
                        long nextTime = result.nextTime;
                        // The delay is added to the local epoch second: now 1000 and next 3600
                        // give nextUpdateTime 4600.
                        long nextUpdateTime = (System.currentTimeMillis() / 1000) + nextTime;
                        owner.update(urlToNumber, lastUpdateTime, nextUpdateTime);
                        this.owner.save();
                        // Iterates the cache after update, so it notifies exactly the URLs from
                        // this response.
                        for (Object url : this.owner.speedDialUrls.keySet()) {
                            SpeedDialNotifier.getInstance();
                            SpeedDialNotifier.notifyUrl((String) url);
                        }
                    }
                } catch (XmlPullParserException e) {
                    // ignore
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String responseXml, Throwable error) {
    }
}
