package unnamed;

/** One file offered by the update check: the APK (type 1), the full core (2) or a core diff (3). */
public final class UpgradePackage {
    final boolean fullUpgrade;
    final int type;
    final String version;
    final String id;
    final String url;
    final String fileName;
    final String md5;
    final long size;

    UpgradePackage(boolean autoDownload, int type, String version, String coreId, String url, String name,
            String md5, long size) {
        // The autoDownload argument is the value stored as fullUpgrade.
        this.fullUpgrade = autoDownload;
        this.type = type;
        this.version = version;
        this.id = coreId;
        this.url = url;
        this.fileName = name;
        this.md5 = md5;
        this.size = size;
    }
}
