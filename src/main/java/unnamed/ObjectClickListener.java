/*
 * Click listener that dismisses its popup menu and then posts a fixed payload to the event bus;
 * the clicked view is ignored.
 */
package unnamed;

import android.view.View;

public final class ObjectClickListener implements View.OnClickListener {
    final MenuPopupView target;
    final Object payload;

    public ObjectClickListener(final MenuPopupView view, final Object event) {
        target = view;
        payload = event;
    }

    @Override
    public final void onClick(final View widget) {
        target.dismiss();
        EventBus.post(payload);
    }
}
