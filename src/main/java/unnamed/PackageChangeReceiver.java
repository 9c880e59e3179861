/*
 * Broadcast receiver that turns package broadcasts into an event pairing a change code with the
 * package name taken from the intent's data URI.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 *
 *            Posts package added, removed and replaced events
 *
 */
public final class PackageChangeReceiver extends BroadcastReceiver
{

    private PackageChangeReceiver()
    {
    }

    public PackageChangeReceiver(byte byte0)
    {
        this();
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        int i = -1;
        boolean flag = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
        // Codes are 1 for added, 2 for removed and 3 for replaced. Add and remove broadcasts that
        // are part of a replace, and any other action, keep -1.
        if ("android.intent.action.PACKAGE_ADDED".equals(s) && !flag)
            i = 1;
        else
        if ("android.intent.action.PACKAGE_REMOVED".equals(s) && !flag)
            i = 2;
        else
        if ("android.intent.action.PACKAGE_REPLACED".equals(s))
            i = 3;
        Uri uri = intent.getData();
        // The scheme-specific part of a package URI is the bare package name. An intent without
        // data posts nothing.
        if (uri != null)
            EventBus.post(new IdLabelPair(i, uri.getSchemeSpecificPart()));
    }
}
