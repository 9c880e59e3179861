/*
 * Lists the identifier kinds and maps each to one row of a name table. Column 0 names the external
 * file. Columns 1 and 2 hold the system setting names for checksum and ID, and columns 3 and 4 the
 * preference keys for checksum and ID. Column 5 names the preferences file and column 6 the
 * external directory. Package-scoped names get a suffix from suffixFor, and UID falls back to
 * OLD_UID when its own stores hold nothing.
 */
package unnamed;

enum IdType {
  UID(0),
  OUID(1),
  OLD_UID(2),
  OLD_OUID(3);

  /**
   * The table is built during class initialization by calling DeviceInfo.computeChecksum, so some
   * names are hashes of fixed strings rather than literal text.
   */
  static final String table[][] = IdType.buildTable();
  int row;

  private IdType(int row) {
    this.row = row;
  }

  private static String[][] buildTable() {
    return new String[][] {
      {
        "uid", "statservice.oupeng.userid", "statservice.oupeng.checksum", "uuid",
        "checksum", "statservice_oupeng_user_prefs", ".com.opera.mobgather.oupeng"
      }, {
        DeviceInfo.computeChecksum(".ouid"),
        DeviceInfo.computeChecksum("com.opera.mobgather.oupeng.ouid"),
        DeviceInfo.computeChecksum("com.opera.mobgather.oupeng.ouid.checksum"),
        DeviceInfo.computeChecksum("ouid"), DeviceInfo.computeChecksum("ouid.checksum"),
        "statservice_oupeng_user_prefs", ".com.opera.mobgather.oupeng"
      }, {
        "uid", "oupeng.userid", "oupeng.checksum", "uuid",
        "checkSum", "oupeng_user_prefs", ".oupeng"
      }, {
        DeviceInfo.computeChecksum(".ouid"),
        DeviceInfo.computeChecksum("com.oupeng.browser.ouid"),
        DeviceInfo.computeChecksum("com.oupeng.browser.ouid.checksum"),
        DeviceInfo.computeChecksum("ouid"), DeviceInfo.computeChecksum("ouid.checksum"),
        "oupeng_user_prefs", ".oupeng"
      }
    };
  }

  private static String suffixFor(String pkg) {
    // Two specific package names get an empty suffix and a .beta suffix. Any other package gets a
    // dot plus its name: a.b gives .a.b, so getPrefKey on UID returns uid.a.b.
    if (pkg == null)
      throw new IllegalArgumentException();
    if ("com.oupeng.browser".equals(pkg))
      return "";
    if ("com.oupeng.browser.beta".equals(pkg))
      return ".beta";
    return "." + pkg;
  }

  final IdType getFallback() {
    IdType fb = null;
    if (row == UID.row) {
      fb = OLD_UID;
    } else if (row == OUID.row) {
      fb = null;
    }
    return fb;
  }

  final String getPrefKey(String packageName) {
    return table[row][0] + suffixFor(packageName);
  }

  final String getSettingName(boolean isChecksum, String packageName) {
    int column = isChecksum ? 1 : 2;
    return table[row][column] + suffixFor(packageName);
  }

  final String getChecksumName(boolean isChecksum) {
    int column = isChecksum ? 3 : 4;
    return table[row][column];
  }
}
