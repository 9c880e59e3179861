/*
 * Draws a download's progress as a fixed grid of 14 columns by 19 rows, 266 cells in all, where
 * each cell stands for unitSize bytes. Cells before offset are filled as loaded, and so is every
 * cell after markCompleted. The remaining cells are split evenly among the segments given to
 * setSegments. Within a segment, a cell is loaded while its position times unitSize is within the
 * segment's byte count, an unloaded cell right after a loaded one is drawn as loading, and the
 * rest are outlined. onDraw relies on the sizes, colors and paint set in onFinishInflate.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeView;

public class MultiThreadDownloadProgressDialog$ContentView extends NightModeView {
    private int itemSize;
    private int itemPadding;
    private ColorStateList loadingColor;
    private ColorStateList loadedColor;
    private ColorStateList unloadedColor;
    /**
     * Number of cells given to each segment.
     */
    private int segmentLength;
    /**
     * Number of leading cells drawn as loaded ahead of the segments.
     */
    private int offset;
    /**
     * Bytes per cell, left package-visible so the dialog can set it. With 0 the byte sizes cannot
     * be mapped to cells, and each segment is drawn whole, either loaded or loading.
     */
    long unitSize;
    private long[] segmentSizes;
    private boolean completed;
    private Paint paint;

    public MultiThreadDownloadProgressDialog$ContentView(Context context) {
        super(context);
    }

    public MultiThreadDownloadProgressDialog$ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiThreadDownloadProgressDialog$ContentView(Context context, AttributeSet
            attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void markCompleted() {
        this.completed = true;
        this.invalidate();
    }

    protected final void setSegments(long downloadedBytes, long[] segmentBytes) {
        // offset is worked out only when unitSize is known and the view moves from no segment or a
        // single segment to several. Bytes downloaded beyond the segment sums become the leading
        // loaded cells. Example: unitSize 100, 5000 bytes downloaded and segments of 1000 and 2000
        // give offset (5000 - 3000) / 100 = 20.
        if (this.unitSize != 0L && segmentBytes.length > 1 && (this.segmentSizes == null || this
                .segmentSizes.length <= 1)) {
            long sum = 0L;
            long[] arr = segmentBytes;
            for (long seg : arr) {
                sum += seg;
            }

            this.offset = (int) ((downloadedBytes - sum) / this.unitSize);
        }

        this.segmentSizes = segmentBytes;
        // The cells after offset are divided evenly, and any leftover cells fall past the last
        // segment. Example: offset 20 and 4 segments give (266 - 20) / 4 = 61 cells each, which
        // uses 244 cells and leaves 2 over.
        this.segmentLength = (266 - this.offset) / this.segmentSizes.length;
        this.invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] drawableState = this.getDrawableState();
        // Colors are resolved against the current drawable state on every draw.
        int loadingColor = this.loadingColor.getColorForState(drawableState, 16777215);
        drawableState = this.getDrawableState();
        int loadedColor = this.loadedColor.getColorForState(drawableState, 16777215);
        drawableState = this.getDrawableState();
        int unloadedColor = this.unloadedColor.getColorForState(drawableState, 16777215);
        // Carries over from the previous cell, so a segment's first unloaded cell is shown as loading
        boolean loaded = false;
        int y = 0;

        for (int row = 0; row < 19; ++row) {
            int x = 0;

            for (int col = 0; col < 14; ++col) {
                int index = row * 14 + col;
                boolean loading = false;
                // Completed views and cells before offset take the loaded branch.
                if (!this.completed && index >= this.offset) {
                    if (segmentSizes != null) {
                        int segmentIndex = (index - this.offset) / this.segmentLength;
                        int segmentOffset = (index - this.offset) % this.segmentLength;
                        if (segmentIndex >= 0 && segmentIndex < this.segmentSizes.length) {
                            // With no unit size, a segment is all loaded if it has any bytes and
                            // all loading if it has none.
                            if (this.unitSize == 0L) {
                                loaded = this.segmentSizes[segmentIndex] > 0L;
                                loading = !loaded;
                            } else if (this.unitSize > 0L) {
                                // Example: unitSize 100 and a 450-byte segment. Positions 0 to 4
                                // are loaded (400 ≤ 450), position 5 (500) is drawn as loading
                                // because the cell before it was loaded, and position 6 onward is
                                // unloaded.
                                boolean myLoading = segmentOffset * this.unitSize <= this.segmentSizes[segmentIndex];
                                loading = loaded && !myLoading;
                                loaded = myLoading;
                            }
                        } else {
                            loaded = false;
                            // Cells past the last segment are unloaded, except that the first cell
                            // of each would-be segment is drawn as loading.
                            loading = segmentOffset == 0;
                        }
                    }
                } else {
                    loaded = true;
                }

                // Unloaded cells are outlined, while loaded and loading cells are filled.
                this.paint.setStyle(!loaded && !loading ? Paint.Style.STROKE : Paint.Style.FILL);
                this.paint.setColor(loaded ? loadedColor : (loading ? loadingColor : unloadedColor));
                canvas.drawRect((float) x, (float) y, (float) (x + this.itemSize), (float) (y + this.itemSize), this.paint);
                // Each cell advances by its size plus padding, which matches the size onMeasure
                // reports.
                x += this.itemSize + this.itemPadding;
            }

            y += this.itemSize + this.itemPadding;
        }

    }

    protected void onFinishInflate() {
        this.itemSize = this.getResources().getDimensionPixelSize(R.dimen.multithread_download_progress_item_size);
        this.itemPadding = this.getResources().getDimensionPixelSize(R.dimen.multithread_download_progress_item_padding);
        this.loadingColor = this.getResources().getColorStateList(R.color.multithread_download_progress_loading);
        this.loadedColor = this.getResources().getColorStateList(R.color.multithread_download_progress_loaded);
        this.unloadedColor = this.getResources().getColorStateList(R.color.multithread_download_progress_unloaded);
        this.paint = new Paint();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reports the exact grid size and ignores the measure specs: 14 cells and 13 gaps across,
        // 19 cells and 18 gaps down. Example: item 10 and padding 2 give 166 by 226.
        this.setMeasuredDimension((this.itemSize + this.itemPadding) * 14 - this.itemPadding, (this
                .itemSize + this.itemPadding) * 19 - this.itemPadding);
    }
}
