package unnamed;

import android.graphics.PointF;

/**
 * A {@link DragListener} that updates a {@link RingProgressView} when its
 * drag state changes.
 *
 * @see RingProgressView
 */
final class RingProgressLayoutListener implements DragListener {
    final RingProgressView view;

    /**
     * @param view The ring progress view host.
     */
    RingProgressLayoutListener(RingProgressView view) {
        this.view = view;
    }

    /**
     * Called whenever the drag state is changed. Marks the view once the first
     * drag starts, remeasures it, notifies it and stores its current position
     * as the drag origin.
     *
     * @param dragging The new drag state.
     */
    @Override
    public final void onDragStateChanged(boolean dragging) {
        // laidOut only ever changes from false to true, on the first drag start.
        if (!view.laidOut && dragging) {
            view.laidOut = true;
        }
        view.updateSize();
        view.onUpdate();
        // Records the current layout position as the new drag origin on every change, both when a
        // drag starts and when it ends.
        view.touchHelper.originPosition = new PointF(view.getLeft(),
                view.getTop());
    }
}
