/*
 * Base list row for omnibar suggestions, with static helpers that pick a view type, an icon and a
 * concrete view for each suggestion. obtainView reuses the given view or builds one from
 * viewTypeFor's result. It then binds the callback and the suggestion, so a click reports the
 * item. Types not handled here fall through to SuggestionView2's own helpers. highlightMatch bolds
 * and colours the first case-insensitive occurrence of the typed text in the displayed title.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.OupengAppstoreSuggestionView;
import com.opera.android.settings.SettingsManager;

import java.util.List;
import java.util.Locale;

public abstract class SuggestionView extends SuggestionView2 implements View.OnClickListener {
    public Suggestion suggestion;
    public ItemCallback listener;

    public SuggestionView(Context aContext) {
        super(aContext);
    }

    public SuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuggestionView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * Appstore items map to 3 for the two READ kinds and to 2 for any other kind, and the listed
     * direct types share 5. obtainView builds views by these numbers, so both switches must change
     * together.
     */
    public static int viewTypeFor(Suggestion suggestion) {
        switch (suggestion.getType()) {
            case OUPENG_APPSTORE:
                if (suggestion instanceof OupengAppStoreItem) {
                    switch (((OupengAppStoreItem) suggestion).kind) {
                        case READ:
                        case READ_ON_SEARCHVIEW:
                            return 3;
                        default:
                            return 2;
                    }
                }
                // A suggestion typed OUPENG_APPSTORE must be an OupengAppStoreItem, since
                // obtainView casts it to read its kind.
                throw new RuntimeException("Got wrong suggestion type for AppstoreSuggestionView");
            case TYPED:
            case HISTORY:
            case OUPENG_TOPURL:
            case OUPENG_SEARCH_URL:
            case FAVORITE:
            case OUPENG_BOOKMARK:
            case ADD_FAVORITE:
                return 5;
            case OUPENG_SEARCH_HISTORY_DELETE:
                return 4;
            case BOOKMARK_HISTORY_SEARCH_EMPTY:
                return 6;
            case HOT_WORDS:
                return 7;
            default:
                return SuggestionView2.getViewType(suggestion);
        }
    }

    /**
     * The nightMode flag is only passed on to the base for types not listed here; the listed icons
     * do not change with it.
     */
    public static int iconResFor(Suggestion suggestion, boolean nightMode) {
        switch (suggestion.getType()) {
            case OUPENG_APPSTORE:
                return R.drawable.oupeng_download_omnibar;
            case TYPED:
            case HISTORY:
            case OUPENG_TOPURL:
            case OUPENG_SEARCH_URL:
            case FAVORITE:
            case OUPENG_BOOKMARK:
            case ADD_FAVORITE:
                return R.drawable.direct_sug_icon;
            default:
                return SuggestionView2.getIconRes(suggestion, nightMode);
        }
    }

    public static SuggestionView2 obtainView(Suggestion item, View convertView,
                                             ViewGroup parent, ItemCallback callback,
                                             boolean useDarkTheme) {
        // A non-null convertView is reused without checking its type and is only rebound, so
        // callers must pass a view created for the same view type.
        SuggestionView2 view = (SuggestionView2) convertView;
        if (view == null) {
            switch (viewTypeFor(item)) {
                case 5:
                    view = (SuggestionView2) LayoutInflater.from(parent.getContext()).inflate(R.layout.oupeng_direct_suggestion_view, parent, false);
                    break;
                case 6:
                    view = (SuggestionView2) LayoutInflater.from(parent.getContext()).inflate(R.layout.oupeng_search_suggestion_view, parent, false);
                    break;
                case 4:
                    view = (SuggestionView2) LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_delete_view, parent, false);
                    break;
                case 7:
                    view = (SuggestionView2) LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_words_suggestion_view, parent, false);
                    break;
                case 2:
                case 3:
                    Context context = parent.getContext();
                    // Kinds other than the APP and READ pairs reach the exception here, because
                    // viewTypeFor sends them to 2 rather than rejecting them.
                    final ItemKind type = ((OupengAppStoreItem) item).kind;
                    switch (type) {
                        case APP:
                        case APP_ON_SEARCHVIEW:
                            view = new AppstoreDownloadView(context);
                            break;
                        case READ:
                        case READ_ON_SEARCHVIEW:
                            view = new OupengAppstoreSuggestionView(context);
                            break;
                        default:
                            throw new RuntimeException("Got invalid ChannelType for app store");
                    }
                    break;
                default:
                    // The base helper returns a complete view, so the bind below is skipped for
                    // these types.
                    return SuggestionView2.obtain(item, convertView, parent, callback, useDarkTheme);
            }
        }
        view.bind(callback, item, useDarkTheme);
        return view;
    }

    @Override
    public final void highlightMatch(TextView textView, CharSequence input, CharSequence displayText, boolean useDarkTheme) {
        // Lower-casing with Locale.US keeps matching independent of the device locale, for example
        // avoiding the dotless i of Turkish.
        String query = input.toString().toLowerCase(Locale.US);
        String newDisplayText = displayText.toString();
        // The shown text may gain the subtitle through a format string, but the match offset is
        // still searched in the bare displayText.
        if (subtitle != null) {
            newDisplayText = getResources().getString(R.string.search_suggestion_format_string, newDisplayText, subtitle);
        }
        // Example: input Goo and title Google give query goo and matchStart 0, so characters 0 to
        // 3 are styled.
        int matchStart = displayText.toString().toLowerCase(Locale.US).indexOf(query, 0);
        if (matchStart < 0) {
            // When the raw input is not found, it is parsed with TextSearcher, and the first
            // node's text, or its flattened parts joined, is tried instead.
            final TextSearcher matcher = new TextSearcher();
            List results = matcher.parseToList(query);
            if (results.size() > 0) {
                final MatchNode result = (MatchNode) results.get(0);
                if (result.isLeaf()) {
                    query = ((TextNode) result).text;
                } else {
                    StringBuilder sb = new StringBuilder();
                    for (String part : (List<String>) result.flatten()) {
                        sb.append(part);
                    }
                    query = sb.toString();
                }
                matchStart = displayText.toString().toLowerCase(Locale.US).indexOf(query, 0);
            }
        }
        // Still no match, so the text is shown without spans.
        if (matchStart < 0) {
            textView.setText(newDisplayText);
            return;
        }
        final SpannableString sp = new SpannableString(newDisplayText);
        final StyleSpan sb = new StyleSpan(Typeface.BOLD);
        int highlightColor = R.color.oupeng_suggestion_highlight_color;
        // The colour follows the stored night_mode setting rather than the useDarkTheme argument.
        if (SettingsManager.getInstance().getBoolean("night_mode")) {
            highlightColor = R.color.oupeng_suggestion_highlight_color_night_mode;
        }
        // Both spans cover the same range, from matchStart over query.length characters.
        sp.setSpan(new ForegroundColorSpan(this.getResources().getColor(highlightColor)), matchStart, query.length() + matchStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(sb, matchStart, query.length() + matchStart, 0);
        textView.setText(sp, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void setTitle(CharSequence aTitle) {
    }

    @Override
    public void bind(ItemCallback callback, Suggestion item, boolean useDarkTheme) {
        // Stores the callback and the item so onClick can report the bound suggestion; subclasses
        // that override bind keep this only by calling super.
        listener = callback;
        suggestion = item;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View aView) {
        // Clicks before bind, or after a null callback is bound, do nothing.
        if (listener != null) {
            listener.onItemSelected(suggestion);
        }
    }
}
