/*
 * Builds toasts from the optoast layout and colours its frame and text for day or night, read from
 * the night_mode setting. makeText inflates the layout, sets the text and duration, and applies
 * the theme once. show reapplies it only if the setting has changed since the last time, which
 * nightModeApplied tracks. setText writes into the layout's message view.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

/**
 * A themed alternative to Toast.
 * <p>
 * Applies the day or night theme to the toast and otherwise behaves like the default Toast.
 * <p>
 * Example: If you used to create a toast with
 * <code>
 *     Toast.makeText(<args>).show();
 * </code>
 * then use
 * <code>
 *     ThemedToast.makeText(<args>).show();
 * </code>
 * instead.
 */
public final class ThemedToast extends Toast {
    /**
     * Kept so string resources can be resolved after construction.
     */
    private final Context context;

    /**
     * The night setting last applied to the view; applyTheme compares against it to skip redundant
     * restyling.
     */
    private boolean nightModeApplied = false;

    /**
     * Private, so instances come only from makeText, which installs the view that applyTheme and
     * setText depend on.
     */
    private ThemedToast(final Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Restyles the frame and text colour unless the setting equals nightModeApplied and force is
     * false. Requires the optoast view to be installed already.
     */
    private void applyTheme(final boolean force) {
        boolean night = SettingsManager.getInstance().getBoolean("night_mode");
        if (nightModeApplied == night && !force)
            return;

        // Reload theme stuff
        final int frameDrawableResource = night ? R.drawable.toast_frame_night : R.drawable.toast_frame_day;
        final int fontColorResource = night ? R.color.switch_text_on_color_night_mode : R.color.switch_text_on_color;

        // Retrieve and modify current view
        final View view = getView();
        final LinearLayout background = (LinearLayout)view.findViewById(R.id.optoast_layout_root);
        background.setBackgroundResource(frameDrawableResource);
        final TextView textView = (TextView)view.findViewById(R.id.optoast_message);
        final Resources resources = context.getResources();
        textView.setTextColor(resources.getColor(fontColorResource));

        // Recorded only after styling is done, so the next show can skip the work when nothing has
        // changed.
        nightModeApplied = night;
    }

    /**
     * Resolves the string resource and delegates to the CharSequence overload.
     */
    public static Toast makeText(final Context context, final int resId, final int duration) {
        final CharSequence text = context.getResources().getText(resId);
        return makeText(context, text, duration);
    }

    public static Toast makeText(final Context context, final CharSequence text, final int duration) {
        final ThemedToast toast = new ThemedToast(context);
        final LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(R.layout.optoast, null);
        final TextView textView = (TextView) view.findViewById(R.id.optoast_message);
        textView.setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        // Forced because nightModeApplied starts false: with night mode off, an unforced call
        // would return early and the day colours would never be set.
        toast.applyTheme(true);
        return toast;
    }

    @Override
    public void setText(final int resId) {
        // Resolves through the stored context, then applies the same view checks as the
        // CharSequence overload.
        setText(context.getText(resId));
    }

    @Override
    public void setText(final CharSequence s) {
        // Both checks throw a RuntimeException for a toast whose view is missing the optoast
        // message view.
        final View view = getView();
        if (view == null) {
            throw new RuntimeException("This Toast was not created with OpThemedToast.makeText()");
        }
        final TextView textView = (TextView) view.findViewById(R.id.optoast_message);
        if (textView == null) {
            throw new RuntimeException("This Toast was not created with OpThemedToast.makeText()");
        }
        textView.setText(s);
    }

    @Override
    public void show() {
        // Picks up any night-mode change made since creation before the toast appears.
        applyTheme(false);
        super.show();
    }
}
