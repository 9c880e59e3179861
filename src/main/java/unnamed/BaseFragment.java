package unnamed;

import android.app.Fragment;

/**
 * Base of the app's full-screen fragments.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Called for the menu key while the fragment is shown; a fragment with a menu panel opens or
     * closes it. Does nothing here.
     */
    public void toggleMenu() {
    }
}
