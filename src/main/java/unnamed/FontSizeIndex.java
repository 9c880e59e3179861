package unnamed;

import com.opera.android.settings.SettingsManager;

final class FontSizeIndex
{
    public FontSizeIndex() {}

    // The stored value is a percentage; the index counts 5% steps above 50%.
    public static int getFontSizeIndex() {
        return (SettingsManager.getInstance().getInt("webview_font_size_index") - 50) / 5;
    }
}
