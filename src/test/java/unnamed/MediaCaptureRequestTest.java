/*
 * Checks how a media capture request reports a file back through its listener. In the first test
 * the request goes through the activity-result dispatcher and a picker returns a file. In the
 * second it is called directly with the camera's output file and then with a cancel. The listener
 * writes its success flag and path into chosen, which each test reads afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
// The app's own Application class is not in the build yet; the file chooser needs none.
public class MediaCaptureRequestTest {

    /**
     * Index 0 holds the last success flag and index 1 the last path given to the listener.
     */
    private final Object[] chosen = new Object[2];

    private MediaCaptureRequest request(String... types) {
        MediaCaptureRequest request = new MediaCaptureRequest(new FileChooserListener() {
            @Override
            public void onResult(boolean success, String filePath) {
                chosen[0] = success;
                chosen[1] = filePath;
            }
        });
        request.acceptTypes = Arrays.asList(types);
        return request;
    }

    @Test
    public void theChosenFileGoesBackToThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityResultDispatcher launcher = new ActivityResultDispatcher(activity);
        MediaCaptureRequest request = request("image/*");
        assertTrue(request.acceptsImage());
        assertFalse(request.acceptsAll());

        // True means the dispatcher took the launch, and the result below must come back under
        // request code 1000 to reach this request.
        assertTrue(launcher.startForResult(new Intent(Intent.ACTION_GET_CONTENT), request));
        File file = File.createTempFile("upload", ".jpg");
        // The file: URI in the returned data is turned back into the file's path.
        launcher.handleActivityResult(1000, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        assertEquals(true, chosen[0]);
        assertEquals(file.getPath(), chosen[1]);
    }

    @Test
    public void aCameraPhotoIsTakenFromTheOutputFileAndABackOutIsAFailure() throws Exception {
        MediaCaptureRequest request = request("");
        assertTrue(request.acceptsAll());
        File photo = File.createTempFile("photo", ".jpg");
        // With no data in the camera's result, the path comes from this URI instead.
        request.outputUri = Uri.fromFile(photo);

        // The camera returns no data: the photo is where outputUri points.
        request.onResult(null, Activity.RESULT_OK, null, null);
        assertEquals(photo.getPath(), chosen[1]);

        // A cancel reports failure with a null path, replacing the photo result.
        request.onResult(null, Activity.RESULT_CANCELED, null, null);
        assertEquals(false, chosen[0]);
        assertNull(chosen[1]);
    }
}
