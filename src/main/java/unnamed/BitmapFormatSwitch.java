/*
 * Static lookup table that maps each AndroidBitmapFormat ordinal to a case number from 1 to 4, so
 * a switch can branch on a format. Any ordinal not listed keeps the default 0.
 */
package unnamed;

import com.opera.android.light.AndroidBitmapFormat;

public final class BitmapFormatSwitch {
    /**
     * Indexed by enum ordinal and sized to the number of enum values.
     */
    public static final int[] $SwitchMap$com$opera$android$light$AndroidBitmapFormat = new int[AndroidBitmapFormat.values().length];

    static {
        // Each slot has its own NoSuchFieldError catch. If a constant is absent at run time, only
        // its slot stays 0 and the other slots still fill.
        try {
            $SwitchMap$com$opera$android$light$AndroidBitmapFormat[AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_RGBA_8888.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$opera$android$light$AndroidBitmapFormat[AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_RGB_565.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$opera$android$light$AndroidBitmapFormat[AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_RGBA_4444.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$opera$android$light$AndroidBitmapFormat[AndroidBitmapFormat.ANDROID_BITMAP_FORMAT_A_8.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
