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
        // The local state is passed through unchanged to the start, drop, end and leave callbacks.
        Object obj = event.data;
        XmlElementProcessor target = dispatchTarget;
        // Action codes 1 to 6 are start, move, drop, end (after every drag), enter and leave.
        // Other codes are ignored.
        switch (event.action) {
            case 1:
                // Each case checks the listener, so a target without a listener drops the event.
                if (target.dragListener != null) {
                    target.dragListener.onDragStarted(obj);
                }
                break;
            case 2:
                if (target.dragListener != null) {
                    target.dragListener.onDragPosition((float) x, (float) y);
                }
                break;
            case 3:
                if (target.dragListener != null) {
                    target.dragListener.onDragMoved(obj, (float) x, (float) y);
                }
                break;
            case 4:
                if (target.dragListener != null) {
                    target.dragListener.onDropped(obj);
                }
                break;
            case 5:
                if (target.dragListener != null) {
                    target.dragListener.onDragFinished();
                }
                break;
            case 6:
                if (target.dragListener != null) {
                    target.dragListener.onDragExited(obj);
                }
                break;
        }
	}
}
