/*
 * Drag source tied to a TouchDispatchLayout. The constructor adds an OverlayItem for the view and
 * its own DragEventListener to the layout's items list, at an index worked out from the views'
 * paths. onBind removes that item again. onRequest cancels a drag in progress. onBindWithData
 * starts a drag whose overlay is anchored at the touch point in the view's own coordinates.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.view.View;

import java.util.List;

@TargetApi(8)
public final class PositionedChild extends XmlElementProcessor {

    private final DragEventListener dragListener;

    public PositionedChild(View view, TouchDispatchLayout layout) {
        super(layout);
        // One listener per instance; onBind finds this instance's item by comparing against this
        // exact object.
        this.dragListener = new DragEventListener(this, this.owner);
        TouchDispatchLayout touchDispatchLayout = this.owner;
        DragEventListener dragEventListener = this.dragListener;
        List list = touchDispatchLayout.items;
        // Paths are lists of Integer values, compared level by level against each existing item's
        // path.
        List pathFromRoot = touchDispatchLayout.pathFromRoot(view);
        int i = 0;
        // Finds the insertion index. Items that are greater at the first level where the paths
        // differ come first, and a view goes after its descendants and before its ancestors. For
        // example, new [0,2] against existing [0,1]: 2 > 1, so it is inserted before; against
        // [0,3] the scan passes that item.
        for (OverlayItem overlayItem : (List<OverlayItem>) touchDispatchLayout.items) {
            List pathFromRoot2 = touchDispatchLayout.pathFromRoot(overlayItem.view);
            int i2 = 0;
            // i2 ends as the length of the shared prefix of both paths.
            while (i2 < pathFromRoot.size() && i2 < pathFromRoot2.size() && ((Integer) pathFromRoot.get(i2)).intValue() == ((Integer) pathFromRoot2.get(i2)).intValue()) {
                i2++;
            }
            // One path is a prefix of the other. An ancestor is placed after that item; a
            // descendant or the same view is placed before it.
            if (i2 == pathFromRoot.size() || i2 == pathFromRoot2.size()) {
                if (pathFromRoot.size() < pathFromRoot2.size()) {
                    i++;
                }
                break;
            }
            if (((Integer) pathFromRoot.get(i2)).intValue() > ((Integer) pathFromRoot2.get(i2)).intValue()) {
                break;
            }
            i++;
        }
        list.add(i, new OverlayItem(dragEventListener, view));
    }

    @Override
    public final void onRequest() {
        // Clears the pressed flag and stops an active drag before the base handling runs.
        TouchDispatchLayout touchDispatchLayout = this.owner;
        touchDispatchLayout.pressed = false;
        if (touchDispatchLayout.dragging) {
            touchDispatchLayout.cancelDrag();
        }
        super.onRequest();
    }

    @Override
    public final void onBind(View view) {
        TouchDispatchLayout touchDispatchLayout = this.owner;
        DragEventListener dragEventListener = this.dragListener;
        // Only the first item carrying this listener is removed, and the loop exits at once so the
        // iterator is not advanced over the changed list.
        for (OverlayItem overlayItem : (List<OverlayItem>) touchDispatchLayout.items) {
            if (overlayItem.listener == dragEventListener) {
                touchDispatchLayout.items.remove(overlayItem);
                break;
            }
        }
        super.onBind(view);
    }

    @Override
    public final void onBindWithData(View view, Object obj) {
        int[] iArr = new int[2];
        int[] iArr2 = new int[2];
        view.getLocationOnScreen(iArr);
        this.owner.getLocationOnScreen(iArr2);
        // Converts the layout's touch point to view-local coordinates through screen positions.
        // With the layout at (0,100), the view at (20,300) and a touch at (50,250), the point is
        // (30,50).
        Point point = new Point(((int) this.owner.touchX) - iArr[0] + iArr2[0], ((int) this.owner.touchY) - iArr[1] + iArr2[1]);
        ScaledBitmapOverlay scaledBitmapOverlay = new ScaledBitmapOverlay(view, point);
        this.owner.startDrag(obj, scaledBitmapOverlay);
        super.onBindWithData(view, obj);
    }
}
