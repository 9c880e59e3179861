/*
 * Event object wrapping a popup; detach posts it to EventBus.
 */
package unnamed;

public class PopupHolder {
    public final AnchorPopupView popup;

    public PopupHolder(AnchorPopupView popup) {
        this.popup = popup;
    }
}
