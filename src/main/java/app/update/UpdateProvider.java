/*
 * Upload item that reports the app's own build and its .sig-described data files, then acts on the
 * response. writeTo writes the item type and an array of serialized SigEntry records: first the
 * app's code path with its version code and MD5, then selected bundled assets, then .sig files in
 * the files directory not already reported. readFrom sends the first response record to
 * UpdateHelper.sendUpdateIntent and the rest to collectUpdates. It then starts a CacheDownloader
 * for any queued requests and marks the check time. shouldSkip returns true while UpdateCheckClock
 * says no check is due, unless debug is set.
 */
package app.update;

import android.content.Context;
import android.content.res.AssetManager;

import app.cache.common.UpdateCheckClock;
import app.cache.upload.UploadItem;
import app.cache2.CacheDownloader;
import app.io.DataReader;
import app.io.DataWriter;
import app.util.HashUtils;
import app.util.PackageUtils;
import app.util.SigVersions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;

public class UpdateProvider implements UploadItem {

    /**
     * Record for the app itself; collectPayloads fills its name, and readFrom then uses that name
     * as the id the first response record must match.
     */
    private final SigEntry entry;
    private final SigFileFilter sigFilter;
    private final boolean debug;
    private final Context context;
    private final int tag;
    /**
     * Download requests built from response records; readFrom appends to it.
     */
    private final LinkedList pending;

    public UpdateProvider(Context ctx, boolean debug, int tag) {
        this.entry = new SigEntry(this);
        this.sigFilter = new SigFileFilter(this);
        this.pending = new LinkedList();
        this.context = ctx;
        this.debug = debug;
        this.tag = tag;
    }

    @Override
    public int getType() {
        return 101;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        DataWriter writer = new DataWriter(outputStream);
        writer.writeInt(101);
        ArrayList<byte[]> list = new ArrayList<byte[]>();
        try {
            // Any exception here is swallowed, so the records gathered before it are still
            // written.
            collectPayloads(list);
        }
        catch (Exception ignore) {
        }
        writer.writeObjects((Object[]) list.toArray());
    }

    @Override
    public void readFrom(DataReader dataReader) throws IOException {
        Object[] objects = dataReader.readObjectArray();
        // A null or empty array skips straight past the download step, but the check is still
        // marked as done.
        if (objects != null && objects.length > 0) {
            try {
                if (objects[0] instanceof byte[]) {
                    // entry.name is set only in collectPayloads, so a match needs writeTo to have
                    // run first on this instance. A null name throws inside the try, and then
                    // nothing is broadcast.
                    UpdateHelper.sendUpdateIntent(context, (byte[]) objects[0], entry.name, tag);
                    if (objects.length > 1) {
                        for (int i = 1; i < objects.length; ++i) {
                            // Each remaining element is cast to a byte array. One failure stops
                            // the loop, but requests already queued still get downloaded below.
                            UpdateHelper.collectUpdates(context, (byte[]) objects[i], pending);
                        }
                    }
                }
            }
            catch (Exception ignore) {
            }
        }
        if (!pending.isEmpty()) {
            new CacheDownloader(context, pending).startAsync();
        }
        UpdateCheckClock.markChecked(context);
    }

    @Override
    public boolean shouldSkip() {
        // With debug set the clock is bypassed, so a check runs on every call.
        if (!debug && !UpdateCheckClock.isCheckDue(context)) {
            return true;
        }
        return false;
    }

    private void collectPayloads(ArrayList list) {
        byte[] payload = null;
        // The APK path from getPackageCodePath serves both as the record name and as the file to
        // hash.
        entry.name = context.getPackageCodePath();
        entry.version = PackageUtils.getVersionCode(context);
        entry.md5 = HashUtils.digestFile("MD5", new File(entry.name));
        try {
            payload = entry.serialize();
        }
        catch (IOException ignore) {
        }
        // If the app's own record cannot be serialized, nothing else is collected, and writeTo
        // sends an empty array.
        if (payload != null) {
            list.add(payload);
            HashSet<String> set = new HashSet<String>();
            AssetManager assets = context.getAssets();
            String[] assetNames = null;
            try {
                assetNames = assets.list("");
            }
            catch (IOException ignore2) {
            }
            if (assetNames != null) {
                String path;
                InputStream input = null;
                for (String assetName : assetNames) {
                    if (assetName.endsWith(".sig")) {
                        // Strips the suffix; for example "words.dat.sig" becomes "words.dat",
                        // which is both the asset to hash and the name looked up in the files
                        // directory.
                        path = assetName.substring(0, assetName.length() - ".sig".length());
                        File installedFile = context.getFileStreamPath(path);
                        int assetVersion = SigVersions.assetVersion(context, path);
                        // only report assets whose bundled version is newer than the installed copy
                        if (assetVersion > SigVersions.fileVersion(installedFile.getAbsolutePath(), false)) {
                            // The name is added before hashing, so the files-directory pass skips
                            // it even when hashing fails.
                            set.add(path);
                            try {
                                SigEntry assetEntry = new SigEntry(this);
                                assetEntry.name = path;
                                assetEntry.version = assetVersion;
                                input = assets.open(assetEntry.name);
                                assetEntry.md5 = HashUtils.digestStream("MD5", input);
                                payload = assetEntry.serialize();
                                list.add(payload);
                                if (input != null) {
                                    try {
                                        input.close();
                                    }
                                    catch (IOException ignore3) {
                                    }
                                }
                                // Setting input to null after the close keeps the finally block
                                // from closing it a second time; finally closes it only when an
                                // exception came first.
                                input = null;
                            }
                            catch (Exception ignore4) {
                            }
                            finally {
                                if (input != null) {
                                    try {
                                        input.close();
                                    }
                                    catch (IOException ignore5) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
            File[] sigFiles = context.getFilesDir().listFiles(sigFilter);
            if (sigFiles != null) {
                for (File file : sigFiles) {
                    String name = file.getName();
                    String baseName = name.substring(0, name.length() - ".sig".length());
                    // Names already reported from assets are skipped, so the same name is not
                    // reported twice.
                    if (!set.contains(baseName)) {
                        File dataFile = new File(file.getParentFile(), baseName);
                        try {
                            SigEntry fileEntry = new SigEntry(this);
                            fileEntry.name = baseName;
                            fileEntry.version = SigVersions.fileVersion(dataFile.getAbsolutePath(), true);
                            // A missing data file leaves md5 unset.
                            if (dataFile.isFile()) {
                                fileEntry.md5 = HashUtils.digestFile("MD5", dataFile);
                            }
                            list.add(fileEntry.serialize());
                        }
                        catch (Exception ignore6) {
                        }
                    }
                }
            }
        }
    }
}
