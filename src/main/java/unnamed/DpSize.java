/*
 * Width and height are scaled once at creation: width through toScaledValue and height through
 * toLinearScale. create is the only way to build one.
 */
package unnamed;

public final class DpSize {

    public static DpSize DEFAULT_SIZE = DpSize.create(40, 7);

    public double width;

    public double height;

    private DpSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public static DpSize create(double width, double height) {
        return new DpSize(CommonUtils.toScaledValue(width), CommonUtils.toLinearScale(height));
    }
}
