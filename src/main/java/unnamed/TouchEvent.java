package unnamed;

/**
 * A drag event that TouchDispatchLayout sends to a drop target: action 1 start, 2 move, 3 drop,
 * 4 cancel, 5 enter, 6 leave; x and y are in the layout's coordinates.
 */
public final class TouchEvent {
    public final Object data;
    /**
     * Only action can change after construction; data and position stay fixed.
     */
    public int action;
    public final int x;
    public final int y;

    public TouchEvent(Object data, int action, int x, int y) {
        this.data = data;
        this.action = action;
        this.x = x;
        this.y = y;
    }
}
