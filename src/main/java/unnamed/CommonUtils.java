/*
 * Provides static helpers for a browser app: number and color math, reflective field and method
 * access up the superclass chain, stream closing and hashing, parsing of a hot-word XML config,
 * binary storage of per-site compression statistics, navigation-history popup menus, HTTP requests
 * described in JSON, and a queue of bottom tips. The tip methods share static state:
 * initTipContainer must run before anything touches the container, showTip and dismissTip keep one
 * attached tip in activeTip, and tips waiting their turn stay in pendingTips until chosen by
 * priority. The hidden flag decides whether a shown container is visible or invisible.
 * saveCompressionStats and loadCompressionStats write and read the same versioned file layout, so
 * any change must be made to both.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StatFs;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.crashhandler.AndroidNativeUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipFile;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 工具集 
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class CommonUtils {

    /**
     * When true, the tip container is set INVISIBLE instead of VISIBLE each time a tip is shown or
     * the flag changes; setHidden and showTipView are the two places that read it.
     */
    public static boolean hidden;

    /**
     * Cast to android.text.ClipboardManager by the three clipboard methods, which use it without a
     * null check, so it must be assigned before any of them runs.
     */
    public static Object clipboardService;

    /**
     * Looked up once in the main activity by initTipContainer and null until then; the same call
     * creates pendingTips, so the two become non-null together.
     */
    public static FrameLayout tipContainer;
    /**
     * Tips waiting to be shown, kept in insertion order; dismissTip picks the highest priority
     * from this list, and on a tie the earliest entry wins.
     */
    public static ArrayList pendingTips;
    /**
     * The tip whose view is attached to the container, or null; showTip and dismissTip detach the
     * previous view before showTipView attaches a new one.
     */
    public static BottomTip activeTip;
	CommonUtils() {

	}

    /**
     * Applies the alpha (0 to 255 for ImageView) to the given view as a side effect of
     * construction; the instance keeps no state of its own.
     */
    public CommonUtils(ImageView imageView, int alpha){
        imageView.setImageAlpha(alpha);
    }

    // Linear mapping for non-zero values; zero stays zero.
	public static double toScaledValue(double d) {
		// For d = 40 the result is 194 + 10 × 3.62 = 230.2; d = 30 gives exactly 194, and inputs
		// below 30 give values below 194, going negative for small positive inputs.
		if(d != 0){
           return 194 + (d - 30) * 3.62;
		}
		return 0;
	}

    public static long flags;
    public static boolean flag;

    // Linear mapping for non-zero values; zero stays zero.
    public static double toLinearScale(double d){
    	// The zero test is exact equality, so a tiny input still goes through the formula: d = 10
    	// gives 25 + 2 × 3 = 31, d = 8 gives 25, and d = 0.001 gives about 1.003.
    	if(d == 0){
    		return 0;
    	}else
    		return 25 + (d - 8) * 3.0;
    }


    /**
     * The lower bound is fixed at 0 and the first argument is the value being clamped into [0,
     * max]: with max = 1.0, an input of 1.5 returns 1.0 and an input of -2 returns 0. A negative
     * max throws.
     */
    public static float clampFloat(float min, float max) {
        if (0f > max) {
            throw new IllegalArgumentException(
                    "in MathUtils.clamp float, min = " + 0f + ", max = " + max);
        } else {
            return Math.min(Math.max(0f, min), max);
        }
    }

    /**
     * Mixes each RGB channel with weight topAlpha for the first color and 1 − topAlpha for the
     * second, then truncates toward zero. The input alpha channels are dropped and Color.rgb makes
     * the result opaque. Example: red 200 over red 100 at 0.25 gives (int)(50 + 75) = 125.
     */
    public static int blendColors(int colorTop, int colorBottom, float topAlpha) {
        int red1 = Color.red(colorTop);
        int red2 = Color.red(colorBottom);
        int green1 = Color.green(colorTop);
        int green2 = Color.green(colorBottom);
        int blue1 = Color.blue(colorTop);
        int blue2 = Color.blue(colorBottom);

        float bottomAlpha = 1 - topAlpha;

        int red = (int) (red1 * topAlpha + red2 * bottomAlpha);
        int green = (int) (green1 * topAlpha + green2 * bottomAlpha);
        int blue = (int) (blue1 * topAlpha + blue2 * bottomAlpha);

        return Color.rgb(red, green, blue);
    }

    /**
     * Throws when the bounds are inverted; otherwise clampInt(0, 15, 10) returns 10 and
     * clampInt(0, -3, 10) returns 0.
     */
    public static int clampInt(int min, int value, int max) {
        if (min > max) {
            throw new IllegalArgumentException(
                    "in MathUtils.clamp int, min = " + min + ", max = " + max);
        } else {
            return Math.min(Math.max(min, value), max);
        }
    }

    /**
     * t = 0 returns a and t = 1 returns b; t outside that range extrapolates, and the cast
     * truncates toward zero, so lerpInt(0, 10, 0.55f) gives 5.
     */
    public static int lerpInt(int a, int b, float t) {
        return (int) (a + (b - a)*t);
    }

    /**
     * Returns -1, 0 or 1 by comparison rather than subtraction, so widely separated inputs such as
     * Long.MIN_VALUE and Long.MAX_VALUE cannot overflow into the wrong sign.
     */
    public static int compareLongs(long x, long y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }

    /**
     * Returns the match count from WebView.findAll; any failure of the device-specific reflective
     * call is swallowed, so the search still runs.
     */
    public static int findAllInPage(WebView view, String find) {
        // On HWG606 with API 15, mark the find dialog as shown via reflection before searching.
        if (Build.DEVICE.equals("HWG606") && Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                Method setFindIsUpMethod = WebView.class.getMethod("setFindIsUp", Boolean.TYPE);
                setFindIsUpMethod.invoke(view, true);
            } catch (Exception e) {
            }
        }
        return view.findAll(find);
    }

    /**
     * Linear search from index 0 that returns the first match or -1. equals is called on the array
     * element, so a null element reached before a match throws NullPointerException, while a null
     * value never matches a non-null element.
     */
    public static int indexOfElement(Object[] array, Object value) {

        for (int i = 0, n = array.length; i < n; ++i) {
            if (array[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Multiplies the available block count by the block size. On older releases the int count is
     * widened by the conditional expression, so the product is computed in long. Example: 1000
     * blocks of 4096 bytes give 4,096,000.
     */
    public static long getAvailableBytes(final StatFs stat) {
    	return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? stat.getAvailableBlocksLong() : stat.getAvailableBlocks()) * getBlockSize(stat);
    }

    /**
     * API 18 and later use the long getter; older releases fall back to the int getter.
     */
    public static long getBlockSize(final StatFs stat) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? stat.getBlockSizeLong() : stat.getBlockSize();
    }

    /**
     * Internal URLs get a separate row layout. The row text is the entry's label, falling back to
     * its title with any password masked, and the tag carries the step distance that
     * buildMenuItems passes in.
     */
    private static View createPopupMenuItem(LayoutInflater inflater, ViewGroup parent,
            PageEntry pageEntry, int menuItemId) {
        TextView textView;
        if (BrowserUrls.isInternalUrl(pageEntry.url())) {
            textView = (TextView) inflater.inflate(R.layout.navstack_internal_popup_menu_item, parent, false);
        } else {
            textView = (TextView) inflater.inflate(R.layout.popup_menu_item, parent, false);
        }

        String title = pageEntry.label();
        if (TextUtils.isEmpty(title)) {
            title = UrlEncoder.maskPassword(pageEntry.title());
        }

        textView.setText(title);
        textView.setTag(menuItemId);
        return textView;
    }
    /**
     * Expects the parser on a HotWordItem start tag and returns with it on the matching end tag,
     * so the loop in parseHotWords resumes after the item. HotWord children that lack a url or a
     * label are dropped.
     */
    private static NamedItemList parseHotWordItem(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        // Throws XmlPullParserException when the current event is not this start tag, which ends
        // the whole parse in parseHotWords.
        parser.require(XmlPullParser.START_TAG, null, "HotWordItem");

        NamedItemList hotWordList;
        String name = parser.getAttributeValue(null, "searchEngineID");
        // An item without searchEngineID yields null and its children are consumed here without
        // being read.
        if (TextUtils.isEmpty(name)) {
            hotWordList = null;
            do {
                parser.next();
            } while (!("HotWordItem".equals(parser.getName())
                    && parser.getEventType() == XmlPullParser.END_TAG));
        } else {
            hotWordList = new NamedItemList(name);
            List<HotWord> hotWords = new LinkedList<HotWord>();
            // Stops at the first HotWordItem end tag; every HotWord start tag met before then is
            // read, at any depth.
            do {
                parser.next();
                if (parser.getEventType() == XmlPullParser.START_TAG
                        && "HotWord".equals(parser.getName())) {
                    String url = parser.getAttributeValue(null, "url");
                    String title = parser.getAttributeValue(null, "label");
                    String originalUrl = parser.getAttributeValue(null, "originalUrl");
                    // The originalUrl parameter is appended only when the url does not already
                    // have one. A HotWord with a null url is left for the emptiness check that
                    // follows.
                    if (!TextUtils.isEmpty(originalUrl) && url != null
                            && url.indexOf("originalUrl=") == -1) {
                        url = UrlEncoder.appendParam(url, "originalUrl", originalUrl);
                    }

                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
                        HotWord hotWord = new HotWord(url, title);
                        hotWords.add(hotWord);
                    }
                }
            } while (!("HotWordItem".equals(parser.getName())
                    && parser.getEventType() == XmlPullParser.END_TAG));
            // Words are collected first and appended in document order once the end tag is
            // reached.
            hotWordList.items.addAll(hotWords);
        }
        return hotWordList;
    }

	/**
	 * Wraps the file stream for typed reads. Null means the file could not be opened; otherwise
	 * the caller owns the returned stream and must close it.
	 */
	public static DataInputStream openCacheInput(int datastore, String id) {
		InputStream input = openCacheInputStream(datastore, id);
        if (input != null) {
            return new DataInputStream(input);
        }
        return null;
	}

    /**
     * Finds the field up the class chain, forces access and reads it. Static fields read correctly
     * when a Class object is passed, since the receiver is ignored; an instance field read with a
     * Class object raises IllegalArgumentException and yields null. A null result cannot tell a
     * missing field from a field that holds null.
     */
    public static Object getFieldValue(Object object, String fieldName) {
        Object fieldValue = null;
        if (null != object) {
            Field specifiedField = findDeclaredField(object, fieldName);
            if (null != specifiedField) {
                specifiedField.setAccessible(true);
                try {
                    fieldValue = specifiedField.get(object);
                } catch (IllegalAccessException e) {
                } catch (IllegalArgumentException e) {
                } catch (ExceptionInInitializerError e) {
                    // This normally happens when the original implementation throws an exception
                    // during initialization.
                } catch (ClassCastException e) {
                    // ClassCastException is the only failure here that reaches the caller.
                    throw e;
                }
            }
        } // end if(null != object)

        return fieldValue;
    }

    /**
     * A null from the lookup, whether the field is missing, unreadable or really holds null, gives
     * defaultValue.
     */
    public static Object getFieldValueOrDefault(
            Object object, String fieldName, Object defaultValue) {
        Object fieldValue = getFieldValue(object, fieldName);
        if (fieldValue == null) {
            return defaultValue;
        } else {
            return fieldValue;
        }
    }

    /**
     * When parameter types are null, they are taken from the runtime classes of the values, so an
     * Integer argument looks for an Integer parameter and never matches a method declared with int
     * or a supertype. A null value leaves a null slot in the type array.
     */
    public static Object invokeMethod(Object object, String methodName, Class[] methodParamTypes,
            Object... methodParamValues) {
        Object methodResult = null;

        if (object != null) {

            // 如果是getDeclaredMethod方法未指定参数类型,需手动定义
            if (null == methodParamTypes) {
                if (null != methodParamValues) {
                    methodParamTypes = new Class[methodParamValues.length];
                    for (int i = 0, n = methodParamValues.length; i < n; ++i) {
                        methodParamTypes[i] =  methodParamValues[i]==null? null:methodParamValues[i].getClass() ;
                    }
                }
            }
            Method method = findDeclaredMethod(object, methodName, methodParamTypes);
            if (null != method) {
                method.setAccessible(true);
                // Every failure except ClassCastException, including an exception thrown inside
                // the called method, is dropped and the result stays null.
                try {
                    // A Class object is treated as the target of a static call, so invoke gets
                    // null as the instance.
                    if (object instanceof Class) {
                        methodResult = method.invoke(null, methodParamValues);
                    } else {
                        methodResult = method.invoke(object, methodParamValues);
                    }
                } catch (IllegalAccessException e) {

                } catch (IllegalArgumentException e) {

                } catch (InvocationTargetException e) {

                } catch (ExceptionInInitializerError e) {
                    // This normally happens when the original implementation throws an exception
                    // during initialization.
                } catch (ClassCastException e) {
                    throw e;
                }
            }
        } // end if

        return methodResult;
    }

    /**
     * An unknown class name returns null. Otherwise the Class object goes to invokeMethod, which
     * treats it as a static target and searches its declared methods up the superclass chain.
     */
    public static Object invokeStaticMethod(String className, String methodName,
            Class[] methodParamTypes, Object... methodParamValues) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
        if (clazz == null) {
            return null;
        }

        return invokeMethod(clazz, methodName, methodParamTypes, methodParamValues);
    }

    /**
     * Unlike the field and method helpers, this uses getConstructor, which finds only public
     * constructors with exactly the given parameter types. Any lookup or construction failure
     * returns null.
     */
    public static Object newInstanceByName(String className, Class[] methodParamTypes,
            Object... methodParamValues) {
        Object instance = null;
        try {
            Constructor constructor = null;
            Class<?> cls = Class.forName(className);
            if (cls != null) {
                Class[] paramTypes = methodParamTypes;
                constructor = cls.getConstructor(paramTypes);
            }
            if (constructor != null) {
                constructor.setAccessible(true);
                instance = constructor.newInstance(methodParamValues);
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }

        return instance;
    }

    /**
     * The exponent is the floor of the base-1024 logarithm and picks the unit letter: 1536 gives
     * exponent 1 and "1.5 KB", and 5,000,000 gives exponent 2 and "4.8 MB". Values below 1024,
     * negatives included, print as plain bytes.
     */
    public static String formatFileSize(long n) {
        if (n < 1024) {
            return n + " B";
        } else {
            int exp = (int) (Math.log(n) / Math.log(1024));
            return String.format(Locale.US, "%.1f %cB", n / Math.pow(1024, exp),
                    "KMGTPE".charAt(exp - 1));
        }
    }

    /**
     * Reads the whole stream into memory and then decodes it. An IOException is logged and returns
     * null, and the stream is not closed here.
     */
    public static String readStreamToString(InputStream input, Charset charset) {
        String contents = null;
        try {
            contents = new String(readAllBytes(input), charset.name());
        } catch (IOException e) {
            Log.e("IOUtils", "Exception " + e + "occur when IOUtils.toString");
        }

        return contents;
    }

    /**
     * Null becomes the empty string, which deserializeFromBase64 maps back to null. Any other
     * object goes through Java serialization and then Base64 with default flags, which inserts
     * line breaks. A non-serializable object throws NotSerializableException, an IOException.
     */
    public static String serializeToBase64(Object object) throws IOException {
        if (object == null) {
            return "";
        }

        String ret;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream output = new ObjectOutputStream(bytes);
        output.writeObject(object);
        // The object stream is closed before the buffer is read, so all serialized bytes have been
        // written into it.
        closeAllQuietly(output);
        ret = new String(Base64.encode(bytes.toByteArray(), Base64.DEFAULT));
        return ret;
    }

    /**
     * Null or empty input returns null instead of a digest; otherwise the UTF-8 bytes are hashed
     * by computeDigestHex.
     */
    public static String hashString(String values, String digestAlgorithm) {
        String hashValue = null;
        if (!TextUtils.isEmpty(values)) {
            try {
                hashValue = computeDigestHex(values.getBytes("UTF-8"), digestAlgorithm);
            } catch (UnsupportedEncodingException e) {
            }
        }

        return hashValue;
    }

    /**
     * Each digest byte becomes two lowercase hex digits, high nibble first, so leading zeros are
     * kept: byte 0x0A gives "0a", and an MD5 digest always yields 32 characters. Any failure while
     * setting up or feeding the digest, such as an unknown algorithm name, returns null.
     */
    public static String computeDigestHex(byte[] values, String digestAlgorithm) {
        String digest = null;
        MessageDigest messageDigester;
        try {
            messageDigester = MessageDigest.getInstance(digestAlgorithm);
            messageDigester.reset();
            messageDigester.update(values);
        } catch (Exception e) {
            return digest;
        }
        byte[] buffer = messageDigester.digest();
        StringBuilder builder = new StringBuilder(buffer.length << 1);
        for (byte b : buffer) {
            // Masking with 0xff before the shift keeps a negative byte from sign-extending: for
            // byte -1 the high nibble is 15, giving "f", not a negative number.
            builder.append(Integer.toHexString((b & 0xff) >> 4));
            builder.append(Integer.toHexString((b & 0xf)));
        }
        digest = builder.toString();
        return digest;
    }

    /**
     * Walks from the object's class, or from the Class itself, up to but not including Object, and
     * returns the first declared method with that name and exactly those parameter types. Methods
     * declared only on Object are not found, and null means no match.
     */
    private static Method findDeclaredMethod(Object objectc, String methodName,
            Class[] methodParamTypes) {
        Class clazz = null;
        Method method = null;
        if (objectc instanceof Class) {
            clazz = (Class) objectc;
        } else {
            clazz = objectc.getClass();
        }
        while (clazz != Object.class) {
            try {
                method = clazz.getDeclaredMethod(methodName, methodParamTypes);
                break;
            } catch (NoSuchMethodException e) {
            } catch (SecurityException e) {
            }
            clazz = clazz.getSuperclass();// 得到父类,然后赋给自己
        }
        return method;
    }

    /**
     * Builds one row per history entry on one side of the current position, nearest first: for
     * back, indexes id() − 1 down to 0; for forward, id() + 1 up to the last. Each tag is the step
     * distance, so with id() = 3 the back rows for entries 2, 1 and 0 get tags 1, 2 and 3. An
     * empty history gives an empty list.
     */
    public static List buildMenuItems(ViewGroup parent, TabItem tabItem, boolean backMenu) {
        PageEntryList list = tabItem.getEntries();
        LinkedList items = new LinkedList();
        if (list.size() != 0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int currentId = list.id();

            if (backMenu) {
                for (int i = currentId - 1; i >= 0; --i) {
                    PageEntry pageEntry = list.get(i);
                    items.add(createPopupMenuItem(inflater, parent, pageEntry, currentId - i));
                }
            } else {
                int maxId = list.size() - 1;
                for (int i = currentId + 1; i <= maxId; ++i) {
                    PageEntry pageEntry = list.get(i);
                    items.add(createPopupMenuItem(inflater, parent, pageEntry, i - currentId));
                }
            }
        }
        return items;
    }

    /**
     * Returns null when there is no app context or when opening or parsing the pushed config
     * fails; the finally block closes the stream on every path.
     */
    public static Map loadHotWords() {
        if (AppContext.getAppContext() == null) {
            return null;
        }

        Map searchHotWords = null;
        FileInputStream inputStream = null;
        try {
            inputStream = PushedContentManager.instance.openConfigStream(
                    ContentType.SEARCH_HOT_WORDS);
            searchHotWords = parseHotWords(inputStream);
        } catch (IOException e) {
        } catch (XmlPullParserException e) {
        } finally {
            closeAllQuietly(inputStream);
        }

        return searchHotWords;
    }

    /**
     * Sets mode 0644 (owner read and write, everyone else read) on the file before handing it to
     * the installer.
     */
    public static void chmodAndScan(Context context, File dexFile) {
        String dexPath = dexFile.getAbsolutePath();
        AndroidNativeUtils.callChmod(dexPath, 0644);
        AppUtils.installApk(context, dexFile);
    }

    /**
     * Null is ignored, and a close failure is logged rather than thrown.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Log.e("IOUtils", "Exception " + e + "occur when close " + cursor);
            }
        }
    }
    /**
     * Runs the copy on a new thread at minimum priority; the handler is passed to that thread
     * along with the copy task.
     */
    public static void copyFileInBackground(Handler handler, File srcFile, File dstFile,
            boolean likeSystem) {
        LibraryPatcher copyRunnable = new LibraryPatcher(LibraryManager.getInstance(), srcFile, dstFile,
                likeSystem);
        Thread thread = new LibraryCopyThread(copyRunnable, handler);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    private static void bindClickListener(final View view, final MenuPopupView popupView,
            final Object event) {
        view.setOnClickListener(new ObjectClickListener(popupView, event));
    }

    /**
     * The exit button and the divider are always hidden. The full-history button background
     * follows the cases: back with no items is fully rounded, back with items is rounded at the
     * bottom, forward with items is rounded bottom-left, and forward with no items gets 0, which
     * removes the background. With no items, the content area is hidden and the whole popup gets
     * the plain menu background.
     */
    public static void setupNavStackMenu(
            MenuPopupView popupView, boolean backMenu, List menuItems) {
        View fullHistoryButton = popupView.findViewById(R.id.navstack_full_history_button);
        View exitButton = popupView.findViewById(R.id.navstack_exit_button);

        boolean needFullHistoryButton = menuItems.size() > 0;
        exitButton.setVisibility(View.GONE);
        popupView.findViewById(R.id.navstack_button_divider).setVisibility(View.GONE);

        int backgroundResource = 0;
        if (!needFullHistoryButton && backMenu) {
            backgroundResource = R.drawable.context_menu_rounded;
        } else if (needFullHistoryButton && backMenu) {
            backgroundResource = R.drawable.context_menu_rounded_bottom;
        } else if (needFullHistoryButton && !backMenu) {
            backgroundResource = R.drawable.context_menu_rounded_bottom_left;
        }

        fullHistoryButton.setBackgroundResource(backgroundResource);

        if (!needFullHistoryButton) {
            popupView.findViewById(R.id.navstack_content).setVisibility(View.GONE);
            popupView.getContentView().setBackgroundResource(R.drawable.context_menu);
        }

        popupView.setItemClickListener(new HistoryNavigationListener(backMenu));
        popupView.setItems(menuItems);

        bindClickListener(fullHistoryButton, popupView,
                new FragmentSwitch(new BookmarkHistoryFragment()));
        bindClickListener(exitButton, popupView, new CloseAction());
    }

    /**
     * Only the url and title of the request are used, routed through recordHistory with the
     * background new-tab target.
     */
    public static void addNewTabInBackground(HistoryItem request) {
        String url = request.url;
        String title = request.title;
        recordHistory(url, title, OpenTarget.NEW_TAB_BACKGROUND);
    }
    /**
     * A new tip is queued when the active one has strictly higher priority. With equal or higher
     * priority it takes over: the displaced tip is detached, hidden and put back in the queue, so
     * a later dismissTip can show it again.
     */
    public static void showTip(BottomTip bottomTip) {
        initTipContainer();
        // The margin is refreshed on every show, so it follows the current orientation.
        updateBottomMargin();
        if (activeTip != null) {
            int active = MainTaskArgs.getPriority(activeTip.args);
            int toShow = MainTaskArgs.getPriority(bottomTip.args);
            if (active > toShow) {
                pendingTips.add(bottomTip);
                return;
            }
            tipContainer.removeView(activeTip.view);
            pendingTips.add(activeTip);
            activeTip.setVisible(false);
            activeTip = null;
        }
        showTipView(bottomTip);
    }

    /**
     * Flush and close are tried separately, so a flush failure is logged and the close still runs.
     */
    public static void flushAndClose(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.flush();
            } catch (IOException e) {
                Log.e("IOUtils", "Exception " + e + "occurred when flusing " + outputStream);
            }
            try {
                outputStream.close();
            } catch (IOException e) {
                Log.e("IOUtils", "Exception " + e + "occurred when closing " + outputStream);
            }
        }
    }

    /**
     * Reads method, url, content, redirect and headers from a JSON object and sends the matching
     * HTTP call. Input that is empty, not valid JSON, missing a url, or whose url does not parse
     * as a URI is dropped without sending anything.
     */
    public static void sendJsonRequest(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
        }

        boolean redirect;
        String method;
        String url;
        String content;

        if (jsonObject != null) {
            method = jsonObject.optString("method", "get");
            url = jsonObject.optString("url", null);
            content = jsonObject.optString("content", "");
            redirect = jsonObject.optBoolean("redirect", false);
            // From here jsonObject holds only the headers object, or null; it is reused for the
            // Content-Type lookup and for parseHeaders.
            jsonObject = jsonObject.optJSONObject("headers");
        } else {
            redirect = false;
            method = null;
            url = null;
            content = null;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        } else {
            // The url is decorated before URI validation, so it is the decorated form that must
            // parse.
            url = PortalUrlDecorator.decorate(url);
        }

        // A Content-Type in the headers overrides this default. parseHeaders then leaves it out of
        // the header list, so it travels only as the entity's content type.
        String mimeType = "text/plain; charset=utf-8";
        if (jsonObject != null) {
            mimeType = jsonObject.optString("Content-Type", mimeType);
        }

        StringEntity entity = null;
        try {
            // The URI is built only to validate the url and is not used afterwards. An unsupported
            // charset leaves entity null, and the request is still sent.
            URI uri = new URI(url);
            entity = new StringEntity(content, "UTF-8");
            entity.setContentType(mimeType);
        } catch (URISyntaxException e) {
            return;
        } catch (UnsupportedCharsetException e) {
        }

        Header[] headers = parseHeaders(jsonObject);
        // Matching ignores case. Any method other than post, head, put or delete becomes GET. Only
        // post and put send the body, and only GET uses the redirect flag. method cannot be null
        // here, because a non-empty url implies the JSON parsed.
        method = method.toLowerCase(Locale.US);
        if (method.equals("post")) {
            HttpHelper.post(null, url, headers, entity, mimeType, InMemoryHttpHandler.getInstance());
        } else if (method.equals("head")) {
            HttpHelper.head(url, headers, InMemoryHttpHandler.getInstance());
        } else if (method.equals("put")) {
            HttpHelper.put(url, headers, entity, mimeType, InMemoryHttpHandler.getInstance());
        } else if (method.equals("delete")) {
            HttpHelper.delete(url, headers, InMemoryHttpHandler.getInstance());
        } else {
            HttpHelper.get(url, InMemoryHttpHandler.getInstance(), redirect);
        }
    }


    public static void downloadIcon(String requestUrl, File iconFile, int size, int style,
            Runnable onError) {
        String host = UrlEncoder.getHost2(requestUrl);
        String url = UrlEncoder.normalizeUrl(UrlEncoder.addDefaultScheme(requestUrl));
        Uri uri = Uri.parse(url);
        String urlRemained = "";
        String scheme = uri.getScheme();
        if (("http".equals(scheme) || "https".equals(scheme))
                && (!TextUtils.isEmpty(uri.getPath()) && !"/".equals(uri.getPath())
                        || !TextUtils.isEmpty(uri.getQuery()) || !TextUtils.isEmpty(
                        uri.getFragment()))) {
            int schemePos = url.indexOf("://");
            if (schemePos != -1) {
                urlRemained = url.substring(schemePos + 1);
            }
        }

        String urlHashedHex = "";
        if (!TextUtils.isEmpty(urlRemained)) {
            urlHashedHex = hashString(urlRemained, "MD5");
        }

        String iconUrl = Uri.parse("http://images.example/")
                .buildUpon()
                .appendPath(host)
                .appendPath(urlHashedHex)
                .appendPath(String.format(Locale.US, "%d.png", size))
                .build()
                .toString();
        HttpHelper.get(iconUrl, new FileDownloadTask(
                iconFile, style, requestUrl, iconFile, size, onError));
    }

    /**
     * The title sits on the shared History source only while post runs and is reset to null right
     * after, so code that reads the tag during the post sees it and code that reads it later sees
     * null.
     */
    public static void recordHistory(String url, String title, OpenTarget target) {
        NavigationSource.History.tag = title;
        EventBus.post(new OpenUrlRequest(url, NavigationSource.History, target));
        NavigationSource.History.tag = null;
    }

    /**
     * Null is ignored, and a close failure is logged rather than thrown.
     */
    public static void closeZipFile(ZipFile zipFile) {
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
                Log.e("IOUtils", "Exception " + e + "occur when close " + zipFile);
            }
        }
    }

    /**
     * Advances until it reaches a start tag with that name or the end of the document. At the end,
     * require throws, so a missing tag surfaces as XmlPullParserException. If the parser already
     * sits on the tag, it does not move.
     */
    public static void skipToStartTag(XmlPullParser parser, String startTag)
            throws IOException, XmlPullParserException {
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT &&
                (parser.getEventType() != XmlPullParser.START_TAG ||
                        !startTag.equals(parser.getName()))) {
            parser.next();
        }
        parser.require(XmlPullParser.START_TAG, null, startTag);
    }

    /**
     * The bookmark is attached to the shared Bookmark source only for the duration of the post,
     * just as recordHistory does with a title.
     */
    public static void recordBookmark(UrlBookmark bookmark, OpenTarget target) {
        NavigationSource.Bookmark.tag = bookmark;
        EventBus.post(new OpenUrlRequest(bookmark.url, NavigationSource.Bookmark, target));
        NavigationSource.Bookmark.tag = null;
    }

    /**
     * The container's visibility changes here only while a tip is showing; otherwise the flag is
     * just stored, and the next showTipView applies it.
     */
    public static void setHidden(boolean hidden) {
        CommonUtils.hidden = hidden;
        if (tipContainer != null && activeTip != null) {
            tipContainer.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Throws AssertionError, an Error, so ordinary catch (Exception) blocks do not catch it.
     */
    public static void checkCondition(boolean condition, String errorMessage) {
        if (!condition) {
            throw new AssertionError(errorMessage);
        }
    }

    /**
     * Closes every non-null argument in order; a failure is logged and the remaining ones are
     * still closed.
     */
    public static void closeAllQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    Log.e("IOUtils", "Exception " + e + "occur when close " + closeable);
                }
            }
        }
    }

    /**
     * Two inclusive ranges of UTF-16 code units. A char holds one code unit, so a character
     * outside the basic plane never matches.
     */
    public static boolean isCjkCharacter(char c) {
        return (0xAC00 <= c && c <= 0xD7A3) || (0x4E00 <= c && c <= 0x9FCC);
    }

    public static boolean hasItemsForDirection(TabItem tabItem, boolean forward) {
        return (forward && tabItem.canGoForward()) || (!forward && tabItem.canGoBack());
    }

    /**
     * Reads the version-1 layout that saveCompressionStats writes: a version byte, eight longs, a
     * site count, then for each site a UTF host and four longs. A file with another version byte
     * still returns true, with zero totals and no sites. Any IOException, including a missing or
     * truncated file, installs an empty site map, leaves the other totals as they were and returns
     * false.
     */
    public static boolean loadCompressionStats(TurboStats turboStats) {
        Context context = AppContext.getAppContext();

        Map siteStats = new HashMap<String, SiteStats>();
        long monthCompressedBytes = 0;
        long monthUncompressedBytes = 0;
        long totalCompressedBytesPrev = 0;
        long totalUncompressedBytesPrev = 0;
        long compressedBytes = 0;
        long originalBytes = 0;
        long lastSavedBytes = 0;
        long lastSavedPeriod = 0;

        DataInputStream input = null;

        try {
            input = new DataInputStream(new BufferedInputStream(
                    context.openFileInput("compression_stats")));

            byte version = input.readByte();
            if (version == 1) {
                monthCompressedBytes = input.readLong();
                monthUncompressedBytes = input.readLong();
                totalCompressedBytesPrev = input.readLong();
                totalUncompressedBytesPrev = input.readLong();
                compressedBytes = input.readLong();
                originalBytes = input.readLong();
                lastSavedBytes = input.readLong();
                lastSavedPeriod = input.readLong();
                int count = input.readInt();
                for (int i = 0; i < count; ++i) {
                    String host = input.readUTF();
                    long totalCompressedBytes = input.readLong();
                    long totalUncompressedBytes = input.readLong();
                    long monthComressedBytes = input.readLong();
                    long monthUncompressedBytes1 = input.readLong();
                    SiteStats stats = new SiteStats(host, totalCompressedBytes,
                            totalUncompressedBytes, monthComressedBytes, monthUncompressedBytes1);
                    // A repeated host overwrites the earlier entry.
                    siteStats.put(host, stats);
                }
            }
        } catch (IOException e) {
            turboStats.siteStats = new HashMap<String, SiteStats>();
            return false;
        } finally {
            closeAllQuietly(input);
        }

        // The fields are assigned only after the whole file has been read, so a failed read never
        // leaves a mix of old and new totals.
        turboStats.siteStats = siteStats;
        turboStats.monthCompressedBytes = monthCompressedBytes;
        turboStats.monthUncompressedBytes = monthUncompressedBytes;
        turboStats.totalCompressedBytesPrev = totalCompressedBytesPrev;
        turboStats.totalUncompressedBytesPrev = totalUncompressedBytesPrev;
        turboStats.compressedBytes = compressedBytes;
        turboStats.originalBytes = originalBytes;
        turboStats.lastSavedBytes = lastSavedBytes;
        turboStats.lastSavedPeriod = lastSavedPeriod;

        return true;
    }

    /**
     * Writes the layout that loadCompressionStats reads. With more than 512 sites, only the first
     * 512 after sorting by the given order over the total period are written; with 512 or fewer,
     * every site is written in map order. Returns false on any IOException.
     */
    public static boolean saveCompressionStats(TurboStats turboStats, SortField sortOrder) {
        Context context = AppContext.getAppContext();
        boolean success = true;

        Collection<SiteStats> siteStatsList;
        if (turboStats.siteStats.size() > 512) {
            TurboStats instance = TurboStats.getInstance();
            List<SiteStats> tempList = new ArrayList<SiteStats>();
            tempList.addAll(instance.siteStats.values());
            Collections.sort(tempList,
                    TurboStats.comparator(sortOrder, StatsPeriod.TOTAL));
            siteStatsList = tempList.subList(0, Math.min(tempList.size(), 512));
        } else {
            siteStatsList = Collections.unmodifiableMap(turboStats.siteStats).values();
        }

        DataOutputStream output = null;
        try {
            output = new DataOutputStream(new BufferedOutputStream(
                    context.openFileOutput("compression_stats", Context.MODE_PRIVATE)));
            // The leading byte 1 is the format version; loadCompressionStats reads the rest only
            // when it finds 1 here.
            output.writeByte(1);
            output.writeLong(turboStats.monthCompressedBytes);
            output.writeLong(turboStats.monthUncompressedBytes);
            output.writeLong(turboStats.totalCompressedBytesPrev);
            output.writeLong(turboStats.totalUncompressedBytesPrev);
            output.writeLong(turboStats.compressedBytes);
            output.writeLong(turboStats.originalBytes);
            output.writeLong(turboStats.lastSavedBytes);
            output.writeLong(turboStats.lastSavedPeriod);

            // The count precedes the host records so the reader knows how many follow; it equals
            // the number written in the loop.
            output.writeInt(siteStatsList.size());
            for (SiteStats stats : siteStatsList) {
                output.writeUTF(stats.host);
                output.writeLong(stats.getBytes(StatsPeriod.TOTAL, true));
                output.writeLong(stats.getBytes(StatsPeriod.TOTAL, false));
                output.writeLong(stats.getBytes(StatsPeriod.MONTH, true));
                output.writeLong(stats.getBytes(StatsPeriod.MONTH, false));
            }
            // Flushing inside the try lets a buffered write error set the result to false; the
            // close in finally would only log it.
            output.flush();
        } catch (IOException e) {
            success = false;
        } finally {
            closeAllQuietly(output);
        }

        return success;
    }

	/**
	 * Returns the result of File.delete, which is false when the file is missing or cannot be
	 * removed.
	 */
	public static boolean deleteDataFile(Context context, int datastore, String id) {
		return getDataFile(context, datastore, id).delete();
	}

    /**
     * Hashes each signing certificate's encoded public key with SHA-1, formats it as hex and
     * compares it with the expected string, ignoring case; returns true on the first match. Lookup
     * or certificate failures fall through to false.
     */
    public static boolean verifySignature(Context context, String packageName, String signatureHex) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            if (pInfo == null) {
                return false;
            }
            Signature[] signatures = pInfo.signatures;
            for (Signature signature : signatures) {
                CertificateFactory cf = CertificateFactory.getInstance("X509");
                MessageDigest md = MessageDigest.getInstance("SHA1");
                if (cf != null && md != null) {
                    X509Certificate cert = (X509Certificate) cf.generateCertificate(new
                            ByteArrayInputStream(signature.toByteArray()));
                    byte[] publicKey = md.digest(cert.getPublicKey().getEncoded());
                    // Signum 1 makes the digest read as a non-negative number, so the hex has no
                    // minus sign even when the first byte is 0x80 or above.
                    BigInteger number = new BigInteger(1, publicKey);
                    String hexString = String.format("%0" + (publicKey.length + 1) / 2 + "x",
                            number);
                    if (signatureHex.equalsIgnoreCase(hexString)) {
                        return true;
                    }
                }
            }
        } catch (CertificateException e) {
            e.getMessage();
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
        }

        return false;
    }

    /**
     * Returns false only when close throws; null counts as success.
     */
    public static boolean closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                return false;
            }
        }

        return true;
    }

    /**
     * Runs the full hot-word parse and discards the result, so a true result means the stream fits
     * that hot-word structure, not merely that it is well-formed XML. The stream is consumed and
     * left open.
     */
    public static boolean isValidXml(InputStream input) {
        boolean valid = true;
        try {
            parseHotWords(input);
        } catch (XmlPullParserException e) {
            valid = false;
        } catch (IOException e) {
            valid = false;
        }

        return valid;
    }


    /**
     * Turns each key with a non-empty value into a header, skipping Content-Type, Content-Encoding
     * and Content-Length in any letter case. Null input gives null, not an empty array.
     */
    private static Header[] parseHeaders(JSONObject headersJson) {
        Header[] headers = null;
        if (headersJson != null) {
            ArrayList<BasicHeader> headerList = new ArrayList<BasicHeader>();
            Iterator<String> keys = headersJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = headersJson.optString(key, null);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)
                        && !key.equalsIgnoreCase("Content-Type")
                        && !key.equalsIgnoreCase("Content-Encoding")
                        && !key.equalsIgnoreCase("Content-Length")) {
                    Header header = new BasicHeader(key, value);
                    headerList.add((BasicHeader) header);
                }
            }
            headers = new Header[headerList.size()];
            headerList.toArray(headers);
        }
        return headers;
    }

    /**
     * Class.forName also initializes the class when it is found, so its static initializers run as
     * a side effect.
     */
    public static boolean classExists(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
        }

        return clazz != null;
    }

    /**
     * Returns null when the path is not accessible or when building the StatFs throws any
     * RuntimeException.
     */
    public static StatFs createStatFs(String path) {
        try {
            File file = new File(path);
            if (FileUtils.isAccessible(file)) {
                return new StatFs(path);
            }
        } catch (RuntimeException e) {
        }
        return null;
    }

    /**
     * Creates missing parent directories and the file, then opens it for overwriting; an
     * IOException gives null. The path comes from the main activity's context.
     */
    private static OutputStream openCacheOutputStream(int datastore, String id) {
        File file = getDataFile(AppContext.getMainActivity(), datastore, id);
        FileOutputStream output = null;
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            output = new FileOutputStream(file);
        } catch (IOException e) {
        }
        return output;
    }

    /**
     * Null means the file could not be opened; otherwise the caller owns the returned stream and
     * must close it.
     */
    public static DataOutputStream openCacheOutput(int datastore, String id) {
        OutputStream output = openCacheOutputStream(datastore, id);
        if (output != null) {
            return new DataOutputStream(output);
        }
        return null;
    }

    /**
     * The path is the app data directory, then files/ds/, the datastore in uppercase hex, and the
     * id: datastore 26 with id "a" gives files/ds/1A/a.
     */
    private static File getDataFile(Context context, int datastore, String id) {
        File dataFile = new File(context.getApplicationInfo().dataDir,
                String.format("files/ds/%X/%s", datastore, id));
        return dataFile;
    }

    /**
     * Picks a single unit by size and truncates: 59 gives 59 with the seconds string, 125 gives 2
     * minutes, 7199 gives 1 hour and 7200 gives 2 hours.
     */
    public static String formatDuration(long seconds) {
        Context context = AppContext.getAppContext();
        if (seconds < 60) {
            return seconds + context.getString(R.string.second);
        } else if (seconds < 3600) {
            return seconds / 60 + context.getString(R.string.minute);
        }
        return seconds / 3600 + context.getString(R.string.hour);
    }

    /**
     * A missing file returns null instead of throwing, since FileNotFoundException is an
     * IOException.
     */
    private static InputStream openCacheInputStream(int datastore, String id) {
        FileInputStream input = null;
        try {
            input = new FileInputStream(getDataFile(AppContext.getMainActivity(), datastore, id));
        } catch (IOException e) {
        }
        return input;
    }

    /**
     * Requires SearchHotWords as the first element and passes each child start tag to
     * parseHotWordItem, which reads through the matching end tag. A later item with the same
     * engine ID replaces an earlier one.
     */
    private static Map parseHotWords(InputStream stream) throws IOException,
            XmlPullParserException {
        Map searchHotWords = new HashMap();
        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = parserFactory.newPullParser();

        parser.setInput(stream, "UTF-8");
        parser.require(XmlPullParser.START_DOCUMENT, null, null);
        parser.next();
        parser.require(XmlPullParser.START_TAG, null, "SearchHotWords");
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                // A child element not named HotWordItem makes the require inside parseHotWordItem
                // throw, which fails the whole parse.
                NamedItemList hotWordList = parseHotWordItem(parser);
                if (hotWordList != null) {
                    searchHotWords.put(hotWordList.name, hotWordList);
                }
            }
        }
        return searchHotWords;
    }
    /**
     * Synchronized on the class, so callers in one process read one at a time. Returns null when
     * nothing is stored or when the stored text is not a JSON array.
     */
    public static synchronized JSONArray getStatisticRecords() {
        SharedPreferences statsPreferences = getStatsPreferences();
        JSONArray statisticRecords = null;
        try {
            String keyStr = "statistic_records_key";
            String defaultValue = "";
            String records = statsPreferences.getString(keyStr, defaultValue);
            if (!records.equals("")) {
                statisticRecords = new JSONArray(records);
            }

        } catch (JSONException e) {
        }
        return statisticRecords;
    }

    /**
     * Sizes the view to full width at the tip's height, attaches it, marks it visible and notifies
     * it; the container's visibility then follows the hidden flag. Needs an initialized container
     * with no other tip attached.
     */
    private static void showTipView(BottomTip bottomTip) {
        activeTip = bottomTip;
        bottomTip.view.setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        bottomTip.height));

        tipContainer.addView(bottomTip.view);
        bottomTip.setVisible(true);
        bottomTip.onShown();
        tipContainer.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    // Only the first element is closed.
    public static void closeFirstQuietly(Closeable... closeables) {
        // Reading element 0 means a call with no arguments throws ArrayIndexOutOfBoundsException.
        Closeable closeable = closeables[0];
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                new StringBuilder("Exception ").append(e).append("occur when close ").append(closeable);
            }
        }
    }

    // Only the first element is closed.
    public static void closeFirstOrThrow(Closeable... closeables) throws IOException {
        // Unlike closeFirstQuietly, a close failure reaches the caller as IOException.
        Closeable closeable = closeables[0];
        if (closeable != null) {
            closeable.close();
        }
    }

    /**
     * Returns true only when the write went through. A missing field or an access failure returns
     * false; a value of the wrong type raises IllegalArgumentException, which is not caught here.
     */
    public static boolean setFieldValue(Object object, String fieldName, Object fieldValue) {
        boolean isSetSuccess = false;
        if (null != object) {
            Field specifiedField = findDeclaredField(object, fieldName);
            if (null != specifiedField) {
                specifiedField.setAccessible(true);
                try {
                    specifiedField.set(object, fieldValue);
                    isSetSuccess = true;
                } catch (IllegalAccessException e) {
                } catch (ExceptionInInitializerError e) {
                    // This normally happens when the original implementation throws an exception
                    // during initialization.
                }
            }
        } // end if(null != object)

        return isSetSuccess;
    }

    /**
     * Copies the stream in 4 KB reads into a buffer that starts at 16 KB and grows as needed,
     * until end of stream; the input is not closed.
     */
    public static byte[] readAllBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream(16 << 10);
        byte[] tmpBuffer = new byte[4 << 10];
        int count;
        while (-1 != (count = input.read(tmpBuffer))) {
            output.write(tmpBuffer, 0, count);
        }
        return output.toByteArray();
    }

	public static int countryCode;
    public static long lastUpdateTime;
    public static long elapsedTime;
    public static long lastCheckTime;

    /**
     * Uses the same upward walk as findDeclaredMethod and returns the first field with that name,
     * so a subclass field hides a superclass field of the same name. Fields on Object are not
     * searched.
     */
    private static Field findDeclaredField(Object object, String fieldName) {
        Class clazz = null;
        Field specifiedField = null;
        if (object instanceof Class) {
            clazz = (Class) object;
        } else {
            clazz = object.getClass();
        }
        // search the class and then its superclasses
        while (clazz != Object.class) {
            try {
                specifiedField = clazz.getDeclaredField(fieldName);
                return specifiedField;
            } catch (NoSuchFieldException e) {
            } catch (SecurityException e) {
            } catch (Exception e) {
            }
            clazz = clazz.getSuperclass(); // 得到父类,然后赋给自己
        }

        return null;
    }

    /**
     * The tip is notified and hidden first. A tip that was only queued is removed from the queue.
     * If it was the active tip, the container is emptied and hidden, and the queued tip with the
     * highest priority is shown; queue priorities [2, 5, 5] pick the first 5.
     */
    public static void dismissTip(BottomTip bottomTip) {
        initTipContainer();
        bottomTip.onDismiss();
        bottomTip.setVisible(false);
        if (bottomTip != activeTip) {
            pendingTips.remove(bottomTip);
        } else {
            tipContainer.removeView(bottomTip.view);
            tipContainer.setVisibility(View.GONE);
            activeTip = null;
            if (!pendingTips.isEmpty()) {
                BottomTip chosenTip = (BottomTip) pendingTips.get(0);
                for (int i = 1; i < pendingTips.size(); ++i) {
                    if (MainTaskArgs.getPriority(chosenTip.args) < MainTaskArgs.getPriority(
                            ((BottomTip) pendingTips.get(i)).args)) {
                        chosenTip = (BottomTip) pendingTips.get(i);
                    }
                }
                pendingTips.remove(chosenTip);
                showTipView(chosenTip);
            }
        }
    }

    /**
     * clipboardService must hold an android.text.ClipboardManager; anything else fails the cast
     * with ClassCastException.
     */
    public static void setClipboardText(String text) {
        ((ClipboardManager) clipboardService).setText(text);
    }

	public static boolean hasClipboardText() {
		return ((ClipboardManager) clipboardService).hasText();
	}

	/**
	 * Null clipboard text becomes the empty string.
	 */
	public static String getClipboardText() {
		CharSequence charActSeq = ((ClipboardManager) clipboardService).getText();
        return charActSeq != null ? charActSeq.toString() : "";
	}

	/**
	 * Null or empty input returns null; otherwise the UTF-8 bytes are MD5-hashed into 32 lowercase
	 * hex digits.
	 */
	public static String md5Hex(String value) {
        String md5Hex = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                md5Hex = computeDigestHexQuiet(value.getBytes("UTF-8"), "MD5");
            } catch (UnsupportedEncodingException e) {
            }
        }

        return md5Hex;
    }
    /**
     * Identical to computeDigestHex, except that only NoSuchAlgorithmException is caught; other
     * exceptions from the digest setup reach the caller.
     */
    private static String computeDigestHexQuiet(byte[] values, String digestAlgorithm) {
        String digest = null;
        MessageDigest messageDigester;
        try {
            messageDigester = MessageDigest.getInstance(digestAlgorithm);
            messageDigester.reset();
            messageDigester.update(values);
        } catch (NoSuchAlgorithmException e) {
            return digest;
        }
        byte[] buffer = messageDigester.digest();
        StringBuilder builder = new StringBuilder(buffer.length << 1);
        for (byte b : buffer) {
            builder.append(Integer.toHexString((b & 0xff) >> 4));
            builder.append(Integer.toHexString((b & 0xf)));
        }
        digest = builder.toString();
        return digest;
    }

    /**
     * Wraps only once: a drawable that is already wrapped comes back unchanged, so repeated calls
     * never nest wrappers.
     */
    public Drawable wrapDrawable(Drawable drawable) {
        if (!(drawable instanceof DrawableWrapperBase)) {
            return new DrawableWrapperBase(drawable);
        }
        return drawable;
    }

    /**
     * Delegates the tint list to the helper; wrapDrawable's output is the kind of drawable this is
     * paired with.
     */
    public void tintDrawable(Drawable drawable, ColorStateList tint) {
        DrawableTintHelper.setTintList(drawable, tint);
    }

    public void applyTintMode(Drawable drawable, PorterDuff.Mode tint) {
        DrawableTintHelper.setTintMode(drawable, tint);
    }

    /**
     * The body runs only while the container is still null, so only once: it finds the container
     * in the main activity, creates the queue, and registers a listener that runs on the main
     * thread.
     */
    public static void initTipContainer() {
        if (tipContainer == null) {
            tipContainer = (FrameLayout) AppContext.getMainActivity().findViewById(
                    R.id.bottom_tip_view_container);
            pendingTips = new ArrayList();
            EventBus.register(new TipListener((byte) 0), EventThread.Main);
        }
    }

    /**
     * Portrait uses the portrait bottom bar height as the margin, landscape uses 0, and layout is
     * requested only when the value changes. Reads the container's params, so initTipContainer
     * must run first.
     */
    public static void updateBottomMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipContainer.getLayoutParams();
        int margin = 0;
        if (AppContext.getMainActivity().isPortrait()) {
            margin = AppContext.
                    getAppContext().
                    getResources().
                    getDimensionPixelSize(R.dimen.bottom_navigation_bar_height_portrait);
        }
        if (params.bottomMargin != margin) {
            params.bottomMargin = margin;
            tipContainer.requestLayout();
        }
    }

    /**
     * MODE_MULTI_PROCESS makes the preferences reload changes written by another process when they
     * are fetched again.
     */
    public static SharedPreferences getStatsPreferences() {
        return AppContext.getAppContext().getSharedPreferences("multi_process_event_logger",
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * Reverses serializeToBase64: an empty string gives null, and anything else is Base64-decoded
     * with default flags and read back through Java serialization. A null argument throws
     * NullPointerException.
     */
    public static Object deserializeFromBase64(String base64Serialized)
            throws IOException, ClassNotFoundException {
        if (base64Serialized.length() == 0) {
            return null;
        }

        Object ret;
        byte[] bytes = Base64.decode(base64Serialized.getBytes(), 0);
        ObjectInputStream input = new ObjectInputStream(new ByteArrayInputStream(bytes));
        ret = input.readObject();
        closeAllQuietly(input);
        return ret;
    }

    /**
     * Removes the suffix repeatedly: "a//" with suffix "/" becomes "a", and "//" becomes the empty
     * string. The empty-suffix guard also stops the loop from running forever, since every string
     * ends with the empty string.
     */
    public static String trimSuffix(String text, String suffix) {
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(suffix)) {
            while (!TextUtils.isEmpty(text) && text.endsWith(suffix)) {
                text = text.substring(0, text.length() - suffix.length());
            }
        }
        return text;
    }

    /**
     * Escapes the five XML special characters one char at a time. Text that is already escaped
     * gets escaped again, so "&lt;" becomes "&amp;lt;".
     */
    public static String escapeXml(String value) {
        final StringBuilder escapedValue = new StringBuilder();
        for (int i = 0, n = value.length(); i < n; ++i) {
            final char c = value.charAt(i);
            switch (c) {
                case '<' : {
                    escapedValue.append("&lt;");
                    break;
                }
                case '>' : {
                    escapedValue.append("&gt;");
                    break;
                }
                case '&' : {
                    escapedValue.append("&amp;");
                    break;
                }
                case '\'' : {
                    escapedValue.append("&apos;");
                    break;
                }
                case '"' : {
                    escapedValue.append("&quot;");
                    break;
                }
                default : {
                    escapedValue.append(c);
                    break;
                }
            }
        }

        return escapedValue.toString();
    }
}
