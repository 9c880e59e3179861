/*
 * Immutable event object that carries one boolean flag to its receivers.
 */
package unnamed;

public class FlagEvent {

    public final boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}
