package com.opera.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import unnamed.HotWord;
import unnamed.HotWordsSuggestion;
import unnamed.ItemCallback;
import unnamed.SuggestionView;
import unnamed.Suggestion;
import unnamed.WordOrderComparator;

/**
 * Hot-word suggestion laid out as rows of tappable words that fill the width, starting at a random
 * word.
 */
public class HotWordsSuggestionView extends SuggestionView implements View.OnClickListener {
    // Item order comparator.
    private static final Comparator wordOrder = new WordOrderComparator();
    // Random generator.
    private static final Random random = new Random();
    // Container for hot words.
    private LinearLayout rowContainer;
    // Interval between items.
    private final int itemSpacing;
    // Interval between rows.
    private final int rowSpacing;
    // Hot words.
    private final List hotWords;
    // Remaining width in the current row.
    private int remainingWidth;

    // Constructors.
    public HotWordsSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.sug_hot_word_items_interval);
        rowSpacing = getResources().getDimensionPixelSize(R.dimen.sug_hot_word_rows_interval);
        hotWords = new LinkedList();
    }
    public HotWordsSuggestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.sug_hot_word_items_interval);
        rowSpacing = getResources().getDimensionPixelSize(R.dimen.sug_hot_word_rows_interval);
        hotWords = new LinkedList();
    }
    public HotWordsSuggestionView(Context context) {
        super(context);
        itemSpacing = getResources().getDimensionPixelSize(R.dimen.sug_hot_word_items_interval);
        rowSpacing = getResources().getDimensionPixelSize(R.dimen.sug_hot_word_rows_interval);
        hotWords = new LinkedList();
    }

    /**
     * Sets the text and tag on the reused view, then measures it unconstrained and returns its
     * natural width in pixels.
     */
    private static int measureHotWord(HotWord hotWord, TextView hotWordView) {
        hotWordView.setText(hotWord.text);
        hotWordView.setTag(hotWord.word);
        hotWordView.measure(0, 0);
        return hotWordView.getMeasuredWidth();
    }

    // Bind object.
    @Override
    public final void bind(ItemCallback callback, Suggestion newSuggestion, boolean selected) {
        listener = callback;
        rowContainer = (LinearLayout) findViewById(R.id.container);
        // Re-laid out only when the suggestion object changes; binding the same one again keeps
        // the current rows.
        if (suggestion != newSuggestion) {
            suggestion = newSuggestion;
            layoutWords(getWidth());
        }
    }
    // Handle clicks.
    @Override
    public void onClick(View view) {
        // The tag holds the word value; views with an empty tag are ignored.
        String hotWord = (String) view.getTag();
        if (!TextUtils.isEmpty(hotWord)) {
            ((HotWordsSuggestion) suggestion).title = hotWord;
            super.onClick(view);
        }
    }

    /**
     * Lay out hot words in at most two rows, starting from a random word. The widget is hidden
     * if no word could be laid out.
     *
     * @param width Total width of suggestion panel.
     */
    private void layoutWords(int width) {
        rowContainer.removeAllViews();
        hotWords.clear();
        List allWords = ((HotWordsSuggestion) suggestion).words;

        // Do we have anything to lay out?
        if (width > 0 && !allWords.isEmpty()) {
            hotWords.addAll(allWords);
            Collections.sort(hotWords, HotWordsSuggestionView.wordOrder);
            int wordCount = hotWords.size();
            // Random start so repeated shows vary which words come first.
            int wordIndex = random.nextInt(wordCount);
            // Two rows is the maximum.
            int rowCount = 1;

            // Multiple hot word views are reused in the loop below.
            TextView hotWordView = null;
            // Row view to append hot word views to.
            LinearLayout rowView = null;
            // Start marking parent dimensions.
            int availWidth = width - getPaddingLeft() - getPaddingRight();
            availWidth -= rowContainer.getPaddingLeft() + rowContainer.getPaddingRight();
            remainingWidth = availWidth;
            // For all the sorted hot words.
            for (int i = 0; i < wordCount; i++) {
                // Words placed are removed from hotWords, so wordIndex is always a position in the
                // shrinking list.
                HotWord word = (HotWord) hotWords.get(wordIndex);

                // Make sure we have a view to measure the next hot word.
                if (hotWordView == null) {
                    hotWordView = (TextView) inflate(getContext(), R.layout.hot_word_view, null);
                    hotWordView.setOnClickListener(this);
                    hotWordView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                }
                // Can we build upon the existing row?
                if (rowView != null) {
                    // Did we successfully append the current word to the row?
                    if (tryAppendToRow(word, hotWordView, rowView)) {
                        // Yes, take new view next time.
                        hotWordView = null;
                    } else if (wordIndex > 0) {  // No, then try the first word.
                        // If the current word does not fit the row, the shortest-first slot 0 may
                        // still fill the gap.
                        if (tryAppendToRow((HotWord) hotWords.get(0), hotWordView, rowView)) {
                            // The first word was appended instead, take new view next time.
                            hotWordView = null;
                            // And try again.
                            --wordIndex;
                        }
                    }
                }
                // Do we still have a hot word view to measure?
                if (hotWordView != null) {
                    // Have we reached the maximum row limit?
                    if (rowCount > 2) {
                        // rowCount counts rows made plus one, so more than 2 means two rows
                        // already exist.
                        break;
                    }
                    // Mark no new row yet.
                    rowView = null;
                    // Are we able to add a new row?
                    int wordWidth = measureHotWord(word, hotWordView);
                    // A word wider than the whole line is skipped and never placed.
                    if (wordWidth <= availWidth) {
                        // Create a new row.
                        rowView = new LinearLayout(getContext());
                        rowView.addView(hotWordView);
                        rowContainer.addView(rowView);
                        // If this is not the first row, specify the interval.
                        if (rowContainer.getChildCount() > 1) {
                            ((LinearLayout.LayoutParams) rowView.getLayoutParams()).topMargin = rowSpacing;
                        }
                        // Adjust available width & remove the consumed word.
                        remainingWidth = availWidth - wordWidth;
                        // When this runs, wordIndex already points at the next word.
                        hotWords.remove(word);
                    } else {
                        // Drop the word too wide for any row so the index moves on.
                        hotWords.remove(word);
                    }

                    // If a new row was created, take new view next time.
                    if (rowView != null) {
                        hotWordView = null;
                        // And new row has just been added.
                        rowCount++;
                    }
                }

                // Wraps to the start after removals move the index past the end.
                wordIndex = wordIndex == hotWords.size() ? 0 : wordIndex;
            }
        }
        requestLayout();
        setVisibility(width > 0 && rowContainer.getChildCount() > 0 ? VISIBLE : GONE);
    }

    private boolean tryAppendToRow(HotWord hotWord, TextView hotWordView, LinearLayout rowView) {
        boolean success = false;
        int wordWidth = measureHotWord(hotWord, hotWordView);
        // Strict check: the leftover must exceed the spacing. With 100 px left and 10 px spacing,
        // a 90 px word is refused.
        if (remainingWidth - wordWidth > itemSpacing) {
            rowView.addView(hotWordView);
            ((LinearLayout.LayoutParams) hotWordView.getLayoutParams()).leftMargin = itemSpacing;
            remainingWidth -= wordWidth + itemSpacing;
            hotWords.remove(hotWord);
            success = true;
        }
        return success;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Re-laid out only when the width changes, since layout is costly and picks a new random
        // start.
        if (getMeasuredWidth() != width) {
            layoutWords(width);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
