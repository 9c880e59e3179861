/*
 * Request for a dimmer layer with a colour.
 */
package unnamed;

public final class DimmerRequest {
    public final DimmerCallback callback;

    public final int layer;

    public final int red;

    public final int green;

    public final int blue;

    public DimmerRequest(DimmerCallback callback, int layer, int red, int green, int blue) {
        this.callback = callback;
        this.layer = layer;
        // Each channel keeps only its low 8 bits, so 256 becomes 0 and -1 becomes 255.
        this.red = red & 0xff;
        this.green = green & 0xff;
        this.blue = blue & 0xff;
    }
}
