/*
 * Streams crash log data as a multipart/form-data request body to a URL given at construction. The
 * constructor opens the connection and its output stream, addParameter and addFile write parts
 * separated by a random boundary, finish writes the closing boundary and closes the stream, and
 * getResponse then reads the server's reply. Lines for one file go into a single part until the
 * file name changes or finishFile resets it.
 */
package com.opera.android.crashhandler;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

import unnamed.CommonUtils;

public class CATCrashLogger implements CrashHandler$CrashLogger {
	private static final String TWO_HYPHENS = "--";
	private static final String LINE_END = "\r\n";
	private static final String EMPTYFILE_NAME = "";
	/**
	 * Random for each instance, so the boundary is unlikely to appear inside the uploaded text.
	 */
	private final String mBoundary = UUID.randomUUID().toString();

	private String mCurrentFileName = EMPTYFILE_NAME;
	private DataOutputStream mDos = null;
	private URLConnection mConn = null;
	
	public CATCrashLogger(final String urlString)
		throws IOException
	{
		URL url = new URL(urlString);
		mConn = url.openConnection();
		mConn.setDoInput(true);
		mConn.setDoOutput(true);
		mConn.setUseCaches(false);
		mConn.setRequestProperty("Connection", "Keep-Alive");
		mConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + mBoundary);
		
		// Opening the output stream here means every request header has to be set before this
		// line.
		mDos = new DataOutputStream(mConn.getOutputStream());
	}
	
	
	@Override
	public void addFile(final String fileName, final String line) throws IOException {
		// Calls in a row with the same file name add to one part, while a new name starts a new
		// part header. A part has no terminator of its own; the next boundary ends it.
		if (!mCurrentFileName.equals(fileName))
		{
			// new file added
			mCurrentFileName = fileName;
			
		    mDos.writeBytes(TWO_HYPHENS + mBoundary + LINE_END);
		    mDos.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + fileName + "\"" + LINE_END);
		    mDos.writeBytes("Content-Type: application/octet-stream" + LINE_END);
		    mDos.writeBytes(LINE_END);
		}
		addToFile(line);
	}

	@Override
	public void addParameter(final String name, final String value) throws IOException {
		// Resets the current name so that a later addFile with the same name opens a fresh part
		// instead of writing into this parameter.
		finishFile();
		
		mDos.writeBytes(TWO_HYPHENS + mBoundary + LINE_END);
        mDos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END + LINE_END);
        mDos.writeBytes(value + LINE_END);
	}

	@Override
	public void addToFile(final String line) throws IOException {
		// Encoded as UTF-8, unlike the headers, where writeBytes writes only the low byte of each
		// char.
		byte[] bytes = line.getBytes("UTF-8");
		mDos.write(bytes, 0, bytes.length);
	}

	@Override
	public void finish() throws IOException {
		finishFile();
		
		// The closing boundary carries trailing hyphens, and after close no more parts can be
		// written.
		mDos.writeBytes(TWO_HYPHENS + mBoundary + TWO_HYPHENS + LINE_END);
		mDos.flush();
        mDos.close();
	}

	@Override
	public String getResponse() throws IOException {
		if (null == mConn)
			throw new IOException("URL Connection is not initialized");
			
		StringBuilder response = new StringBuilder();
		// Call this after finish. Lines are joined without their line breaks, and a read failure
		// returns null, while a failure to open the stream still throws.
		final BufferedReader in = new BufferedReader(new InputStreamReader(mConn.getInputStream()));
		String line = "";
		try {
			while ((line = in.readLine()) != null) 
				response.append(line);
		} catch (IOException e) {
			return null;
		} finally {
			CommonUtils.closeAllQuietly(in);
		}
		return response.toString();
	}


	@Override
	public void finishFile() {
		mCurrentFileName = EMPTYFILE_NAME;
	}

}
