/*
 * Dimmer callback whose click handler does nothing; the byte constructor argument is ignored.
 */
package unnamed;

import com.opera.android.Dimmer;

/**
 *
 *            Ignores dimmer clicks
 *
 */
public final class NoOpDimmerListener
    implements DimmerCallback
{

    private NoOpDimmerListener()
    {
    }

    public NoOpDimmerListener(byte byte0)
    {
        this();
    }

    @Override
    public final void onDimmerClicked(Dimmer dimmer)
    {
    }
}
