/*
 * Shows one app store suggestion row. bind fills the title, summary, icon and button text from the
 * item and keeps the callback. A tap on the row or on its action button then reports the bound
 * item to that callback.
 */
package com.opera.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import unnamed.DownloadState2;
import unnamed.ItemCallback;
import unnamed.OupengAppStoreItem;
import unnamed.Suggestion;
import unnamed.SuggestionView2;

/**
 * App store suggestion row: icon, title, summary and an action button showing the item's state.
 * Tapping the row reports the item as selected.
 */
public class OupengAppstoreSuggestionView extends SuggestionView2 implements View.OnClickListener {
    public Suggestion item;
    private ItemCallback listener;

    public OupengAppstoreSuggestionView(Context context) {
        super(context);
        // Inflates the layout into this view as its parent, so the findViewById calls below find
        // the row's children.
        View.inflate(context, R.layout.oupeng_appstore_suggestion_view, this);
        // The row and its button share this one listener, so tapping either selects the item.
        findViewById(R.id.action_button).setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * The row shows the item's own title, not the query.
     */
    @Override
    public void setTitle(CharSequence query) {
    }

    @Override
    public void bind(ItemCallback callback, Suggestion suggestion, boolean isOmnibar) {
        listener = callback;
        item = suggestion;
        // Any Suggestion that is not an OupengAppStoreItem makes this cast throw
        // ClassCastException.
        OupengAppStoreItem app = (OupengAppStoreItem) suggestion;
        ((TextView) findViewById(R.id.suggestion_title)).setText(app.title);
        ((TextView) findViewById(R.id.suggestion_string)).setText(app.summary);
        // With no icon, the image view keeps whatever bitmap it showed before.
        if (app.icon != null) {
            ((ImageView) findViewById(R.id.suggestion_type_image)).setImageBitmap(app.icon);
        }
        ((ActionButton) findViewById(R.id.action_button)).setActionState(app.state);
        updateBackground(isOmnibar);
    }

    @Override
    public void onClick(View v) {
        // Before the first bind there is no callback, so clicks are ignored.
        if (listener != null) {
            listener.onItemSelected(item);
        }
    }

    /**
     * Button whose text follows the app store item's state.
     */
    public static class ActionButton extends TextView {
        public ActionButton(Context context) {
            super(context);
        }

        public ActionButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public final void setActionState(DownloadState2 state) {
            int text;
            // A null state is treated as NOT_START and falls through to the default case. That
            // case shows the download text.
            switch (state == null ? DownloadState2.NOT_START : state) {
                case READ:
                    text = R.string.appstore_action_read;
                    break;
                case DOWNLOADING:
                    text = R.string.appstore_action_downloading;
                    break;
                case DOWNLOADED:
                    text = R.string.appstore_action_install;
                    break;
                case INSTALLED:
                    text = R.string.appstore_action_open;
                    break;
                default:
                    text = R.string.appstore_action_download;
                    break;
            }
            setText(text);
            // The button is disabled only while downloading. A null state is not DOWNLOADING, so
            // it stays enabled.
            setEnabled(state != DownloadState2.DOWNLOADING);
        }
    }
}
