package unnamed;

import android.app.Fragment;

/**
 * Fragment switch event; the fragment goes straight to the base class.
 */
public class ResumeEvent extends FragmentSwitch
{
    public ResumeEvent(final Fragment value)
    {
        super(value);
    }
}
