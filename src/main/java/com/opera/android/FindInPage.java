/*
 * Find-in-page bar that turns typing and button presses into requests on the EventBus and displays
 * the match state it is given. One TabEvent created in onFinishInflate is reused for every
 * request: each path sets its action (UPDATE, NEXT, PREVIOUS or CANCEL) and, for searches, its
 * payload before posting it. A FindEventSubscriber registered with EventThread.Main can set the
 * counts through the static accessors and call refreshControls to redraw the label, buttons and
 * text colour. onFinishInflate must run before any listener fires, since it creates the request
 * and finds every child view.
 */
package com.opera.android;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;

import unnamed.EventBus;
import unnamed.EventThread;
import unnamed.FindAction;
import unnamed.FindEventSubscriber;
import unnamed.SoftInputManager;
import unnamed.TabEvent;

public class FindInPage extends LinearLayout implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    // Current match.
    public int currentMatch;
    // Match count view.
    public TextView countView;
    // Find in page request.
    private TabEvent findRequest;
    // Find field.
    public EditText findField;
    // Next match button.
    private ImageView nextButton;
    // Previous match button.
    private ImageView previousButton;
    // Search on typing flag.
    public boolean searchOnTyping;
    // Total match count.
    public int totalMatches;

    // Constructors.
    public FindInPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchOnTyping = false;
    }
    public FindInPage(Context context, AttributeSet attrs, int defStyle) {
        // The style argument is dropped; this delegates to the two-argument constructor.
        this(context, attrs);
    }
    public FindInPage(Context context) {
        super(context);
        searchOnTyping = false;
    }

    // Accessors.
    public static int setCurrentMatch(FindInPage findInPage, int match) {
        findInPage.currentMatch = match;
        return match;
    }
    public static void refreshControls(FindInPage findInPage) {
        findInPage.updateControls();
    }
    private void startSearch(String pattern, boolean typing) {
        // The shared request is overwritten in place, so the pattern stays in payload for a later
        // re-search from the keyboard's search action.
        findRequest.payload = pattern;
        findRequest.action = FindAction.UPDATE;
        // Records whether the search came from typing; the previous and next buttons and the
        // editor action reset it to false.
        searchOnTyping = typing;
        EventBus.post(findRequest);
    }
    public static int setTotalMatches(FindInPage findInPage, int match) {
        findInPage.totalMatches = match;
        return match;
    }
    public static boolean isSearchOnTyping(FindInPage findInPage) {
        return findInPage.searchOnTyping;
    }
    public static int getCurrentMatch(FindInPage findInPage) {
        return findInPage.currentMatch;
    }

    // Close button.
    public final void close() {
        // Only the action changes, so the last pattern is still in the request when CANCEL is
        // posted.
        findRequest.action = FindAction.CANCEL;
        EventBus.post(findRequest);
        SoftInputManager.hideKeyboard(findViewById(R.id.find_field));
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    // UI manipulations.
    public final void updateControls() {
        // Previous and next are enabled only when currentMatch is above 1; with a value of 1 or
        // less both are disabled.
        if (currentMatch > 1) {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
        } else {
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
        }
        // currentMatch above 0 picks the normal search text colour and 0 or less the no-hits
        // colour, each with a night-mode variant chosen from the night_mode setting.
        boolean nightMode = SettingsManager.getInstance().getBoolean("night_mode");
        int color = 0;
        if (currentMatch > 0) {
            int colorId = R.color.text_search_color;
            if (nightMode) {
                colorId = R.color.text_color_in_night_mode;
            }
            color = getResources().getColor(colorId);
        } else {
            int colorId = R.color.text_search_color_no_hits;
            if (nightMode) {
                colorId = R.color.text_search_color_no_hits_night_mode;
            }
            color = getResources().getColor(colorId);
        }
        // The right padding grows by the label's measured width so typed text doesn't run under
        // the count; with an empty field the label is hidden and left and right padding stay
        // equal.
        int padding = (int) getResources().getDimension(R.dimen.find_text_padding);
        int rightPadding = padding;
        if (findField.getText().length() > 0) {
            countView.setVisibility(VISIBLE);
            // totalMatches is passed before currentMatch; the format string decides how they
            // appear.
            countView.setText(getResources().getString(R.string.find_in_page_match_format_string, totalMatches, currentMatch));
            countView.setTextColor(color);
            // measure(0, 0) uses UNSPECIFIED specs, giving the label's natural width for the
            // padding below.
            countView.measure(0, 0);
            rightPadding = padding + countView.getMeasuredWidth();
        } else {
            countView.setVisibility(GONE);
        }
        findField.setPadding(padding, 0, rightPadding, 0);
    }

    // Buttons handling.
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int replaced, int replacement) {
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Close returns early; previous and next move within the current results and clear
        // searchOnTyping.
        if (id == R.id.find_close_button) {
            close();
            return;
        } else if (id == R.id.find_previous_button) {
            findRequest.action = FindAction.PREVIOUS;
            searchOnTyping = false;
            EventBus.post(findRequest);
        } else if (id == R.id.find_next_button) {
            findRequest.action = FindAction.NEXT;
            searchOnTyping = false;
            EventBus.post(findRequest);
        }
    }
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // keyEvent is null for plain IME actions, so it is checked before it is read.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            // With currentMatch above 1 the search action only hides the keyboard; otherwise the
            // stored pattern is searched again as a non-typing search.
            if (currentMatch > 1) {
                SoftInputManager.hideKeyboard(findViewById(R.id.find_field));
            } else {
                startSearch(findRequest.payload, false);
            }
            return true;
        } else {
            // Any other action or key only hides the keyboard; both branches report the action as
            // handled.
            SoftInputManager.hideKeyboard(findViewById(R.id.find_field));
        }
        return true;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ImageView closeButton = (ImageView) findViewById(R.id.find_close_button);
        closeButton.setOnClickListener(this);
        previousButton = (ImageView) findViewById(R.id.find_previous_button);
        nextButton = (ImageView) findViewById(R.id.find_next_button);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        countView = (TextView) findViewById(R.id.find_count);
        findField = (EditText) findViewById(R.id.find_field);
        findField.addTextChangedListener(this);
        findField.setOnEditorActionListener(this);
        // The single reusable request starts as an UPDATE with an empty pattern.
        findRequest = new TabEvent(FindAction.UPDATE, "");
        EventBus.register(new FindEventSubscriber(this, (byte) 0), EventThread.Main);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int removed, int added) {
        // Every text change, including deleting down to an empty field, posts a new UPDATE search
        // marked as coming from typing.
        startSearch(charSequence.toString(), true);
    }
}
