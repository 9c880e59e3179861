/*
 * Global-layout listener that runs its callback on the first layout pass and then unregisters
 * itself, so the callback fires once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

final class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;
    final LayoutCallback callback;

    OneShotLayoutListener(LayoutCallback layoutCallback, View view2) {
        callback = layoutCallback;
        view = view2;
    }

    @Override
    @SuppressLint({"WrongCall"})
    public final void onGlobalLayout() {
        callback.onLayout();
        // If onLayout throws, this removal is skipped and the listener fires again on the next
        // pass.
        ViewUtils.removeLayoutListener(view.getViewTreeObserver(), this);
    }
}
