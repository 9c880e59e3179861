/*
 * Holds the same five library-set fields as ExpectedLibsInfo and reuses its JSON parsing; only
 * construction is added here.
 */
package unnamed;

/**
 * The native library set installed in the downloaded_libs directory (installed_libs.json).
 */
public class InstalledLibsInfo extends ExpectedLibsInfo {

    public InstalledLibsInfo(String coreId, String abi, int version, String soMd5, String pakMd5) {
        super(coreId, abi, version, soMd5, pakMd5);
    }

    public InstalledLibsInfo(ExpectedLibsInfo expected) {
        this(expected.coreId, expected.abi, expected.version, expected.soMd5, expected.pakMd5);
    }

    public static InstalledLibsInfo parse(String json) {
        ExpectedLibsInfo info = ExpectedLibsInfo.parse(json);
        // A null from the base parser stays null; otherwise its fields are copied into a new
        // InstalledLibsInfo.
        return info != null ? new InstalledLibsInfo(info) : null;
    }
}
