/*
 * Single-method callback that receives a boolean whenever a drag state changes.
 */
package unnamed;

public interface DragListener {
    void onDragStateChanged(boolean z);
}
