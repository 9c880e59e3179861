/*
 * Fixed wrapper around a single object reference, which may be null.
 */
package unnamed;

public class ValueHolder
{
    public final Object value;
    
    public ValueHolder(final Object value) {
        this.value = value;
    }
}
