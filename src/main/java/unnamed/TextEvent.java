/*
 * Event carrying a sender tab, a text string and a sticky flag.
 */
package unnamed;

public class TextEvent extends BaseEvent {
    public final String text;
    public final boolean sticky;

    public TextEvent(TabItem sender, String text, boolean sticky) {
        super(sender);
        this.text = text;
        this.sticky = sticky;
    }
}
