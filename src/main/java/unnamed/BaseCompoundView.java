/*
 * A RadioButton subclass whose three constructors forward to the matching RadioButton constructors
 * without adding behavior.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The radio button under NightModeCompoundView and its tinted subclass.
 */
public class BaseCompoundView extends RadioButton {
    public BaseCompoundView(Context context) {
        super(context);
    }

    /**
     * This is the constructor that layout inflation uses for views declared in XML.
     */
    public BaseCompoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCompoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
