package unnamed;

import android.view.View;

/**
 * Forwards drag events to the target's listener, with coordinates converted into the anchor view's
 * frame.
 */
public final class DragEventListener implements ViewActionListener {
	public final PositionedChild dispatchTarget;
	public final TouchDispatchLayout anchorView;
	public DragEventListener(PositionedChild dispatchTarget, TouchDispatchLayout anchorView) {
		this.dispatchTarget = dispatchTarget;
		this.anchorView = anchorView;
	}
	@Override
	public final void onAction(View view, TouchEvent event) {
        // The event coordinates are relative to the view that received the event.
        int x = event.x;
        int y = event.y;
        int[] viewLocation = new int[2];
        int[] anchorLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        anchorView.getLocationOnScreen(anchorLocation);
        // translate the event position into the anchor view's coordinates
        x += -viewLocation[0] + anchorLocation[0];
        y += -viewLocation[1] + anchorLocation[1];
        // The local state is passed through unchanged to start, stop, invalid and custom-gesture
        // callbacks.
        Object obj = event.localState;
        DragTarget target = dispatchTarget;
        // Action codes 1 to 6 map to start, move, stop, invalid, cancel and a custom list gesture.
        // Other codes are ignored.
        switch (event.action) {
            case 1:
                // Each case checks the listener, so a target without a listener drops the event.
                if (target.dragListener != null) {
                    target.dragListener.onDragStart(obj);
                }
                break;
            case 2:
                if (target.dragListener != null) {
                    target.dragListener.onDragMove((float) x, (float) y);
                }
                break;
            case 3:
                if (target.dragListener != null) {
                    target.dragListener.onDragStop(obj, (float) x, (float) y);
                }
                break;
            case 4:
                if (target.dragListener != null) {
                    target.dragListener.onDragInvalid(obj);
                }
                break;
            case 5:
                if (target.dragListener != null) {
                    target.dragListener.onDragCancel();
                }
                break;
            case 6:
                if (target.dragListener != null) {
                    target.dragListener.onCustomGestureInListView(obj);
                }
                break;
        }
	}
}
