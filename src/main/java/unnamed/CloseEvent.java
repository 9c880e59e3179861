/*
 * Final event that carries only its sending tab, with no other payload.
 */
package unnamed;

public final class CloseEvent extends BaseEvent {
    public CloseEvent(TabItem sender) {
        super(sender);
    }
}
