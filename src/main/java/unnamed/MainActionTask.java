/*
 * BottomTip whose onAction calls OperaMainActivity.handleTipAction for the activity; the args,
 * toast view and delay go unchanged to BottomTip.
 */
package unnamed;

import android.view.View;

import com.opera.android.OperaMainActivity;

public final class MainActionTask extends BottomTip {
    final OperaMainActivity activity;

    public MainActionTask(final OperaMainActivity activity,
            final MainTaskArgs args, final View toast, final int delay) {
        super(args, toast, delay);
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        OperaMainActivity.handleTipAction(activity);
    }
}
