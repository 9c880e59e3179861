/*
 * Shows one URL suggestion as a row with a type icon, its title, its URL with any password masked,
 * and a go arrow. bind must run before setTitle or a click, since both read the stored suggestion.
 * A tap on the go arrow reports onItemChanged, and a tap anywhere else on the row reports
 * onItemSelected.
 */
package com.opera.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import unnamed.ItemCallback;
import unnamed.SuggestionView2;
import unnamed.Suggestion;
import unnamed.UrlEncoder;

public class URLSuggestionView extends SuggestionView2 implements View.OnClickListener {
    private ItemCallback suggestion;
    private Suggestion suggestionListener;

    public URLSuggestionView(Context context) {
        super(context);
    }

    public URLSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public URLSuggestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void setTitle(CharSequence title) {
        // The given text and the suggestion's own title are both passed to highlightMatch, so the
        // title row marks the match.
        highlightMatch((TextView) findViewById(R.id.suggestion_title), title, this.suggestionListener.getTitle());
    }

    @Override
    public final void bind(ItemCallback itemCallback, Suggestion suggestionListener,
            boolean showGoButton) {
        this.suggestion = itemCallback;
        this.suggestionListener = suggestionListener;
        ImageView iconImage = (ImageView) findViewById(R.id.suggestion_type_image);
        ImageView goImage = (ImageView) findViewById(R.id.suggestion_go_button);
        TextView title = (TextView) findViewById(R.id.suggestion_title);
        TextView string = (TextView) findViewById(R.id.suggestion_string);

        // The icon, the text colors and the background all depend on showGoButton.
        iconImage.setImageResource(getIconRes(this.suggestionListener, showGoButton));
        title.setText(this.suggestionListener.getTitle());
        // The URL line shows the suggestion's URL, any password in it masked.
        string.setText(UrlEncoder.maskPassword(this.suggestionListener.getUrl()));

        goImage.setImageResource(R.drawable.arrow_omnibar);
        // The arrow and the row share this listener, and onClick tells them apart by view id.
        goImage.setOnClickListener(this);
        setOnClickListener(this);
        title.setTextColor(getTitleColor(showGoButton));
        string.setTextColor(getUrlColor(showGoButton));
        updateBackground(showGoButton);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.suggestion_go_button) {
            this.suggestion.onItemChanged(this.suggestionListener);
        } else {
            this.suggestion.onItemSelected(this.suggestionListener);
        }
    }
}
