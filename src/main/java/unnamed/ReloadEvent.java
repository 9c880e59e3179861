/*
 * Event that carries only its sending tab, with no extra payload.
 */
package unnamed;

public class ReloadEvent extends BaseEvent {
    public ReloadEvent(TabItem sender) {
        super(sender);
    }
}
