/*
 * Wraps a LightData built from bytes; getBytes copies its bytes into a caller-supplied array.
 */
package unnamed;

import com.opera.android.light.LightData;

/**
 * Simple wrapper around a LightData.
 */
public final class LightDataWrapper {
    public final LightData data;

    public LightDataWrapper(final byte[] bytes) {
        data = new LightData(bytes);
    }

    public final void getBytes(final byte[] bytes) {
        data.getBytes(bytes);
    }
}
