/*
 * Base handler whose onEvent ignores Spring events; subclasses override it to react.
 */
package unnamed;

public class EventHandler
{
    public void onEvent(final Spring event)
    {
    }
}
