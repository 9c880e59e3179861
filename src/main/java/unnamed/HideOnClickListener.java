/*
 * Click listener that hides the clicked view itself, not any view held by the controller.
 */
package unnamed;

import android.view.View;

/**
 *
 *            Set visibility to GONE on click
 */
final class HideOnClickListener
    implements android.view.View.OnClickListener
{

    final MainEventSubscriber controller;

    HideOnClickListener(MainEventSubscriber mainactivitycontroller)
    {
        controller = mainactivitycontroller;
    }

    @Override
    public final void onClick(View view)
    {
        // 8 is View.GONE, so the view also stops taking layout space.
        view.setVisibility(8);
    }
}
