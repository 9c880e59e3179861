import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the barcode scanner plugin's code (the class a plugin APK named barcode.apk holds,
 * which the host loads by that name after downloading and verifying the APK; the real plugin's
 * dex can't be had or run here). It takes the calls the host makes by reflection (PluginInstance,
 * PluginTab): init gives its identifier, its display mode (a tab) and its URL; set and get take the
 * host's values; boot makes the fragment that the plugin tab shows, a plain grey scanner area.
 */
public class barcode {
    /** The values the host set, by key (hostInterface, hostTab, loadurl ...). */
    private final java.util.Map<String, Object[]> values = new java.util.HashMap<String, Object[]>();

    public String[] init(Context context, Activity activity) {
        return new String[] {"barcode", "tab", "action://barcode"};
    }

    public Boolean set(String key, Object[] args) {
        values.put(key, args);
        return Boolean.TRUE;
    }

    public Object[] get(String key) {
        return values.get(key);
    }

    public static Fragment boot() {
        return new Fragment() {
            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
                FrameLayout area = new FrameLayout(inflater.getContext());
                area.setBackgroundColor(0xFFE0E0E0);
                return area;
            }
        };
    }
}
