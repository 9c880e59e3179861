/*
 * Exception whose message reads "dataType = 3 reason = x" for type 3 and reason x.
 */
package unnamed;

import java.util.Locale;

/**
 * 同步错误
 */
final class SyncFailure extends Exception {
    SyncFailure(int dataType, String reason) {
        super(String.format(Locale.US, "dataType = %d reason = %s", dataType, reason));
    }
}
