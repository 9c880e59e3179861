/*
 * Calls the page's WebChromeClient JavaScript-dialog callbacks with results whose receivers append
 * the outcome to answers, then works the dialog PageTab.shownDialog returns. A prompt shows its
 * message and default text, and the positive button returns the typed text. A before-unload dialog
 * offers a stay button that cancels the result. An alert for a background tab appears only once an
 * ActiveEvent selects that tab; it has no negative button and confirms true.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsDialogFactoryTest {
    private final List<String> answers = new ArrayList<String>();

    private JsResult result() {
        // The receiver records getResult as text, so "[true]" in answers means the result was
        // confirmed.
        return new JsResult(r -> answers.add(String.valueOf(r.getResult())));
    }

    @Test
    public void aPagesPromptShowsItsMessageAndTheTypedTextGoesBackToThePage() {
        PageTab page = new PageTab("http://a.example/form");
        // The prompt's receiver records the string result instead, which is the field's text when
        // confirmed.
        JsPromptResult result = new JsPromptResult(r -> answers.add(((JsPromptResult) r).getStringResult()));
        page.chrome().onJsPrompt(page.webView, "http://a.example/form", "Name?", "x", result);

        Dialog dialog = PageTab.shownDialog();
        assertEquals("Name?", ((TextView) dialog.findViewById(R.id.js_dialog_text_message)).getText().toString());
        EditText field = (EditText) dialog.findViewById(R.id.js_dialog_text_prompt);
        assertEquals("x", field.getText().toString());
        field.setText("Ann");
        dialog.findViewById(R.id.opera_dialog_button_positive).performClick();
        assertEquals("[Ann]", answers.toString());
    }

    @Test
    public void beforeUnloadAsksToStayOrLeaveAndStayingKeepsThePage() {
        PageTab page = new PageTab("http://a.example/form");
        JsResult result = result();
        page.chrome().onJsBeforeUnload(page.webView, "http://a.example/form", "Unsaved", result);

        Button stay = (Button) PageTab.shownDialog().findViewById(R.id.opera_dialog_button_negative);
        assertEquals(page.activity.getString(R.string.js_dialog_stay_on_this_page_button), stay.getText().toString());
        stay.performClick();
        // A cancelled before-unload result keeps the page loaded; Robolectric's shadow reports
        // whether cancel was called.
        assertTrue(shadowOf(result).wasCancelled());
    }

    @Test
    public void anAlertOfATabInTheBackgroundWaitsUntilThatTabIsShown() {
        PageTab page = new PageTab("http://a.example/");
        // After open, page.tab is not the tab in front, so its alert waits and shownDialog below
        // is null.
        page.open("http://b.example/");
        page.chrome().onJsAlert(page.webView, "http://a.example/", "Hello", result());
        assertNull(PageTab.shownDialog());

        // The tab menu selects the tab.
        EventBus.post(new ActiveEvent(page.tab, true));
        Dialog dialog = PageTab.shownDialog();
        assertEquals("Hello", ((TextView) dialog.findViewById(R.id.js_dialog_text_message)).getText().toString());
        // Only the positive button is shown for an alert, and clicking it confirms the result.
        assertFalse(dialog.findViewById(R.id.opera_dialog_button_negative).isShown());
        dialog.findViewById(R.id.opera_dialog_button_positive).performClick();
        assertEquals("[true]", answers.toString());
    }
}
