/*
 * Builds a bare activity with two FrameLayouts carrying the main and top fragment container ids,
 * then runs FragmentSwitch, PopBackStackFragment and ProgressDialogRequest against its
 * FragmentManager. The tests show how each TransactionType picks a container and whether earlier
 * fragments stay. They also show how a back-stack name makes a second add pop the first, and how a
 * dialog request replaces the dialog under the "dialog" tag and rejects null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanvavik.browser.turbo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The manifest's application class is not in the build yet.
@Config(application = android.app.Application.class)
public class FragmentSwitchTest {
    private FragmentManager manager;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so later transactions
        // commit against a live activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        FrameLayout main = new FrameLayout(activity);
        // The ids come from the app's R class, so these views are the containers the transactions
        // look up by id.
        main.setId(R.id.main_fragment_container);
        FrameLayout top = new FrameLayout(activity);
        top.setId(R.id.top_fragment_container);
        root.addView(main);
        root.addView(top);
        activity.setContentView(root);
        manager = activity.getFragmentManager();
    }

    @Test
    public void typeNamesContainerAndWhetherTheOldFragmentStays() {
        Fragment first = new Fragment();
        // With no type given, the fragment lands in the main container, as its id shows.
        new FragmentSwitch(first).perform(manager);
        assertEquals(R.id.main_fragment_container, first.getId());

        Fragment over = new Fragment();
        new FragmentSwitch(over, TransactionType.Add).perform(manager);
        assertTrue(first.isAdded());

        Fragment replacing = new Fragment();
        // Replace removes both earlier fragments, including first, which the Add before it had
        // left in place.
        new FragmentSwitch(replacing, TransactionType.Replace).perform(manager);
        assertFalse(first.isAdded());
        assertFalse(over.isAdded());

        Fragment top = new Fragment();
        new FragmentSwitch(top, TransactionType.AddTopContainer).perform(manager);
        assertEquals(R.id.top_fragment_container, top.getId());
        // Four performs leave four back-stack entries, so each of these transactions was added to
        // the back stack.
        assertEquals(4, manager.getBackStackEntryCount());
    }

    @Test
    public void namedAddPopsTheEntryStackedUnderThatName() {
        FragmentSwitch first = new FragmentSwitch(new Fragment(), TransactionType.Add);
        first.backStackName = "panel";
        // Both switches use the name "panel"; after the second perform only one entry remains, the
        // first fragment is gone and the second is added.
        first.perform(manager);
        FragmentSwitch again = new FragmentSwitch(new Fragment(), TransactionType.Add);
        again.backStackName = "panel";
        again.perform(manager);

        assertEquals(1, manager.getBackStackEntryCount());
        assertFalse(first.fragment.isAdded());
        assertTrue(again.fragment.isAdded());

        new PopBackStackFragment("panel", false).perform(manager);
        // FragmentManager pops the back stack asynchronously, so pending transactions are run
        // before the entries are counted.
        manager.executePendingTransactions();
        assertEquals(0, manager.getBackStackEntryCount());
        assertFalse(again.fragment.isAdded());
    }

    @Test
    public void dialogRequestReplacesTheDialogShown() {
        DialogFragment first = new DialogFragment();
        // Running pending transactions after both requests lets findFragmentByTag see the second
        // dialog in place of the first.
        new ProgressDialogRequest(first).perform(manager);
        DialogFragment second = new DialogFragment();
        new ProgressDialogRequest(second).perform(manager);
        manager.executePendingTransactions();

        assertSame(second, manager.findFragmentByTag("dialog"));
        assertFalse(first.isAdded());
    }

    @Test(expected = IllegalArgumentException.class)
    public void dialogRequestRejectsNull() {
        // The constructor itself throws on null, before any perform.
        new ProgressDialogRequest(null);
    }
}
