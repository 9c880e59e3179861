/*
 * Reads the build serial number from inside a class marked for API 9.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(9)
final class SerialHelper {
  public static String getSerial() {
    return Build.SERIAL;
  }
}
