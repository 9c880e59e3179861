/*
 * Builds a one-button notice that a download is not available, with a fixed message resource and
 * an OK button that only dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.lanvavik.browser.turbo.R;

/**
 * Factory for a dialog telling the user that a download is not available.
 */
public final class DownloadUnavailableDialogFactory implements DialogProvider {

    private final int messageRes;
    private final int titleRes = -1;

    public DownloadUnavailableDialogFactory() {
        this.messageRes = R.string.download_not_avaliable_dialog_message;
    }

    @Override
    public final Dialog createDialog(Context context) {
        BrowserAlertDialog builder = new BrowserAlertDialog(context);
        // -1 marks the absence of a title resource; with titleRes at -1, the title becomes an
        // empty string instead of a resource lookup.
        if (titleRes == -1) {
            builder.setTitle("");
        } else {
            builder.setTitle(titleRes);
        }
        builder.setMessageResId(messageRes);
        builder.setCanceledOnTouchOutside(false);

        DownloadUnavailableClickListener clickListener
                = new DownloadUnavailableClickListener(this);
        builder.setPositiveButton(R.string.ok_button, clickListener);
        return builder;
    }

    /**
     * Nothing to report on release, because the factory holds no listener.
     */
    @Override
    public final void release() {
    }
}
