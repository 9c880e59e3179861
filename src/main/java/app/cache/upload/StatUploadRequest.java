/*
 * Builds one upload request from a header and a list of UploadItems, then hands each item its part
 * of the reply. getPayloadLength prunes skipped items and prepends the standard ones. buildEntity
 * writes the header and the items in list order, and parseResponse walks the same list against the
 * types echoed back. One random key byte per request XORs both the compressed body and the reply.
 */
package app.cache.upload;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import app.cache.common.Prefs;
import app.common.UploadPolicy;
import app.io.DataReader;
import app.io.DataWriter;
import app.io.XorInflatingInputStream;
import app.io.XorOutputStream;
import app.net.http.NetworkSpeedTask;
import app.net.http.TimedHttpClient;
import app.net.http.TestResult;
import app.lib.util.ClientIds;
import app.update.UpdateProvider;

import com.lanvavik.browser.stat.StatManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 统计信息上报项目
 * 
 */
public class StatUploadRequest extends NetworkSpeedTask {

	/**
	 * Low byte of the clock at construction, e.g. millis ending in 0x1A3 give 0xA3; it is sent in
	 * clear so the other side can undo the XOR.
	 */
	final byte randomKey = (byte) (System.currentTimeMillis() & 0xff);

	private final Context context;
	private final LinkedList<UploadItem> items = new LinkedList<UploadItem>();

	private final boolean skipSystemInfo;
	private final boolean wifiOnly;

	// 发起稳定上报事件,上报成功后的请求码
	private final int tag;
	private final short protocolVersion;

	/**
	 * 构造函数
	 */
	public StatUploadRequest(Context context, String url, short protocolVersion,
			boolean skipSystemInfo, boolean wifiOnly, int tag) {
        super(url);
        this.context = context;
        this.skipSystemInfo = skipSystemInfo;
        this.wifiOnly = wifiOnly;
        this.tag = tag;
        this.protocolVersion = protocolVersion;
	}

	@Override
	protected int getPayloadLength() {
	    // 移除无效的item
	    Iterator<UploadItem> it = items.iterator();
	    while (it.hasNext()) {
	        UploadItem item = it.next();
	        // Filtering happens before the standard items are added, so those are never checked
	        // here.
	        if (item.shouldSkip()) {
	            it.remove();
	        }
	    }
        
		if (!skipSystemInfo) {
			if (wifiOnly || UploadPolicy.canUpload(context)) {
				// addFirst reverses the order: with every condition true the list starts
				// DeviceInfoItem, StatItemsPayload, UpdateProvider, then the earlier items.
				// wifiOnly bypasses UploadPolicy.
				items.addFirst(new UpdateProvider(context, wifiOnly, tag));
				items.addFirst(new StatItemsPayload(context));
			}
        }
	    if (skipSystemInfo || ClientIds.shouldReportDevice(context)) {
	        // With skipSystemInfo set, the item is forced and reportAllowed is true, so its own
	        // shouldSkip would also pass.
	        items.addFirst(new DeviceInfoItem(context, skipSystemInfo));
	    }
		return items.size();
	}

	@Override
	protected int parseResponse(InputStream in) {
		// Returns 1 on success, -2 when the server code is non-zero, and -1 for a bad first byte
		// or any exception.
		int ret;
		try {
			int firstByte = in.read();
			if (firstByte == 1) {
				// Only the first byte is plain; the rest is read through the key-based stream that
				// mirrors the request encoding.
				DataReader reader = new DataReader(new XorInflatingInputStream(
						in, randomKey));
				int outCode = reader.readInt();
				if (outCode == 0) {
					reader.readByte();
					ret = 1;
					for (UploadItem item : items) {
						// A type mismatch bumps counter 806 and moves on without reading that
						// item's body.
						int type = reader.readInt();
						if (item.getType() == type) {
							item.readFrom(reader);
							continue;
						} else {
						    StatManager.getInstance(context).increment(context, 806);
						}
					}
				} else {
				    StatManager.getInstance(context).increment(context, 801);
					ret = -2;
				}
			} else {
			    StatManager.getInstance(context).increment(context, 802);
				ret = -1;
			}
		} catch (Exception e) {
		    StatManager.getInstance(context).increment(context, 803);
			ret = -1;
		}

		return ret;
	}

	@Override
	protected void onResult(TestResult result) {
		TimedHttpClient cnnRslt = result.client;
		// These connection stats are read back into the next DeviceInfoPayload.
		Prefs.putString(context, "l_c_ip", cnnRslt.getIp());
		Prefs.putLong(context, "l_c_tm", cnnRslt.getConnectTime());
		Prefs.putLong(context, "l_r_tm", cnnRslt.getResponseTime());
		Prefs.putInt(context, "l_tf_r", result.speedKbps);

		Intent intent = new Intent("com.apus.launcher.action.SVRF");
		intent.putExtra("err_code", result.result);
		intent.putExtra("tag", tag);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	@Override
	protected HttpEntity buildEntity() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// nowrap true gives raw deflate without a zlib header, and its output is XORed into baos.
		final DeflaterOutputStream deflaterOut = new DeflaterOutputStream(
				new XorOutputStream(baos, randomKey), new Deflater(
						Deflater.BEST_COMPRESSION, true));

		// The two header bytes go straight to baos, uncompressed and not XORed, before anything
		// from the deflater.
		try {
			// 追加第1个字节，表示协议版本号
			baos.write(1);
			// 追加一个随机的字节，用于xor解密
			baos.write(randomKey);

			new DeviceInfoPayload(context, protocolVersion).writeTo(deflaterOut);

			final int N = items.size();
			// The count is one byte, e.g. three items write 0x03; above 255 it wraps.
			new DataWriter(deflaterOut).writeByte((byte) N);

			for (UploadItem item : items) {
				item.writeTo(deflaterOut);
			}
		} catch (Exception e) {
		}
		try {
			// finish emits the last compressed block; without it the body would be cut short.
			deflaterOut.finish();
			deflaterOut.flush();
			deflaterOut.close();
		} catch (IOException e) {
		}

		byte[] content = baos.toByteArray();
		return new ByteArrayEntity(content);
	}
	
	@Override
    public String toString() {
	    return super.toString();
	}
}
