/*
 * Click handler that dismisses the stored bottom tip through CommonUtils.dismissTip, whichever
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.opera.android.OperaMainActivity;

public final class DismissOnClickListener implements View.OnClickListener {
	final OperaMainActivity activity;
	final BottomTip task;
	public DismissOnClickListener(OperaMainActivity activity, BottomTip task) {
		this.activity = activity;
		this.task = task;
	}

	@Override
	public final void onClick(View view) {
		CommonUtils.dismissTip(task);
	}
	
}
