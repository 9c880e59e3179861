/*
 * A DownloadEvent that passes its item to the superclass and adds nothing.
 */
package unnamed;

public class WrapperBase extends DownloadEvent {
    public WrapperBase(BaseItem handler) {
        super(handler);
    }

}
