/*
 * A tip request fixed to the popup type that carries the text to show.
 */
package unnamed;

/**
 * A popup tip showing content.
 */
public class PopupTipRequest extends TipRequest {
    public final CharSequence content;

    public PopupTipRequest(int style, int duration, CharSequence content) {
        super(TipType.POPUP, style, duration);
        this.content = content;
    }
}
