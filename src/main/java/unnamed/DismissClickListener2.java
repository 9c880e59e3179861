/*
 * Click listener that dismisses the download progress dialog it holds, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.opera.android.custom_views.MultiThreadDownloadProgressDialog;

public final class DismissClickListener2 implements android.view.View.OnClickListener {
    final MultiThreadDownloadProgressDialog dialog;

    public DismissClickListener2(MultiThreadDownloadProgressDialog mtdpd) {
        dialog = mtdpd;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
