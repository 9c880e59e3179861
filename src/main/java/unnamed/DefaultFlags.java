/*
 * Fixed pair of flags, always disabled and visible.
 */
package unnamed;

public class DefaultFlags
{
    public final boolean enabled;
    public final boolean visible;
    
    public DefaultFlags() {
        this.enabled = false;
        this.visible = true;
    }
}
