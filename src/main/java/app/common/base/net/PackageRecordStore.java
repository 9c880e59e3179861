package app.common.base.net;

import android.content.Context;

/**
 * Keeps package records in the app's preferences, one entry per package.
 */
public class PackageRecordStore {
    private final Context context;

    public PackageRecordStore(Context context) {
        this.context = context;
    }

    public void save(PackageRecord record) {
        context.getSharedPreferences("package_records", Context.MODE_PRIVATE).edit()
                .putString(record.packageName, record.targetPackage + " " + record.versionCode + " "
                        + (record.signature == null ? "" : record.signature.toCharsString()) + " " + record.downloadUrl)
                .apply();
    }
}
