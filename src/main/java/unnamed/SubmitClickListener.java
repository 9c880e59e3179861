/*
 * Submits the typed URL when the action label is tapped. Empty text closes the screen, and an
 * invalid URL shows a toast and leaves the screen open. A valid URL becomes a new speed-dial entry
 * before the screen closes.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lanvavik.browser.turbo.R;

final class SubmitClickListener implements View.OnClickListener
{
    final AddFavByUrlFragment fragment;
    
    SubmitClickListener(AddFavByUrlFragment value)
    {
        fragment = value;
    }
    
    @Override
    public final void onClick(final View view)
    {
        final String string = fragment.urlInput.getText().toString();
        if (TextUtils.isEmpty(string))
        {
            fragment.popBackStack();
        }
        else if (!UrlEncoder.isValidUrl(string))
        {
            ThemedToast.makeText(fragment.getActivity()
                                  , R.string.tooltip_invalid_url
                                  , 0).show();
        }
        else
        {
            final String s = (string.indexOf("://") == -1) ? ("http://" + string) : string;
            final int add = SpeedDialManager.getInstance().addWithTitle(StringUtils.formatHost(Uri.parse(s).getHost()), s, null);
            // The new entry's id is registered with NotificationIdStore; getBadges gives a NEW
            // badge to ids in its notificationIds set.
            NotificationIdStore.getInstance().addNotificationId(add);
            ThemedToast.makeText(fragment.getActivity()
                                  , R.string.tooltip_added_to_speed_dial
                                  , 0).show();
            fragment.popBackStack();
        }
    }
}
