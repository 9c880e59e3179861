/*
 * Upload item of type 104 that sends all statistics as key/value pairs and clears them once the
 * server acknowledges. collectStats merges the stat_pref preferences, the pairs StatManager
 * reports and a timing entry, each encoded as its own byte array.
 */
package app.cache.upload;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.UploadPolicy;
import app.io.DataReader;
import app.io.DataWriter;

import com.lanvavik.browser.stat.StatManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class StatItemsPayload implements UploadItem {

    private final Context context;

    public StatItemsPayload(Context context) {
        this.context = context;
    }

    @Override
    public int getType() {
        return 104;
    }

    @Override
    public void readFrom(DataReader dataReader) throws IOException {
        // The int is read only to advance past it; the stats are cleared after StatUploadRequest
        // has matched this item's type in the reply.
        dataReader.readInt();
        StatManager.getInstance(context).clearStats(context);
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        DataWriter writer = new DataWriter(output);
        writer.writeInt(getType());

        Object[] outputObjects = null;
        try {
            // A failure while collecting leaves outputObjects null, which is passed on as is.
            outputObjects = collectStats();
        } catch (Exception e) { }
        
        writer.writeObjects(outputObjects);
    }
    
    /**
     * Encodes one pair, key then value, into a standalone byte array.
     */
    byte[] encodeEntry(String key, String value) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataWriter writer = new DataWriter(baos);
        writer.writeString(key);
        writer.writeString(value);
        writer.close();
        return baos.toByteArray();
    }
    
    @Override
    public boolean shouldSkip() {
        return !UploadPolicy.canUpload(context);
    }
    
    Object[] collectStats() throws IOException {
        final long start = System.currentTimeMillis();
        final SharedPreferences sp = //
            context.getSharedPreferences("stat_pref", Context.MODE_PRIVATE);
        final Set<? extends Map.Entry<String, ?>> entrySet = sp.getAll().entrySet();
        entrySet.size();

        final ArrayList<String[]> out = new ArrayList<String[]>(1024);
        
        // 上报老的统计信息
        StatManager.getInstance(context).report(context, out);

        final ArrayList<byte[]> al = new ArrayList<byte[]>(1024);
        for (Map.Entry<String, ?> en : entrySet) { // 取current prefs
            final String key = en.getKey();
            final Object val = en.getValue();
            // Every value type is stringified, e.g. Integer 5 becomes "5" and null becomes "null".
            String val_str = String.valueOf(val);
            
            al.add(encodeEntry(key, val_str));
        }
        
        // Reported pairs follow the preference entries; each String[] must hold the key at index 0
        // and the value at 1.
        for (String[] entry : out) {
            al.add(encodeEntry(entry[0], entry[1]));
        }
        
        // 记录一下耗用时间
        try {
            int timeCost = (int) (System.currentTimeMillis() - start);
            // Appended last under key "807" with the elapsed milliseconds, e.g. 37 ms gives
            // ("807", "37").
            al.add(encodeEntry(String.valueOf(807), String.valueOf(timeCost)));
        } catch (Exception ex) { }
        
        // 转为对象数组
        return al.toArray();
    }

}
