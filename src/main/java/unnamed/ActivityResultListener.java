/*
 * Activity result callback that passes only the request code and the result Intent to the static
 * BrowserFragment.handleSpeechResult.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Intent;

import com.opera.android.browser.BrowserFragment;

public final class ActivityResultListener implements ActivityResultCallback {

    final BrowserFragment fragment;

    public ActivityResultListener(BrowserFragment owner) {
        this.fragment = owner;
    }

    @Override
    public final void onResult(ActivityResultDispatcher dispatcher, int requestCode,
            ContentResolver resolver, Intent data) {
        BrowserFragment.handleSpeechResult(requestCode, data);
    }
}
