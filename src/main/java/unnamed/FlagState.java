/*
 * Holds one mutable boolean that is true on construction.
 */
package unnamed;

public final class FlagState
{

    public boolean enabled;

    public FlagState()
    {
        enabled = true;
    }
}
