package unnamed;

/**
 * Drag events of a drop target, as DragEventListener hands them on: a drag starts, the pointer
 * moves inside, the item is dropped at a point, the drag ends (cancel, after every drag), the
 * pointer enters and the pointer leaves.
 */
public interface ViewState {
    void onDragStarted(Object data);

    /**
     * The pointer's position in the target, with no payload.
     */
    void onDragPosition(float x, float y);

    void onDragMoved(Object data, float x, float y);

    void onDropped(Object data);

    void onDragFinished();

    void onDragExited(Object data);
}
