package unnamed;

/**
 * Asks the main screen to show a tip of a type and style for duration milliseconds.
 */
public class TipRequest {
    public final TipType type;
    /**
     * A text appearance resource for TipView, where 0 keeps the default.
     */
    public final int style;
    public final int duration;

    public TipRequest(TipType type, int style, int duration) {
        this.type = type;
        this.style = style;
        this.duration = duration;
    }
}
