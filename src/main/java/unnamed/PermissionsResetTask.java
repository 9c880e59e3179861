/*
 * Background task that walks four fixed subdirectories under the given data directory and calls
 * native chmod with mode 448 on every existing file and directory inside them. doInBackground
 * returns the result of the walk, and onPostExecute stores it as the permissions_restricted
 * setting.
 */
package unnamed;

import android.os.AsyncTask;

import com.opera.android.crashhandler.AndroidNativeUtils;
import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.io.IOException;

/**
 *
 *            Restricts the app's data directories to owner-only access in background
 */
public final class PermissionsResetTask extends AsyncTask
{
    private final String dataDir;

    public PermissionsResetTask(String s)
    {
        dataDir = s;
    }

    private Boolean restrictPermissions()
    {
        Boolean boolean1;
        try
        {
            if (false)
                throw (IOException) null;
            // Only these four names are processed; any that do not exist are skipped inside
            // restrictFile.
            String as[] = new String[4];
            as[0] = "app_libs";
            as[1] = "app_opera";
            as[2] = "cache";
            as[3] = "files";
            for(int i = 0; i < as.length; i++)
            {
                String s = as[i];
                restrictFile(new File(dataDir, s));
            }

            boolean1 = Boolean.valueOf(true);
        }
        catch (IOException ioexception)
        {
            // A failed walk yields false, which is then stored in the setting.
            boolean1 = Boolean.valueOf(false);
        }
        return boolean1;
    }

    /**
     * Handles children before their parent, so each directory is listed before its own mode
     * changes.
     */
    private void restrictFile(File file)
    {
        if (file.exists())
        {
            if (file.isDirectory())
            {
                String as[] = file.list();
                // list() returns null for a directory it cannot read; such a directory still gets
                // its own mode set below.
                if (as != null)
                {
                    for(int i = 0; i < as.length; i++)
                    {
                        String s = as[i];
                        restrictFile(new File(file, s));
                    }

                }
            }
            AndroidNativeUtils.callChmod(file.getAbsolutePath(), 448);
        }
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return restrictPermissions();
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        Boolean boolean1 = (Boolean)obj;
        // Runs on the UI thread after the walk; the value is true unless an IOException ended it.
        SettingsManager.getInstance().setBoolean("permissions_restricted", boolean1.booleanValue());
    }


}
