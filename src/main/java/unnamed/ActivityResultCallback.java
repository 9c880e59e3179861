/*
 * Receives an activity result along with the dispatcher that started it and a content resolver.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Intent;

public interface ActivityResultCallback {
    void onResult(ActivityResultDispatcher activityResultDispatcher, int i, ContentResolver contentResolver, Intent intent);
}
