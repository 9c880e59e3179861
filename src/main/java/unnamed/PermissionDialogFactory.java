package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.lanvavik.browser.turbo.R;

/**
 * Factory for site permission dialogs.
 */

public final class PermissionDialogFactory implements DialogProvider {
    private final int titleRes;
    private final int messageRes;
    final String origin;
    final String allowSettingKey;
    final String denySettingKey;
    final PermissionCallback callback;
    boolean rememberChoice;

    /**
     * @param titleRes        The string resource ID for the dialog's title.
     * @param messageRes      The string resource ID for the dialog's message.
     * @param origin          The requesting origin.
     * @param allowSettingKey The preference which permitted sites are added to.
     * @param denySettingKey  The preference which non-permitted sites are added to.
     * @param callback        The callback to use to supply a result to the requester.
     */
    public PermissionDialogFactory(
            int titleRes, int messageRes, String origin,
            String allowSettingKey, String denySettingKey,
            PermissionCallback callback) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.origin = origin;
        this.allowSettingKey = allowSettingKey;
        this.denySettingKey = denySettingKey;
        this.callback = callback;
    }

    @Override
    public final Dialog createDialog(Context context) {
        BrowserAlertDialog builder = new BrowserAlertDialog(context);
        builder.setTitle(context.getResources().getString(titleRes));
        builder.setMessage(context.getResources().getString(messageRes, origin));
        builder.setCanceledOnTouchOutside(false);
        PermissionClickListener clickListener = new PermissionClickListener(this);
        builder.setPositiveButton(R.string.allow_button, clickListener);
        builder.setNegativeButton(R.string.deny_button, clickListener);

        // Checkbox state is copied into the factory now and on each change, so a click sees its
        // current value.
        final ViewGroup layout = (ViewGroup) ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.permission_dialog, null);
        CheckBox checkbox = (CheckBox) layout
                .findViewById(R.id.permission_dialog_remember_choice);
        rememberChoice = checkbox.isChecked();
        checkbox.setOnCheckedChangeListener(new RememberChoiceListener(this, checkbox));
        builder.setCustomView(layout);
        return builder;
    }

    @Override
    public final void release() {
        callback.onCancel();
    }
}
