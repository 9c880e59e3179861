/*
 * Long-text editor panel with an edit field and OK and cancel buttons, all bound in
 * onFinishInflate. OK escapes the typed text, posts it as a NamedValue on the EventBus, then hides
 * the panel. Cancel only hides it. Hiding slides the panel down, hides the keyboard and clears the
 * field, so each editing session starts empty.
 */
package com.opera.android.ime;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeLinearLayout;

import unnamed.EventBus;
import unnamed.HideOnAnimationEnd;
import unnamed.NamedValue;
import unnamed.SoftInputManager;

public class LongTextEditView extends NightModeLinearLayout implements View.OnClickListener {
    public EditText editText;

    public LongTextEditView(Context context) {
        super(context);
    }

    public LongTextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requires the parent to be a ViewGroup; the panel moves down by the parent's full current
     * height over 200 ms, and HideOnAnimationEnd receives the end callback.
     */
    public final void hide() {
        // Hide with "slide out to bottom" animation.
        final Animator animator = ObjectAnimator.ofFloat(LongTextEditView.this,
                "translationY", 0, ((ViewGroup) getParent()).getHeight());
        animator.setDuration(200).start();
        animator.addListener(new HideOnAnimationEnd(LongTextEditView.this));

        // Hide virtual keyboard, clear text etc.
        SoftInputManager.hideKeyboard(editText);
        // Clearing happens immediately, while the slide-out animation is still running.
        editText.setText("");

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.long_text_edit_ok) {
            String text = editText.getText().toString();
            // 转义换行符和引号
            String sendMessage = text.replace("\n", "\\n").replace("\"", "\\\"").replace("'", "\\'");
            EventBus.post(new NamedValue(sendMessage));
            hide();
        } else {    // cancel
            hide();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.long_text_edit_cancel).setOnClickListener(this);
        findViewById(R.id.long_text_edit_ok).setOnClickListener(this);
        // hide and onClick both dereference editText, so they depend on this assignment having run
        // after inflation.
        editText = (EditText) findViewById(R.id.long_text_edit_field);
    }
}
