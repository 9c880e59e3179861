package unnamed;

import android.content.SharedPreferences;

/**
 * Holds the shared preferences file for per-site text zoom; the single instance is built when the
 * class loads.
 */
public final class TextZoomPrefs
{
    private static TextZoomPrefs instance;
    public final SharedPreferences prefs;
    /**
     * One editor is shared by every caller of this instance.
     */
    public final SharedPreferences.Editor editor;
    
    private TextZoomPrefs() {
        this.prefs = AppContext.getAppContext().getSharedPreferences("webview_custom_pages_textzoom", 0);
        this.editor = this.prefs.edit();
    }
    
    public static TextZoomPrefs getInstance() {
        return TextZoomPrefs.instance;
    }
    
    public static String transformText(final String text) {
        BrowserApi.getInstance();
        return UrlEncoder.getHost2(text);
    }
    
    static {
        TextZoomPrefs.instance = new TextZoomPrefs();
    }
}
