/*
 * Turns library.json text into a version number and an ordered list of PatchFile entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PatchManifest {
    int version;

    final List patchFiles = new ArrayList();

    /**
     * Returns null for null input or on any JSONException, such as a missing version, patchfiles
     * array or per-entry field, so a partial manifest is never returned.
     */
    public static PatchManifest parse(String json) {
        PatchManifest manifest = null;
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                manifest = new PatchManifest();
                manifest.version = object.getInt("version");

                JSONArray patchfiles = object.getJSONArray("patchfiles");
                for (int i = 0; i < patchfiles.length(); i++) {
                    JSONObject patchfile = patchfiles.getJSONObject(i);
                    PatchFile file = new PatchFile();
                    file.name = patchfile.getString("name");
                    file.md5 = patchfile.getString("md5");
                    file.oldFileMd5 = patchfile.getString("oldfilemd5");
                    file.newFileMd5 = patchfile.getString("newfilemd5");
                    // The patch file name is derived, not read. Example: an entry named a.so
                    // expects a.so.patch in the unpacked directory.
                    file.patchFileName = file.name + ".patch";
                    manifest.patchFiles.add(file);
                }
            } catch (JSONException e) {
                manifest = null;
            }
        }
        return manifest;
    }
}
