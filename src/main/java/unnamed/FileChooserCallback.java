/*
 * Delivers the file chooser's outcome to the callback that startFileChooser parked on the browser:
 * null when the choice failed or has no path, otherwise a file Uri.
 */
package unnamed;

import android.net.Uri;

import java.io.File;

final class FileChooserCallback implements FileChooserListener {

    final BrowserChromeClient host;

    FileChooserCallback(BrowserChromeClient host) {
        this.host = host;
    }

    @Override
    public final void onResult(boolean success, String filePath) {
        if (!success || filePath == null) {
            host.browser.fileChooserCallback.onReceiveValue(null);
        } else {
            if (filePath.startsWith("file://")) {
                filePath = filePath.substring(7);
            }
            host.browser.fileChooserCallback.onReceiveValue(Uri
                    .fromFile(new File(filePath)));
        }
    }
}
