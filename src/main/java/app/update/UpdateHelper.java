/*
 * Decodes response records and broadcasts for update checks using a single flags byte. Its bits
 * mark an update (0x01), an ignorable entry (0x02), a dialog (0x10), a notification (0x20), the
 * fromGooglePlay source (0x40) and a forced update (0x80). sendUpdateIntent turns the app's own
 * record into a local broadcast, and readIntent copies such a broadcast into an UpdateInfo.
 * collectUpdates turns the other records into download requests. Each reader reads fields in a
 * fixed order, so records must follow that layout exactly.
 */
package app.update;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.support.v4.content.LocalBroadcastManager;

import app.cache2.CacheEntry;
import app.io.DataReader;
import app.util.HexUtils;
import app.util.MarketUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.LinkedList;

class UpdateHelper {
    /**
     * The record is acted on only when its first string equals id; otherwise nothing is broadcast
     * and the rest of the record stays unread.
     */
    public static void sendUpdateIntent(Context ctx, byte[] bytes, String id, int tag) throws IOException {
        DataReader reader = new DataReader(new ByteArrayInputStream(bytes));
        if (id.equals(reader.readString())) {
            byte flags = reader.readByte();
            // Example: flags 0x11 takes this full branch and readIntent later sets promptType to
            // DIALOG, while flags 0x00 takes the short branch below.
            if (isUpdate(flags)) {
                String url = reader.readString();
                byte[] md5 = reader.readBytes();
                int size = reader.readInt();
                byte[] mergeMd5 = reader.readBytes();
                String version = reader.readString();
                String description = reader.readString();
                String title = reader.readString();
                String dialogImage = reader.readString();
                String notificationImage = reader.readString();
                Intent intent = new Intent("org.guru.action.CKUGR");
                intent.putExtra("ex_up_type", flags);
                intent.putExtra("ex_up_url", url);
                intent.putExtra("ex_up_md5", md5);
                intent.putExtra("ex_up_size", size);
                intent.putExtra("ex_merge_md5", mergeMd5);
                intent.putExtra("ex_up_version", version);
                intent.putExtra("ex_up_description", description);
                intent.putExtra("ex_up_title", title);
                intent.putExtra("ex_up_dlg_img", dialogImage);
                intent.putExtra("ex_up_ntf_img", notificationImage);
                intent.putExtra("tag", tag);
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
            } else {
                // Without the update bit the broadcast carries only flags and tag, so readIntent
                // finds no version or url and sets hasUpdate to false.
                Intent intent2 = new Intent("org.guru.action.CKUGR");
                intent2.putExtra("ex_up_type", flags);
                intent2.putExtra("tag", tag);
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent2);
            }
        }
        reader.close();
    }

    public static void collectUpdates(Context ctx, byte[] bytes, LinkedList list) throws IOException {
        DataReader reader = new DataReader(new ByteArrayInputStream(bytes));
        String name = reader.readString();
        if (!TextUtils.isEmpty(name)) {
            byte flags = reader.readByte();
            // Only records with the update bit set and the ignorable bit clear become requests;
            // flags 0x03, for example, is skipped.
            if (isUpdate(flags) && !isIgnorable(flags)) {
                CacheEntry entry = new CacheEntry(ctx, name, flags, reader.readString());
                entry.digest = reader.readBytes();
                entry.expectedSize = reader.readInt();
                entry.checksum = reader.readBytes();
                // version stays 0 when the string is not a whole number; for example "1.2" throws
                // NumberFormatException, which is swallowed.
                entry.version = 0;
                try {
                    entry.version = Integer.parseInt(reader.readString());
                }
                catch (Exception ignore) {
                }
                list.add(entry.createRequest(ctx));
            }
            reader.close();
        }
    }

    /**
     * Returns true for any non-null intent, whatever its flags; only a null intent gives false.
     */
    public static boolean readIntent(UpdateInfo info, Intent intent) {
        if (intent == null) {
            return false;
        }
        // A missing extra yields Byte.MIN_VALUE, whose bit pattern is 0x80, so forceUpdate becomes
        // true and hasUpdate false.
        byte flags = intent.getByteExtra("ex_up_type", Byte.MIN_VALUE);
        info.tag = intent.getIntExtra("tag", 0);
        info.hasUpdate = isUpdate(flags);
        info.forceUpdate = isForce(flags);
        if (info.hasUpdate || info.forceUpdate) {
            // reset runs first so values loaded from Prefs or left by an earlier check cannot mix
            // with this broadcast's extras.
            info.reset();
            info.targetVersion = intent.getStringExtra("ex_up_version");
            info.downloadUrl = intent.getStringExtra("ex_up_url");
            byte[] md5Bytes = intent.getByteArrayExtra("ex_up_md5");
            if (md5Bytes != null) {
                info.md5 = HexUtils.toHex(md5Bytes);
            }
            else {
                info.md5 = "";
            }
            // Byte.MIN_VALUE marks the missing extra, so fromGooglePlay is set to true instead of
            // being read from bit 0x40.
            if (flags == Byte.MIN_VALUE) {
                info.fromGooglePlay = true;
            }
            else {
                info.fromGooglePlay = ((flags & 0x40) != 0x0);
            }
            info.title = intent.getStringExtra("ex_up_title");
            info.description = intent.getStringExtra("ex_up_description");
            info.dialogImage = intent.getStringExtra("ex_up_dlg_img");
            info.notificationImage = intent.getStringExtra("ex_up_ntf_img");
            // Only a real update records the running version as savedVersion, which makes
            // isInstalledVersion true; a force-only result keeps the stored value.
            if (info.hasUpdate) {
                info.savedVersion = info.currentVersion;
            }
            if (!MarketUtils.isPlayStoreAvailable(info.context)) {
                info.fromGooglePlay = false;
            }
            // The dialog bit wins when both prompt bits are set; with neither bit set, promptType
            // keeps its earlier value.
            if ((flags & 0x10) != 0x0) {
                info.promptType = PromptType.DIALOG;
            }
            else if ((flags & 0x20) != 0x0) {
                info.promptType = PromptType.NOTIFICATION;
            }
        }
        return true;
    }

    public static boolean isUpdate(byte i) {
        return (i & 0x1) != 0x0;
    }

    /**
     * 0x80 is the byte's sign bit, and sign extension keeps it: (byte)0x81 is -127, promotes to
     * 0xFFFFFF81, and masking leaves 0x80.
     */
    public static boolean isForce(byte i) {
        return (i & 0x80) != 0x0;
    }

    public static boolean isFromGooglePlay(byte i) {
        return (i & 0x40) != 0x0;
    }

    public static boolean isDialog(byte i) {
        return (i & 0x10) != 0x0;
    }

    public static boolean isNotification(byte i) {
        return (i & 0x20) != 0x0;
    }

    public static boolean isIgnorable(byte i) {
        return (i & 0x2) != 0x0;
    }
}
