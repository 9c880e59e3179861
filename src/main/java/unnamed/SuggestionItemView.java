/*
 * Shows one suggestion row. bind stores the callback and the suggestion, sets the type icon, the
 * URL text and a go arrow, and routes clicks on both the row and the arrow to onClick. A click on
 * the arrow calls onItemChanged and any other click calls onItemSelected, both with the bound
 * suggestion. setTitle highlights matches against the suggestion's URL, so it depends on bind
 * having run first.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

public class SuggestionItemView extends SuggestionView2 implements android.view.View.OnClickListener
{
    public SuggestionItemView(Context context)
    {
        super(context);
    }

    public SuggestionItemView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public SuggestionItemView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
    }

    @Override
    public void setTitle(CharSequence charsequence)
    {
        highlightMatch((TextView)findViewById(R.id.suggestion_string), charsequence, suggestion.getUrl(), true);
    }

    @Override
    public final void bind(ItemCallback itemcallback, Suggestion suggestion1, boolean flag)
    {
        listener = itemcallback;
        suggestion = suggestion1;
        ImageView imageview = (ImageView)findViewById(R.id.suggestion_type_image);
        ImageView imageview1 = (ImageView)findViewById(R.id.suggestion_go_button);
        TextView textview = (TextView)findViewById(R.id.suggestion_string);
        imageview.setImageResource(getIconRes(suggestion1, flag));
        textview.setText(suggestion1.getUrl());
        imageview1.setImageResource(R.drawable.arrow_omnibar);
        imageview1.setOnClickListener(this);
        setOnClickListener(this);
        // The same flag goes to getIconRes and updateBackground, so the icon and the background
        // follow one state.
        updateBackground(flag);
    }

    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.suggestion_go_button)
        {
            listener.onItemChanged(suggestion);
        } else
        {
            listener.onItemSelected(suggestion);
        }
    }

    private ItemCallback listener;
    public Suggestion suggestion;

}
