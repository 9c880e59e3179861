package unnamed;

import com.opera.android.OperaFunctionMenu;

/**
 * Defers menu initialization to a task.
 */
public final class FunctionMenuTask extends MenuTask {
    final OperaFunctionMenu menu;

    public FunctionMenuTask(final OperaFunctionMenu menu,
            final MenuTaskArgs args) {
        super(args);
        this.menu = menu;
    }

    @Override
    public final void run() {
        menu.ensureInitialized();
    }
}
