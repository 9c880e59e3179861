/*
 * Lets the current thread read from disk under StrictMode between a call to allowDiskReads(true)
 * and a matching allowDiskReads(false). The previous thread policy waits in one static field
 * between the two calls, so calls must alternate; a repeated or unpaired call only logs an error.
 */
package unnamed;

import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

public final class DiskAccessGuard {
   private static DiskAccessGuard instance;
   private static StrictMode.ThreadPolicy diskReadPolicy;
   private static StrictMode.ThreadPolicy backupPolicy = null;

   static {
      instance = null;
      diskReadPolicy = null;
   }

   public static DiskAccessGuard getInstance() {
      if(instance == null) {
         instance = new DiskAccessGuard();
      }

      return instance;
   }

   public static void allowDiskReads(boolean allow) {
      if(allow) {
         if(diskReadPolicy != null) {
            Log.e("StrictModeHelper", "allowStrictModeDiskReads(true) already called!");
         } else {
            // Keeps the policy that was active before reads were permitted so the false call can
            // restore it.
            diskReadPolicy = StrictMode.allowThreadDiskReads();
         }
      } else if(diskReadPolicy == null) {
         Log.e("StrictModeHelper", "Calling allowStrictModeDiskReads(false) without earlier allowStrictModeDiskReads(true)!");
      } else {
         StrictMode.setThreadPolicy(diskReadPolicy);
         diskReadPolicy = null;
      }

   }

   public static void checkAndroid22() {
      if(Build.VERSION.SDK_INT >= 22) {
         ;
      }

   }
}
