/*
 * Callbacks for a drag's lifecycle: start, move, update, end or cancel.
 */
package unnamed;

public interface DragCallback {
    void cancel();
    void start(Object data);
    void startAt(Object data, float x, float y);
    void drag(float x, float y);
    void end(Object data);
    void update(Object data);
}
