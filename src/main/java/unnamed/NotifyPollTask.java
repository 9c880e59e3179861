/*
 * Polling step for SpeedDialNotificationCache, rescheduled 5 minutes after each run. When the
 * current epoch second has reached the owner's nextUpdateTime, it posts an XML request carrying
 * device identifier, channel, brand, network code and the last server update time, and hands the
 * reply to NotifyResponseHandler, which moves nextUpdateTime forward. While nextUpdateTime is
 * still 0 the run always polls.
 */
package unnamed;

import android.content.Context;

import com.opera.base.ThreadUtils;

import java.nio.charset.UnsupportedCharsetException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.entity.StringEntity;

final class NotifyPollTask implements Runnable {

    final SpeedDialNotificationCache owner;

    NotifyPollTask(SpeedDialNotificationCache owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        SpeedDialNotificationCache owner = this.owner;
        // nextUpdateTime is in seconds, so milliseconds are divided by 1000.
        if ((System.currentTimeMillis() / 1000) >= owner.nextUpdateTime) {
            StringEntity entity = null;
            try {
                Context context = AppContext.getAppContext();
                // Locale.US keeps %d in ASCII digits; every string field is XML-escaped before
                // insertion.
                String body = String.format(
                        Locale.US,
                        "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                        "<notify xmlns=\"http://xmlns.vendor.example/2013/notify\" version=\"1.0\">" +
                               "<request>" +
                                   "<uid>%s</uid>" +
                                   "<channel_id>%s</channel_id>" +
                                   "<branding>%s</branding>" +
                                   "<mnc>%s</mnc>" +
                                   "<last_update_time>%d</last_update_time>" +
                               "</request>" +
                        "</notify>",
                        CommonUtils.escapeXml(DeviceInfoUtils.getDeviceIdentifier(context)),
                        CommonUtils.escapeXml(DeviceInfoUtils.getChannelId()),
                        CommonUtils.escapeXml(DeviceInfoUtils.getBrand()),
                        CommonUtils.escapeXml(DeviceInfoUtils.getMobileNetworkCode(context)),
                        owner.lastUpdateTime);
                entity = new StringEntity(body, "UTF-8");

            } catch (UnsupportedCharsetException e) {
                // Returns after rescheduling so the step below does not schedule a second run.
                ThreadUtils.postDelayed(this.owner.pollTask, TimeUnit.MINUTES.toMillis(5));
                return;
            }
            HttpHelper.post(
                    AppContext.getAppContext(),
                    "http://notify.vendor.example/notify",
                    entity,
                    "application/xml",
                    new NotifyResponseHandler(owner));
        }
        ThreadUtils.postDelayed(this.owner.pollTask, TimeUnit.MINUTES.toMillis(5));
    }
}
