package unnamed;

import android.view.View;

public final class ObjectClickListener implements View.OnClickListener {
    final NavStackView target;
    final Object payload;

    public ObjectClickListener(final NavStackView view, final Object event) {
        target = view;
        payload = event;
    }

    @Override
    public final void onClick(final View widget) {
        // Dismisses the view before posting, so handlers run with it gone.
        target.dismiss();
        EventBus.post(payload);
    }
}
