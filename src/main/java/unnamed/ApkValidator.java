/*
 * Static helpers for the download flow: picking the downloads directory and checking its free
 * space, turning a Content-Disposition header or URL into a bare file name and then a name not yet
 * taken, proxy and network checks, the Wi-Fi-only rule, icon choice and per-host credentials.
 * Names pass through resolveFileName, then parseContentDisposition and its three decoders, then
 * lastPathSegment and appendExtension, and uniqueFile picks the final target. The
 * "downloads_location" setting is shared with FolderBrowserDialog2 and ResetDownloadsLocationTask,
 * and hasEnoughFreeSpace stores "/" in it when no usable directory is found. The Toast and the
 * registered MIME table are static and last for the whole process.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;
import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpHost;

public final class ApkValidator {
	/**
	 * Matches one ';'-separated segment such as ` filename="a b.txt"`: group 1 is "*" for the
	 * extended form and group 3 is the value without its quotes. The trailing $ requires the value
	 * to end the segment.
	 */
	private static final Pattern FILENAME_PATTERN = Pattern.compile(
			"\\s*filename(\\*?)\\s*=\\s*(\"?)([^\"]*)\\2\\s*$",
			Pattern.CASE_INSENSITIVE);
	/**
	 * Matches an encoded word of the form =?charset?encoding?text?=, where groups 1 to 3 are the
	 * charset, the encoding letter and the encoded text.
	 */
	private static final Pattern RFC2047_PATTERN = Pattern.compile(
			"=\\?(\\S*)\\?(\\S*)\\?(\\S*)\\?=", Pattern.CASE_INSENSITIVE);
	/**
	 * Matches the extended form charset'language'value; group 2, the language, is never read.
	 */
	private static final Pattern RFC5987_PATTERN = Pattern.compile(
			"(\\S*)'(\\S*)'(\\S*)", Pattern.CASE_INSENSITIVE);
	/**
	 * showToast reuses this one Toast, so a new message replaces the visible one instead of
	 * queueing behind it.
	 */
	private static Toast toast;
	/**
	 * Maps an extension to a {mime, type} pair, filled by registerMimeInfo and read by
	 * getMimeInfo.
	 */
	private static Hashtable registeredMimeInfo = new Hashtable<String, String[]>();
	private static final Pattern SEMICOLON_PATTERN = Pattern
			.compile(";");

	/**
	 * Starts from the public Downloads directory and, on KitKat and later, rebuilds it under the
	 * primary external storage when the public path lies elsewhere. If external storage is
	 * removable and not mounted, it switches to another external directory, or on older releases
	 * to the first writable folder under /mnt. Null means no such directory was found; any other
	 * result is passed through FileUtils.canonicalize.
	 */
	public static File getDownloadDirectory() {
		File downloadPath = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			File primaryStorage = Environment.getExternalStorageDirectory();
			boolean symlink = !downloadPath.getPath().startsWith(
					primaryStorage.getPath());
			if (symlink) {
				downloadPath = new File(primaryStorage,
						Environment.DIRECTORY_DOWNLOADS);

				// Clear the stored downloads location if it is not on the
				// primary storage
				ThreadUtils.post(new ResetDownloadsLocationTask(primaryStorage));
			}
		}
		// This check runs after the KitKat rewrite, so while storage is unavailable it replaces
		// any path chosen above.
		if (Environment.isExternalStorageRemovable()
				&& !Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				downloadPath = ExternalStorageHelper.getExternalDirectory(AppContext
						.getAppContext());
			} else {
				downloadPath = getFallbackDownloadDir();
			}
			if (downloadPath == null) {
				return null;
			}
		}
		return FileUtils.canonicalize(downloadPath);
	}

	public static String getProxyHost(Context context) {
		HttpHost host = CookieHelper.getDefaultProxyHost(context);
		if (host != null) {
			return host.getHostName();
		}
		return null;
	}

	/**
	 * An extension is added only when the name has no dot at all. "report" with "application/pdf"
	 * becomes "report.pdf" if MimeTypeMap knows the type, while "archive.tar" stays as it is. A
	 * null or unknown MIME type leaves the name unchanged.
	 */
	public static String appendExtension(String fileName, String mimeType) {
		if (fileName.lastIndexOf('.') == -1 && mimeType != null) {
			// No extension present, lets guess one from the mime type
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			String extension = mimeTypeMap.getExtensionFromMimeType(mimeType);
			if (extension != null) {
				fileName += "." + extension;
			}
		}
		return fileName;
	}

	/**
	 * A URL that java.net.URI cannot parse gives Proxy.NO_PROXY instead of an exception.
	 */
	public static Proxy getProxy(Context context, String urlString) {
		Proxy proxy = Proxy.NO_PROXY;
		try {
			URI uri = new URI(urlString);
			proxy = CookieHelper.getSystemProxy(context, uri);
		} catch (URISyntaxException e) {
		}
		return proxy;
	}

	/**
	 * Negative ids are ignored. The toast is built once against the main activity, and later calls
	 * only swap its text before showing it again.
	 */
	public static void showToast(int resourceId) {
		if (resourceId < 0) {
			return;
		}
		if (toast == null) {
			toast = ThemedToast.makeText(AppContext.getMainActivity(),
					resourceId, Toast.LENGTH_LONG);
		} else {
			toast.setText(resourceId);
		}
		toast.show();
	}

	/**
	 * When LibraryManager reports needsUpdate, BrowserProxy.getInstance() is called before the
	 * path is stored.
	 */
	public static void saveDownloadsLocation(String newLocation) {
		if (LibraryManager.getInstance().needsUpdate()) {
			BrowserProxy.getInstance();
		}
		SettingsManager.getInstance().setString("downloads_location", newLocation);
	}

	/**
	 * The pair is stored only when all three strings are non-empty, and registering an extension
	 * again replaces its earlier pair.
	 */
	public static void registerMimeInfo(String ext, String mime, String type) {
		if (!TextUtils.isEmpty(ext) && !TextUtils.isEmpty(mime)
				&& !TextUtils.isEmpty(type)) {
			registeredMimeInfo.put(ext, new String[] { mime, type });
		}
	}

	/**
	 * Returns true only when a usable downloads directory exists and bytes is strictly less than
	 * its free space, so 500 bytes against 500 free gives false. The stored path is canonicalized
	 * unless it is "/" or an existing directory. "/" or a null result falls back to
	 * getDownloadDirectory, and a directory with no free bytes counts as unusable. With nothing
	 * usable, "/" is stored and StorageErrorNotifier runs on the UI thread; when space is short, a
	 * toast is shown instead.
	 */
	public static boolean hasEnoughFreeSpace(long bytes) {
		File downloads = new File(
				SettingsManager.getInstance().getString("downloads_location"));
		String downloadsPath = downloads.getAbsolutePath();
		if (!"/".equals(downloadsPath)
				&& (downloads.exists() && !downloads.isDirectory() || !downloads
						.exists())) {
			// Canonicalize the path, but not if this is the root directory
			downloads = FileUtils.canonicalize(downloads);
		}
		if ("/".equals(downloadsPath) || downloads == null) {
			downloads = getDownloadDirectory();
		}
		if (downloads != null
				&& CommonUtils.getAvailableBytes(new StatFs(downloads
						.getAbsolutePath())) <= 0) {
			downloads = null;
		}
		if (downloads == null) {
			saveDownloadsLocation("/");
			AppContext.getMainActivity().runOnUiThread(
					new StorageErrorNotifier());
		} else {
			String downloadsAbsolutePath = downloads.getAbsolutePath();
			// The setting is written back only when the checked directory differs from the stored
			// one, as after a fallback.
			if (!downloadsAbsolutePath.equals(SettingsManager.getInstance()
					.getString("downloads_location"))) {
				saveDownloadsLocation(downloadsAbsolutePath);
			}
			if (bytes < CommonUtils.getAvailableBytes(new StatFs(
					downloadsAbsolutePath))) {
				return true;
			} else {
				showToast(R.string.download_no_free_space);
			}
		}
		return false;
	}

	/**
	 * Decided by the extension alone, ignoring case, so "App.APK" counts and the file's content is
	 * not read.
	 */
	public static boolean isApkFile(File path) {
		return "apk".equalsIgnoreCase(FileUtils.getFileExtension(path));
	}

	/**
	 * A completed APK counts as valid when the package manager can read a package from it.
	 */
	public static boolean isValidApk(File file) {
		return AppContext.getAppContext().getPackageManager()
				.getPackageArchiveInfo(file.getPath(), 0) != null;
	}

	/**
	 * Credentials entered for a host's HTTP authentication, kept so that a download from that host
	 * (run in the download service's process) can answer the same challenge.
	 */
	public static void storeCredentials(String host, String user, String password) {
		getCredentialPreferences().edit().putString(host, user + ":" + password).apply();
	}

	/**
	 * The stored {user, password} of the host, or null when none is stored.
	 */
	public static String[] splitCredentials(String host) {
		String stored = getCredentialPreferences().getString(host, null);
		return stored == null ? null : CredentialParser.parse(stored);
	}

	/**
	 * MODE_MULTI_PROCESS makes each getSharedPreferences call recheck the file, so a value written
	 * in one process can be read in another.
	 */
	private static android.content.SharedPreferences getCredentialPreferences() {
		return AppContext.getAppContext().getSharedPreferences("download_credentials",
				Context.MODE_MULTI_PROCESS);
	}

	/**
	 * Each "=XX" hex pair becomes one byte and every other byte is copied as it is, so "a=2Fb"
	 * gives 'a', 0x2F, 'b'. An '=' in either of the last two positions is copied literally, and a
	 * pair that is not hex makes the whole result null.
	 */
	private static final byte[] decodeQuotedPrintable(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			for (int i = 0; i < bytes.length; i++) {
				int b = bytes[i];
				if (b == '=' && i <= bytes.length - 3) {
					int u = Integer.parseInt(new String(bytes, i + 1, 2), 16);
					buffer.write(u);
					// Skips the two hex digits just consumed; the loop's own increment has already
					// stepped past the '='.
					i += 2;
				} else {
					buffer.write(b);
				}
			}
			return buffer.toByteArray();
		} catch (NumberFormatException e) {
			return null;
		} finally {
			CommonUtils.closeAllQuietly(buffer);
		}
	}

	// find Download folder from  /mnt folder
	public static File getFallbackDownloadDir() {
		// Takes the first folder WritableDirFilter accepts, in whatever order listFiles returns
		// them, and names its "Download" child without creating it. Returns null when /mnt cannot
		// be listed or holds no such folder.
		File mntDir = new File("/mnt");
		File[] subDirs = mntDir.listFiles(new WritableDirFilter());
		if (subDirs == null || subDirs.length <= 0) {
			return null;
		}
		return new File(subDirs[0], "Download");
	}

	/**
	 * Splits at the last dot and inserts -1, -2 and so on before the extension until no file of
	 * that name exists, so a taken "report.pdf" becomes "report-1.pdf". A null or empty name
	 * becomes "unknown". Existence is only checked; nothing is created.
	 */
	public static File uniqueFile(String downloadPath, String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			fileName = "unknown";
		}
		int index = fileName.lastIndexOf('.');
		String extension = "";
		if (index != -1) {
			extension = fileName.substring(index);
			fileName = fileName.substring(0, index);
		}
		File target = new File(downloadPath, fileName + extension);
		int num = 1;
		while (target.exists()) {
			target = new File(downloadPath, fileName + "-" + (num++)
					+ extension);
		}
		return target;
	}

	/**
	 * The Content-Disposition name wins, and the URL's last segment is tried only when that name
	 * is empty. An empty final result returns null before any extension is guessed.
	 */
	public static String resolveFileName(String contentDisposition, String url,
			String mimetype) {
		String filename = lastPathSegment(parseContentDisposition(contentDisposition));
		if (TextUtils.isEmpty(filename)) {
			filename = lastPathSegment(getFileNameFromUrl(url));
		}
		return TextUtils.isEmpty(filename) ? null : appendExtension(filename,
				mimetype);
	}

	/**
	 * Keeps only what follows the last '/', so "../../x.apk" becomes "x.apk", and returns null for
	 * "." and "..".
	 */
	private static String lastPathSegment(String name) {
		if (name == null) {
			return null;
		}
		int separator = name.lastIndexOf('/');
		if (separator >= 0) {
			name = name.substring(separator + 1);
		}
		if (".".equals(name) || "..".equals(name)) {
			return null;
		}
		return name;
	}

	/**
	 * True only when the active network is mobile and its extra info equals "cmwap", ignoring
	 * case; with no active network it is false.
	 */
	public static boolean isCmwapConnection(Context context) {
		NetworkInfo networkInfo = DeviceInfoUtils
				.getActiveNetworkInfo2(context);
		return networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
				&& "cmwap".equalsIgnoreCase(networkInfo.getExtraInfo());
	}

	public static String[] getMimeInfo(String ext) {
		return (String[]) registeredMimeInfo.get(ext);
	}

	/**
	 * The value comes from the first segment that FILENAME_PATTERN matches, so a plain filename
	 * listed before filename* is the one used. The RFC 2047, RFC 5987 and Latin-1-to-UTF-8
	 * decoders are then tried in turn, and the first non-empty result wins. A result equal to the
	 * input is URL-decoded as UTF-8 instead. Example: "report%20final.pdf" fails the first two,
	 * comes back unchanged from decodeCharset, and URLDecoder turns it into "report final.pdf".
	 */
	public static String parseContentDisposition(String contentDisposition) {
		String name = null;
		if (!TextUtils.isEmpty(contentDisposition)) {
			String[] parts = SEMICOLON_PATTERN.split(contentDisposition);
			for (String p : parts) {
				Matcher m = FILENAME_PATTERN.matcher(p);
				if (m.find()) {
					try {
						name = m.group(3);
						break;
					} catch (IllegalStateException e) {
						name = null;
						continue;
					}
				}
			}
			if (!TextUtils.isEmpty(name)) {
				// For filename*=UTF-8''my%20file.txt, group 3 is UTF-8''my%20file.txt. It holds no
				// encoded word, so decodeRfc5987 produces "my file.txt".
				String tmpname = decodeRfc2047(name);
				if (TextUtils.isEmpty(tmpname)) {
					tmpname = decodeRfc5987(name);
				}
				if (TextUtils.isEmpty(tmpname)) {
					tmpname = decodeCharset(name);
				}
				if (!TextUtils.isEmpty(tmpname) && tmpname.equals(name)) {
					// Cleared first, so if URL decoding throws, the undecoded name is kept below.
					tmpname = null;
					try {
						tmpname = URLDecoder.decode(name, "UTF-8");
					} catch (UnsupportedEncodingException e) {
					} catch (IllegalArgumentException e) {
					}
				}
				if (!TextUtils.isEmpty(tmpname)) {
					name = tmpname;
				}
			}
		}
		return name;
	}

	public static String getFileNameFromUrl(String url) {
		url = Uri.decode(url);
		if (url != null) {
			final int questionMark = url.indexOf('?');
			if (questionMark > 0) {
				url = url.substring(0, questionMark);
			}
			if (!url.endsWith("/")) {
				final int lastSlash = url.lastIndexOf('/') + 1;
				if (lastSlash > 0) {
					return url.substring(lastSlash);
				}
			}
		}
		return null;
	}

	/**
	 * Returns the trimmed text before the first ';', so "a/b; x=1" gives "a/b". A string made only
	 * of ';' splits into no parts and comes back unchanged.
	 */
	public static String stripUrlParams(String url) {
		String[] parts = SEMICOLON_PATTERN.split(url);
		if (parts.length > 0) {
			url = parts[0].trim();
		}
		return url;
	}

	/**
	 * True only off Wi-Fi with "download_wifi_only" set and a name lacking one of the listed image
	 * extensions. The text after the last dot is lower-cased, so "photo.JPG" is let through, while
	 * a name with no dot, or an empty one, gives true.
	 */
	public static boolean shouldSkipDownload(String filename) {
		if (!DeviceInfoUtils.isWifiConnected(AppContext.getAppContext())
				&& SettingsManager.getInstance().getBoolean("download_wifi_only")) {
			boolean isImage = false;
			if (!TextUtils.isEmpty(filename)) {
				final String[] imageExt = new String[] { ".png", ".jpg",
						".gif", ".jpeg", ".tiff", ".svg", ".webp", ".jfif",
						".pjp", ".pjpeg", ".xpm" };
				int dotPosition = filename.lastIndexOf('.');
				if (dotPosition >= 0) {
					String ext = filename.substring(dotPosition).toLowerCase(Locale.US);
					for (int i = 0; i < imageExt.length; ++i) {
						if (imageExt[i].equals(ext)) {
							isImage = true;
							break;
						}
					}
				}
			}
			return !isImage;
		}
		return false;
	}

	// returns the first-level subdomain of the portal domain, or "other"
	public static String getPortalSubdomain(String url) {
		String subdomain = null;
		final Pattern subdomainPattern = Pattern
				.compile("http(s)?://(.+?)\\.portal\\.example");
		Matcher matcher = subdomainPattern.matcher(url);
		if (matcher.find()) {
			subdomain = matcher.group(2);
		}
		if (TextUtils.isEmpty(subdomain)) {
			subdomain = "other";
		}
		return subdomain;
	}

	/**
	 * The first category test that succeeds picks the icon, checking music, video, image, text and
	 * APK in that order. An unknown name or category keeps the generic icon.
	 */
	public static int getDownloadIconRes(String fileName) {
		int resId = R.drawable.download_item_other;
		MimeInfo mimeInfo = MimeCategories.lookup(fileName);
		if (mimeInfo != null) {
			int category = mimeInfo.typeId;
			if (MimeCategories.isMusic(category)) {
				resId = R.drawable.download_item_music;
			} else if (MimeCategories.isVideo(category)) {
				resId = R.drawable.download_item_video;
			} else if (MimeCategories.isImage(category)) {
				resId = R.drawable.download_item_image;
			} else if (MimeCategories.isText(category)) {
				resId = R.drawable.download_item_txt;
			} else if (MimeCategories.isApk(category)) {
				resId = R.drawable.download_item_apk;
			}
		}
		return resId;
	}

	/**
	 * Finds an encoded word anywhere in the name and returns only its decoded text. "B" means
	 * Base64 and "Q" means quoted-printable, and both results are read in the named charset. Any
	 * other encoding letter returns the text undecoded, and an unknown charset or bad Base64
	 * leaves null.
	 */
	private static String decodeRfc2047(String name) {
		Matcher m = RFC2047_PATTERN.matcher(name);
		if (!m.find()) {
			return null;
		}
		String decodedStr = null;
		try {
			String charSet = m.group(1);
			String encoding = m.group(2);
			String encodedStr = m.group(3);
			if (encoding.equalsIgnoreCase("b")) {
				decodedStr = new String(Base64.decode(encodedStr.getBytes(),
						Base64.DEFAULT), charSet);
			} else if (encoding.equalsIgnoreCase("q")) {
				byte[] decoded = decodeQuotedPrintable(encodedStr.getBytes());
				decodedStr = decoded != null ? new String(decoded, charSet)
						: null;
			} else {
				decodedStr = encodedStr;
			}
		} catch (IllegalStateException e) {
		} catch (UnsupportedEncodingException e) {
		} catch (IllegalArgumentException e) {
		}
		return decodedStr;
	}

	/**
	 * Percent-decodes the part after the second apostrophe in the charset named before the first
	 * one. An unknown charset or a bad escape gives null.
	 */
	private static String decodeRfc5987(String name) {
		Matcher m = RFC5987_PATTERN.matcher(name);
		if (!m.find()) {
			return null;
		}
		String decodedStr = null;
		try {
			String charset = m.group(1);
			String encodedStr = m.group(3);
			decodedStr = URLDecoder.decode(encodedStr, charset);
		} catch (IllegalStateException e) {
		} catch (UnsupportedEncodingException e) {
		} catch (IllegalArgumentException e) {
		}
		return decodedStr;
	}

	/**
	 * Treats each char as one ISO-8859-1 byte and decodes those bytes as UTF-8, so the chars
	 * U+00C3 U+00A9 become bytes C3 A9 and then U+00E9. A char above U+00FF or invalid UTF-8 gives
	 * null, and plain ASCII comes back unchanged.
	 */
	private static String decodeCharset(String name) {
		String decodedStr = null;
		try {
			CharsetEncoder iso8859 = Charset.forName("ISO-8859-1").newEncoder();
			iso8859.onMalformedInput(CodingErrorAction.REPORT);
			iso8859.onUnmappableCharacter(CodingErrorAction.REPORT);
			ByteBuffer inputBuffer = iso8859.encode(CharBuffer.wrap(name
					.toCharArray()));
			CharsetDecoder utf8 = Charset.forName("UTF-8").newDecoder();
			utf8.onMalformedInput(CodingErrorAction.REPORT);
			utf8.onUnmappableCharacter(CodingErrorAction.REPORT);
			CharBuffer outputBuffer = utf8.decode(inputBuffer);
			decodedStr = outputBuffer.toString();
		} catch (IllegalStateException e) {
		} catch (MalformedInputException e) {
		} catch (UnmappableCharacterException e) {
		} catch (CharacterCodingException e) {
		} catch (IllegalArgumentException e) {
		}
		return decodedStr;
	}
}
