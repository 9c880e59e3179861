package unnamed;

import android.app.Fragment;

/**
 * Fragment switch that shows the downloads screen; it carries a DownloadsFragment.
 */
public class ResumeEvent extends FragmentSwitch
{
    public ResumeEvent(final Fragment value)
    {
        super(value);
    }
}
