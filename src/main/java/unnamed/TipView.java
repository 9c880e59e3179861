package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A popup tip: its text in the given style, centred over the main UI.
 */
public final class TipView {
    private final TextView view;

    private TipView(TextView view) {
        this.view = view;
    }

    /**
     * The style is a text appearance resource; 0 keeps the default one.
     */
    public static TipView create(Context context, int style) {
        final TextView text = new TextView(context);
        if (style != 0) {
            // This overload needs API level 23 or newer.
            text.setTextAppearance(style);
        }
        // The centring comes from FrameLayout params, so it applies only inside a FrameLayout.
        text.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts hidden; it shows only once something makes it visible.
        text.setVisibility(View.GONE);
        return new TipView(text);
    }

    public void setContent(CharSequence content) {
        view.setText(content);
    }

    public View getView() {
        return view;
    }
}
