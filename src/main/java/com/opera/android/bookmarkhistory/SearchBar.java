/*
 * Provides the search input used by the bookmark and history overlay: an edit field, a clear
 * button and an action button. Each text change shows or hides the clear button and is forwarded
 * to listener, which BookmarkHistoryView sets while search is open and clears afterwards. The
 * action button and refresh both cancel through notifyBack, except that refresh first only hides
 * the keyboard if keyboardShown is set. setRefreshing switches the window's soft-input mode and
 * moves the cursor.
 */
package com.opera.android.bookmarkhistory;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.ObservableEditText;
import com.opera.android.nightmode.NightModeFrameLayout;

import unnamed.Refreshable;
import unnamed.SoftInputManager;
import unnamed.SoftInputMode;
import unnamed.SearchBarEventHandler;
import unnamed.SearchCallback;

public class SearchBar extends NightModeFrameLayout implements TextWatcher, View.OnClickListener, Refreshable {

  public ObservableEditText searchWordField;
  /**
   * Set from outside through setKeyboardShown and cleared when the keyboard is hidden; refresh
   * uses it to choose between hiding the keyboard and cancelling.
   */
  boolean keyboardShown;
  private View clearButton;
  private TextView actionButton;
  /**
   * Null whenever search is closed, so every callback is guarded by a null check.
   */
  SearchCallback listener;
  final SearchBarEventHandler busListener = new SearchBarEventHandler(this, (byte) 0);

  public SearchBar(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public SearchBar(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
  }

  public static ObservableEditText getSearchWordField(SearchBar searchBar) {
    return searchBar.searchWordField;
  }

  public static boolean setKeyboardShown(SearchBar keyboardShown, boolean val) {
    return keyboardShown.keyboardShown = val;
  }

  private void notifyBack() {
    if (listener != null) {
      listener.onCancel();
    }
  }

  public final void focusInput() {
    searchWordField.setCursorVisible(true);
    SoftInputManager.showKeyboard(searchWordField);
  }

  @Override
  public void afterTextChanged(Editable editable) {}

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int j, int k) {}

  @Override
  public final void onClose() {}

  @Override
  public final void refresh() {
    // The first refresh with the keyboard up only hides it; the next one cancels the search.
    if (keyboardShown) {
      SoftInputManager.hideKeyboard(searchWordField);
      keyboardShown = false;
    } else {
      notifyBack();
    }
  }

  @Override
  public final void setRefreshing(boolean isRefreshing) {
    // The context must be an Activity, or this cast throws.
    Activity activity = (Activity) getContext();
    if (isRefreshing) {
      SoftInputManager.setAdjustNothing(activity.getWindow());
    }
    // For example, with "abc" the cursor goes to 3 when refreshing and to 0 otherwise.
    Selection.setSelection(searchWordField.getText(), isRefreshing ? searchWordField.length() : 0);
    if (!isRefreshing) {
      // Leaving refresh restores resize mode, applied with a delay.
      SoftInputManager.setSoftInputModeDelayed(activity.getWindow(), SoftInputMode.ADJUST_RESIZE);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.search_clear_button:
        // Clearing keeps the user in the field by refocusing it and showing the keyboard again.
        searchWordField.setText("");
        focusInput();
        break;

      case R.id.action_button:
        notifyBack();
        break;
    }
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    searchWordField = (ObservableEditText) findViewById(R.id.search_word_field);
    searchWordField.actionListener = this;
    searchWordField.addTextChangedListener(this);
    actionButton = (TextView) findViewById(R.id.action_button);
    actionButton.setOnClickListener(this);
    clearButton = findViewById(R.id.search_clear_button);
    clearButton.setOnClickListener(this);
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int j, int k) {
    // The clear button is shown only while there is text to clear.
    if (TextUtils.isEmpty(charSequence)) {
      clearButton.setVisibility(View.GONE);
    } else {
      clearButton.setVisibility(View.VISIBLE);
    }
    String text = charSequence.toString();
    if (listener != null) {
      listener.onTextChanged(text);
    }
  }
}
