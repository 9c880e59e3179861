/*
 * Builds a confirmation dialog from a layout, filling in the suggested file name and a size text.
 * Only OK reaches the callback, and only when the storage check passes; every button closes the
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

/**
 * Asks before a download starts: shows the size and lets the user edit the file name; OK hands
 * the name to the callback.
 */
final class DownloadConfirmDialog extends BrowserAlertDialog implements DialogInterface.OnClickListener {
    private final String fileName;
    private final UrlOpenCallback callback;
    private final EditText nameView;

    DownloadConfirmDialog(Context context, String fileName, long size, UrlOpenCallback callback) {
        super(context);
        this.fileName = fileName;
        this.callback = callback;
        View view = View.inflate(context, R.layout.download_confirm_dialog, null);
        nameView = (EditText) view.findViewById(R.id.download_file_name);
        // The field starts with the suggested name, so an untouched OK returns that same name.
        nameView.setText(fileName);
        ((TextView) view.findViewById(R.id.download_file_size)).setText(size > 0
                ? CommonUtils.formatFileSize(size) : context.getString(R.string.unknow_size));
        setTitle(R.string.download_confirm_title);
        setCustomView(view);
        setPositiveButton(R.string.ok_button, this);
        setNegativeButton(R.string.cancel_button, this);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String name = nameView.getText().toString().trim();
            // A blank or all-space entry falls back to the suggested name.
            if (TextUtils.isEmpty(name)) {
                name = fileName;
            }
            // With too little free space the callback is skipped, and the dialog still closes
            // below.
            if (ApkValidator.hasEnoughFreeSpace(0L)) {
                // The flag tells whether the name was changed: editing "a.apk" to "b.apk" gives
                // true, while " a.apk " is trimmed back to "a.apk" and gives false.
                callback.onConfirm(name, !TextUtils.equals(name, fileName));
            }
        }
        dialog.dismiss();
    }
}
