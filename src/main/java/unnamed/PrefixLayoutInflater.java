/*
 * Layout inflater that accepts short class names for framework views. For a bare tag name such as
 * "WebView", it tries the "android.widget." and then the "android.webkit." package. Only after
 * both fail does it use the base inflater's lookup. cloneInContext returns the same class, so
 * inflaters derived from this one keep the behaviour.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 对于view的android前缀的处理，不再需要在xml中或程序中写全view名称如android.widget.TextView等
 * 直接可以写为TextView；
 */

public final class PrefixLayoutInflater extends LayoutInflater {
    private static final String[] PREFIXES = {
            "android.widget.",
            "android.webkit."
    };

    public PrefixLayoutInflater(Context context) {
        super(context);
    }

    private PrefixLayoutInflater(LayoutInflater original, Context context) {
        super(original, context);
    }

    @Override
    public final LayoutInflater cloneInContext(Context newContext) {
        // Returning a plain LayoutInflater here would lose the extra prefixes for every cloned
        // inflater.
        return new PrefixLayoutInflater(this, newContext);
    }

    @Override
    protected final View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        View view = null;
        for (String prefix : PREFIXES) {
            try {
                view = createView(name, prefix, attrs);
                if (view != null) break;
            } catch (ClassNotFoundException ignored) {
            }
        }
        // A ClassNotFoundException for one prefix only moves on to the next. If no prefix matches,
        // the base lookup decides, and it may still throw.
        return view != null ? view : super.onCreateView(name, attrs);
    }
}
