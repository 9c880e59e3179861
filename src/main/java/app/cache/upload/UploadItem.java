/*
 * One request part: writeTo starts with getType, readFrom consumes its reply section, and
 * shouldSkip items are dropped before sending.
 */
package app.cache.upload;

import app.io.DataReader;

import java.io.IOException;
import java.io.OutputStream;

/**
 *
 * 上传请求项
 *
 */
public interface UploadItem {

	/**
	 * 获取类型码
	 */
	int getType();

	/**
	 * 写入输出流
	 */
	void writeTo(OutputStream outputStream) throws IOException;

	/**
	 * 读取输入
	 */
	void readFrom(DataReader dataReader) throws IOException;
	
	boolean shouldSkip();

}
