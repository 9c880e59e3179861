/*
 * Upload callback for UpdateCheckTask. When a download URL comes back, it builds a VIEW intent for
 * that URL aimed at the main activity and shows a download notification with the title and logo.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.opera.android.OperaMainActivity;

final class DownloadIntentCallback implements UploadCallback {
	
	final UpdateCheckTask owner;
	DownloadIntentCallback(UpdateCheckTask owner) {
		this.owner = owner;
	}
	@Override
	public final void onUploaded(
			String title, String logo, String downloadURL) {
		// A null or empty URL shows nothing.
		if (!TextUtils.isEmpty(downloadURL)) {
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(downloadURL), this.owner.activity,
					OperaMainActivity.class);
			OperaMainActivity.showDownloadNotification(this.owner.activity, title, logo, intent);
		}
	}
}
