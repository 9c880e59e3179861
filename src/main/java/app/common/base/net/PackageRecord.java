package app.common.base.net;

import android.content.pm.Signature;

/**
 * A package's state as last installed by the updater: where it came from, its version and first signature.
 */
public class PackageRecord {
    public String downloadUrl;
    public String packageName;
    public String targetPackage;
    public int versionCode;
    public Signature signature;
}
