/*
 * Event that carries only its sending tab, with no extra payload fields.
 */
package unnamed;

public class BackEvent extends BaseEvent {
    public BackEvent(TabItem sender) {
        super(sender);
    }
}
