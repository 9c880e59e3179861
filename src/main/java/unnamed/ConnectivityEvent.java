/*
 * Event holding one boolean flag, fixed at construction.
 */
package unnamed;

public class ConnectivityEvent {
    public final boolean flag;

    public ConnectivityEvent(boolean flag) {
        this.flag = flag;
    }
}
