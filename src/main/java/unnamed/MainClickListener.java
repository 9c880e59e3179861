/*
 * Click listener that sends every click, whichever view was clicked, to the activity's
 * onToolbarButtonClick.
 */
package unnamed;

import android.view.View;

import com.opera.android.OperaMainActivity;

public final class MainClickListener implements View.OnClickListener {
    final OperaMainActivity activity;

    public MainClickListener(final OperaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.onToolbarButtonClick();
    }
}
