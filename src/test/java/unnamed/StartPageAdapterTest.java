package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartPageAdapterTest {
    @Test
    public void startPageUrlsNameThePageByType() {
        StartPageAdapter adapter = new StartPageAdapter(RuntimeEnvironment.getApplication(), null);
        // getUrlForIndex(1) and urlAt(0) must name the same URL, so the mapping works in both
        // directions.
        assertEquals(0, adapter.indexOfUri(Uri.parse(StartPageController.getUrlForIndex(1))));
        assertEquals("operaui://startpage?idx=1", adapter.urlAt(0));
        assertEquals(-1, adapter.indexOfUri(Uri.parse("operaui://startpage?idx=4")));
    }

    @Test(expected = NumberFormatException.class)
    public void aStartPageUrlWithoutAnIndexIsRefused() {
        new StartPageAdapter(RuntimeEnvironment.getApplication(), null).indexOfUri(Uri.parse("operaui://startpage"));
    }

    @Test
    public void aNewTabOpensTheSpeedDialsWhenTheSettingNamesAPageThisBuildLacks() {
        assertEquals("operaui://startpage?idx=1", StartPageController.resolveStartPage(1));
        assertEquals("operaui://startpage?idx=1", StartPageController.resolveStartPage(4));
    }
}
