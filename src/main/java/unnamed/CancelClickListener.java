/*
 * Handles a tap by closing the add-by-URL screen through its popBackStack, which also hides the
 * keyboard.
 */
package unnamed;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
    final AddFavByUrlFragment fragment;
    
    CancelClickListener(AddFavByUrlFragment value)
    {
        fragment = value;
    }
    
    @Override
    public final void onClick(final View view)
    {
        fragment.popBackStack();
    }
}
