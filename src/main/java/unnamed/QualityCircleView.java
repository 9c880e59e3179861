/*
 * Draws a square savings ring: a track with thin edge lines, and a blurred, round-capped gradient
 * arc that starts at the top and sweeps sweepPercent of a full circle. CompressionFragment sets
 * sweepPercent and invalidates before adding the view. Colors come from a day or night palette,
 * chosen by updateColors whenever the inherited night mode changes. All geometry is recomputed in
 * onDraw from the measured size.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;

import com.opera.android.nightmode.NightModeView;

final class QualityCircleView extends NightModeView {
  private final int[] nightGradient = new int[]{0xFF3082B2, 0xFF5F97BA};
  private final int[] dayGradient = new int[]{0xFF00A3EF, 0xFF5ECCFF};
  final CompressionFragment owner;
  private final int nightTrackColor = 0xFF5F6276;
  private final int dayTrackColor = 0xFFEEEEEE;
  /**
   * Start angle in degrees; Canvas angles run clockwise from three o'clock, so -90 starts the arc
   * at twelve o'clock.
   */
  private float rotation = -90.0f;
  /**
   * Percent of the circle to fill; the arc sweeps 360 * sweepPercent / 100 degrees, so 25 draws a
   * quarter ring.
   */
  float sweepPercent;
  private int[] gradientColors;
  private int trackColor;
  private int arcColor;
  private Paint trackPaint;
  private Paint arcPaint;
  private BlurMaskFilter blurFilter;

  QualityCircleView(CompressionFragment owner, Context context) {
    super(context);
    this.owner = owner;
    trackPaint = new Paint();
    trackPaint.setAntiAlias(true);
    trackPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    trackPaint.setStyle(Paint.Style.STROKE);
    trackPaint.setDither(true);
    trackPaint.setStrokeJoin(Paint.Join.ROUND);  // line corners
    arcPaint = new Paint();
    arcPaint.setAntiAlias(true);
    arcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setDither(true);
    arcPaint.setStrokeJoin(Paint.Join.ROUND);  // line corners
    blurFilter = new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.NORMAL);
    // Sets gradientColors before the first draw, since onDraw indexes it.
    updateColors();
  }

  private void updateColors() {
    if (nightMode) {
      gradientColors = nightGradient;
      trackColor = nightTrackColor;
      arcColor = trackColor;
    } else {
      gradientColors = dayGradient;
      trackColor = dayTrackColor;
      arcColor = trackColor;
    }
  }

  @Override
  public final void setNightMode(boolean enable) {
    // Only a real change swaps the palette and redraws.
    if (enable != nightMode) {
      super.setNightMode(enable);
      updateColors();
      invalidate();
    }
  }

  @Override
  @SuppressLint("DrawAllocation")
  protected final void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int sweepAngle = 360;
    int x = getMeasuredWidth() / 2;
    int y = getMeasuredHeight() / 2;

    final float LINE_WIDTH_COMPONENT = 5.75f;
    final float THIN_LINE_HALF_WIDTH = 0.5f;
    final float DIRTY_LINE_OFFSET = 0.1f;

    // For a 400 px square: x = 200, stroke = (int)(200 / 5.75) = 34, and outerRadius = 200 - 34 =
    // 166, so the ring's outer edge at 183 stays inside the view.
    final int outerStrokeWidth = (int) (Math.min(x, y) / LINE_WIDTH_COMPONENT); // control line width
    final int outerRadius = x - outerStrokeWidth; // radius of the outer circle

    // draw the background ring
    trackPaint.setColor(trackColor);
    trackPaint.setStrokeWidth(outerStrokeWidth);
    canvas.drawCircle(x, y, outerRadius, trackPaint);

    // draw thin edges on both sides of the ring
    trackPaint.setStrokeWidth(THIN_LINE_HALF_WIDTH);
    trackPaint.setColor(arcColor);
    // The edge lines sit just outside the thick stroke; with the numbers above, integer halving
    // gives 17, so they land at radii 183.5 and 148.5.
    canvas.drawCircle(x, y, THIN_LINE_HALF_WIDTH + outerRadius + outerStrokeWidth / 2, trackPaint);
    canvas.drawCircle(x, y, outerRadius - outerStrokeWidth / 2 - THIN_LINE_HALF_WIDTH, trackPaint);

    RectF rectF = new RectF();
    rectF.set(x - outerRadius, y - outerRadius, x + outerRadius, y + outerRadius);
    Matrix matrix = new Matrix();
    // Rotating the gradient by the start angle lines its first color up with the arc's start at
    // the top instead of at three o'clock.
    matrix.setRotate(rotation, x, y);
    SweepGradient sweepGradient = new SweepGradient(x, y, gradientColors, null);
    sweepGradient.setLocalMatrix(matrix);
    arcPaint.setShader(sweepGradient);
    arcPaint.setMaskFilter(blurFilter);
    arcPaint.setStrokeCap(Paint.Cap.ROUND);
    arcPaint.setStrokeWidth(outerStrokeWidth);
    // Drawn after the track so the arc covers it.
    canvas.drawArc(rectF, rotation, sweepAngle * (sweepPercent / 100), false, arcPaint);

    // tiny arc at the start angle in the first gradient color
    SweepGradient sweepGradient2 = new SweepGradient(x, y, gradientColors[0], gradientColors[0]);
    sweepGradient2.setLocalMatrix(matrix);
    arcPaint.setShader(sweepGradient2);
    // The round cap at the arc's start reaches back across the gradient's seam, where the sweep
    // shows its last color; this 0.1 degree arc overdraws that spot in the first color.
    canvas.drawArc(rectF, rotation, DIRTY_LINE_OFFSET, false, arcPaint);
  }

  @Override
  protected final void onMeasure(int widthSpec, int heightSpec) {
    // Uses the larger of the two offered sizes for both sides, so the view is square and onDraw
    // can take the radius from the width alone.
    int size = Math.max(
        MeasureSpec.getSize(widthSpec),
        MeasureSpec.getSize(heightSpec)
    );
    // make it a square
    setMeasuredDimension(size, size);
  }
}
