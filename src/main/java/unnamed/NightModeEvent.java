package unnamed;

/**
 * The action bar switched between its start-page and web-page look.
 */
public final class NightModeEvent {
    public final float value;
    /**
     * Whether the switch is to be animated rather than applied at once.
     */
    public final boolean animate;
    public final boolean styleChanged;

    public NightModeEvent(float value, boolean animate, boolean styleChanged) {
        this.value = value;
        this.animate = animate;
        this.styleChanged = styleChanged;
    }
}
