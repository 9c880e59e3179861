package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.opera.android.OperaMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTipTest {
    /** The main screen of the test, destroyed after it so that its parts leave the bus. */
    private ActivityController<OperaMainActivity> screen;

    @After
    public void destroyScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private static final class Tip extends BottomTip {
        int dismissed;
        /**
         * A plain View is enough as the tip's content here.
         */
        Tip(MainTaskArgs args) {
            super(args, new View(RuntimeEnvironment.getApplication()));
        }
        @Override
        public void onDismiss() {
            // Counts calls so the test can check that dismissal runs onDismiss exactly once.
            dismissed++;
        }
    }

    @Before
    public void setUp() {
        // The tip container is a process singleton: take the one of this test's main screen.
        CommonUtils.tipContainer = null;
        // Cleared as well, so a tip left active by an earlier test cannot pre-empt or block this
        // one.
        CommonUtils.activeTip = null;
        PageTab.dropEarlierPages();
        screen = Robolectric.buildActivity(OperaMainActivity.class).setup();
    }

    @Test
    public void lowerPriorityWaitsAndHighestPendingShowsNext() {
        // Both download tips rank equal to each other and above AD_FILTER_NOTICE, as the comments
        // below rely on.
        Tip download = new Tip(MainTaskArgs.LOCAL_DOWNLOAD_FILE_COMPLETED);
        Tip notice = new Tip(MainTaskArgs.AD_FILTER_NOTICE);
        Tip many = new Tip(MainTaskArgs.LOCAL_DOWNLOAD_FILES_COMPLETED);
        CommonUtils.showTip(notice);
        CommonUtils.showTip(download);     // pre-empts the notice, which goes back to pending
        CommonUtils.showTip(many);         // equal priority pre-empts too
        assertSame(many, CommonUtils.activeTip);
        assertFalse(notice.isShowing());

        CommonUtils.dismissTip(many);
        // Of the two pending tips, the higher-priority download shows next, even though the notice
        // has waited longer.
        assertSame(download, CommonUtils.activeTip);
        assertTrue(download.isShowing());
        assertEquals(1, many.dismissed);
    }
}
