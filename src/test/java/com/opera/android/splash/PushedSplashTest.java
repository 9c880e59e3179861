/*
 * Seeds a pushed splash and starts the main activity to check it. The splash is a red PNG in the
 * files folder, a time window in the pushed_splash preferences and the image path in settings. The
 * splash view should be the topmost child of the content view, should draw the image, and should
 * be removed after FirstDrawEvent. Native graphics mode makes Bitmap pixels and Canvas drawing
 * real, so the colour read back is what was drawn. Teardown destroys the activity.
 */
package com.opera.android.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import unnamed.EventBus;
import unnamed.FirstDrawEvent;

/** The pushed splash that the main screen shows at its start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushedSplashTest {
    private ActivityController<OperaMainActivity> screen;

    @After
    public void destroyScreen() {
        screen.pause().stop().destroy();
    }

    @Test
    public void aPushedSplashInItsTimeShowsItsImageUntilTheMainUiFirstDraws() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What a sync of the splash leaves: its time window and the image's path.
        File image = new File(app.getFilesDir(), "splash.png");
        // The image has the 3:5 shape of the 480 by 800 area it is drawn in. Scaled to that area,
        // it covers the centre pixel the test reads.
        Bitmap red = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            // PNG is lossless, so the quality argument has no effect and the pixels stay pure red.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // apply updates the in-memory preferences at once, so the activity started next reads the
        // window even if the disk write is still pending.
        app.getSharedPreferences("pushed_splash", 0).edit().putString("splash_start_time", "2026-01-01 00:00:00")
                .putString("splash_end_time", "2099-01-01 00:00:00").apply();
        // The image's path is kept in SettingsManager, separate from the time window.
        SettingsManager.getInstance().setString("pushed_splash_path", image.getPath());

        OperaMainActivity activity = (screen = Robolectric.buildActivity(OperaMainActivity.class).setup()).get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The child added last is drawn on top, and the splash is expected there.
        View splash = content.getChildAt(content.getChildCount() - 1);
        assertTrue(splash instanceof SplashUI && splash.isShown());
        Bitmap shown = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The content view is measured and laid out at exactly the bitmap's size, so drawing fills
        // the 480 by 800 canvas.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
        splash.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(240, 400));

        EventBus.post(new FirstDrawEvent());
        // idleFor runs posted and delayed main-looper tasks for up to two seconds, covering any
        // delay before the splash removes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A null parent means the splash view was taken out of the view hierarchy.
        assertNull(splash.getParent());
    }
}
