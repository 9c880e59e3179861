/*
 * Holder of identifier, label and URL strings whose dimmer callback does nothing.
 */
package unnamed;

import com.opera.android.Dimmer;

public final class MenuEntry
    implements DimmerCallback
{

    public String identifier;
    public String label;
    public String url;

    @Override
    public final void onDimmerClicked(Dimmer dimmer)
    {
    }
}
