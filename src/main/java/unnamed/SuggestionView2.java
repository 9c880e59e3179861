/*
 * Abstract base for a suggestion row view. Its static helpers pick a row type and an icon from the
 * suggestion type, and inflate or reuse a row. Subclasses supply setTitle and bind. The base class
 * keeps an optional subtitle and provides colour, background and match-highlighting helpers. Each
 * helper switches between omnibar and in-page resources through an isOmnibar flag.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeFrameLayout;

import java.util.Locale;

public abstract class SuggestionView2
  extends NightModeFrameLayout
{
  /**
   * Null when there is no subtitle; setSubtitle turns empty text into null, so highlightMatch only
   * has to test for null.
   */
  public CharSequence subtitle;
  
  /**
   * Search-like types give 1, URL-like types give 0, and any other type gives -1.
   * SuggestionAdapter reports two view types to match.
   */
  public static int getViewType(Suggestion item)
  {
    switch (item.getType())
    {
    case SEARCH_SUGGESTION: 
    case SEARCH_HISTORY: 
    case SEARCH: 
      return 1;
    case TYPED: 
    case FAVORITE: 
    case HISTORY: 
      return 0;
    }
    return -1;
  }
  
  public static int getIconRes(Suggestion item, boolean isOmnibar)
  {
    switch (item.getType())
    {
    case HISTORY: 
      return R.drawable.history_omnibar;
    case SEARCH_SUGGESTION: 
    case SEARCH_HISTORY: 
    case SEARCH: 
      return isOmnibar ? R.drawable.search_omnibar : R.drawable.search_omnibar_in_web_page;
    case FAVORITE: 
      return R.drawable.favorites_omnibar;
    }
    return R.drawable.web_omnibar;
  }
  
  public static SuggestionView2 obtain(Suggestion item, View recycledView, ViewGroup parent, ItemCallback provider, boolean isOmnibar)
  {
    // A recycled view is reused as it is, so the adapter's view types must keep search rows and
    // URL rows apart.
    SuggestionView2 view = (SuggestionView2)recycledView;
    if (view == null)
    {
      int type = getViewType(item);
      switch (type)
      {
      case 0: 
        view = (SuggestionView2)LayoutInflater.from(parent.getContext()).inflate(R.layout.url_suggestion_view, parent, false);
        break;
      case 1: 
        view = (SuggestionView2)LayoutInflater.from(parent.getContext()).inflate(R.layout.oupeng_search_suggestion_view, parent, false);
      }
    }
    view.bind(provider, item, isOmnibar);
    return view;
  }
  
  public SuggestionView2(Context context) {
    super(context);
  }
  
  public SuggestionView2(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  /**
   * defStyle is not passed on, so this constructor behaves like the two-argument one.
   */
  public SuggestionView2(Context context, AttributeSet attrs, int defStyle)
  {
    this(context, attrs);
  }
  
  public abstract void setTitle(CharSequence query);
  
  public abstract void bind(ItemCallback provider, Suggestion item, boolean isOmnibar);
  
  public final ColorStateList getTitleColor(boolean isOmnibar)
  {
    return getResources().getColorStateList(isOmnibar ? R.color.oupeng_suggestion_title : R.color.oupeng_suggestion_title_in_web_page);
  }
  
  public final void setSubtitle(CharSequence subtitle)
  {
    this.subtitle = (TextUtils.isEmpty(subtitle) ? null : subtitle);
  }
  
  public final ColorStateList getUrlColor(boolean isOmnibar)
  {
    return getResources().getColorStateList(isOmnibar ? R.color.oupeng_suggestion_url : R.color.oupeng_suggestion_url_in_web_page);
  }
  
  /**
   * Bolds the matched part only; the four-argument form can bold the rest instead.
   */
  public void highlightMatch(TextView view, CharSequence findStr, CharSequence baseStr)
  {
    highlightMatch(view, findStr, baseStr, false);
  }
  
  @SuppressLint({"DefaultLocale"})
  public void highlightMatch(TextView view, CharSequence findStr, CharSequence baseStr, boolean includeSuffix)
  {
    // Matching ignores case because both strings are lowercased with Locale.US.
    String query = findStr.toString().toLowerCase(Locale.US);
    String title = baseStr.toString();
    if (this.subtitle != null) {
      // With a subtitle, the displayed text becomes the formatted string, but match positions are
      // still computed on baseStr alone.
      title = getResources().getString(R.string.search_suggestion_format_string, new Object[] { title, this.subtitle });
    }
    int matchIndex = baseStr.toString().toLowerCase(Locale.US).indexOf(query, 0);
    if (matchIndex >= 0)
    {
      SpannableString s = new SpannableString(title);
      // includeSuffix bolds the text around the match instead (StyleSpan 1 is bold). Example:
      // baseStr "wikipedia", findStr "wiki" gives matchIndex 0. With includeSuffix there is no
      // prefix span and "pedia" (4 to 9) is bolded. Without it, "wiki" (0 to 4) is bolded.
      if (includeSuffix)
      {
        if (matchIndex > 0) {
          s.setSpan(new StyleSpan(1), 0, matchIndex, 0);
        }
        if (matchIndex + findStr.length() < baseStr.length()) {
          s.setSpan(new StyleSpan(1), matchIndex + findStr.length(), baseStr.length(), 0);
        }
      }
      else
      {
        s.setSpan(new StyleSpan(1), matchIndex, matchIndex + findStr.length(), 0);
      }
      view.setText(s, TextView.BufferType.SPANNABLE);
    }
    else
    {
      // No match, so the text is set plain with no spans.
      view.setText(title);
    }
  }
  
  public final void updateBackground(boolean isOmnibar)
  {
    int background;
    if (isOmnibar) {
        background = R.drawable.suggestion_bg;
    } else {
        background = R.drawable.suggestion_bg_in_web_page;

    }
    setBackgroundResource(background);
  }
}
