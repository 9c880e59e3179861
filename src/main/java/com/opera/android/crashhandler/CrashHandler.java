/*
 * Gathers Java and native crash data and uploads it as one crash log. crashHandlerInit installs
 * the uncaught-exception handler, creates AndroidCrashHandler with the Java stack dump path, and
 * loads the persisted crash counters. It must run before either handle method, because
 * incrementCrashCount uses the preferences it stores. Each handle method bumps the counters and
 * then calls sendCrashDump. That method opens a CATCrashLogger and writes, in order, parameters, a
 * file header, used libraries, open tabs, metadata and the per-thread sections, then finishes. The
 * logger and the compat layer are static state shared by every send step.
 */
package com.opera.android.crashhandler;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppContext;

public class CrashHandler {
    /**
     * Assigned only in crashHandlerInit; incrementCrashCount dereferences it, so the handle
     * methods need init to have run first.
     */
    private static SharedPreferences sPreference;
    /**
     * Replaced on each sendCrashDump and read by every send helper; sendCrashDump is synchronized,
     * so two dumps cannot swap it partway through a report.
     */
    private static CrashHandler$CrashLogger sCrashLogSender;
    /**
     * Created lazily by getCompatLayer on first use.
     */
    private static CrashHandler$CompatLayer sCompatLayer = null;

    private static final String NATIVE_LIBRARY = "ch";

    private static final String PREF_NAME = "crashhandler";
    private static final String PREF_CRASH_COUNT = "crashcount";
    private static final String PREF_NATIVE_CRASH_COUNT = "nativecrashcount";

    private static String getJavaStacksDumpPath(Context context) {
        return context.getFilesDir() + "/crash_java.log";
    }

    public static void crashHandlerInit(Context context) {
        // Wraps the current default handler so that it still runs after the crash report has been
        // sent.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler$JavaCrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
        AndroidCrashHandler.create(getJavaStacksDumpPath(context));
        // StrictMode is relaxed only around CrashExtrasProvider.init, so the current thread policy
        // does not flag the work that init does.
        getCompatLayer().enterStrictModeOverride();
        CrashExtrasProvider.init(context);
        getCompatLayer().leaveStrictModeOverride();
        // Missing keys default to 0, so a first run starts both counters at zero.
        sCrashCount = (sPreference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)).getInt(PREF_CRASH_COUNT, 0);
        sNativeCrashCount = sPreference.getInt(PREF_NATIVE_CRASH_COUNT, 0);
    }

    private static CrashHandler$CompatLayer getCompatLayer() {
        if (sCompatLayer == null) {
            sCompatLayer = new CrashHandler$CompatLayer();
        }
        return sCompatLayer;
    }

    /**
     * In-memory copies of the persisted counters. sCrashCount counts every crash, and
     * sNativeCrashCount counts only the native ones.
     */
    private static int sCrashCount = 0;
    private static int sNativeCrashCount = 0;

    public static int getCrashCount() {
        return sCrashCount;
    }

    public static int getNativeCrashCount() {
        return sNativeCrashCount;
    }

    static void handleJavaCrash(Throwable ex) {
        // A fresh dump is requested before the list is read. The head entry is then reset: depth 0
        // makes sendCallStack emit no native frames, and a null context makes sendThreadRegisters
        // write only its header.
        AndroidCrashHandler.handleDumpOnDemand();
        AndroidCrashInfo crashInfo = AndroidCrashHandler.getCrashInfoList();

        crashInfo.setStackDepth(0);
        crashInfo.setCrashContext(null);

        // Create java stack trace info.
        // Free all entries of the existing java stack list except the last one, which is reused.
        if (crashInfo.getJavaStack() != null) {
            // Example: for the list A->B->C, curInfo starts at B; A is deleted and B becomes the
            // head; then B is deleted and C becomes the head. C is left alone, so the trace goes
            // into C.
            AndroidJavaThreadInfo curInfo = crashInfo.getJavaStack().getNext();
            while (curInfo != null) {
                // Delete current and move to next
                crashInfo.getJavaStack().delete();
                crashInfo.setJavaStack(curInfo);
                curInfo = curInfo.getNext();
            }
        } else {
            crashInfo.setJavaStack(new AndroidJavaThreadInfo());
        }

        StringWriter strWriter = new StringWriter();
        ex.printStackTrace(new PrintWriter(strWriter));
        // Tabs from printStackTrace are stripped before the trace is stored.
        crashInfo.getJavaStack().setInfo(strWriter.toString().replaceAll("\t", ""));
        // The counter is committed before sending, so the crash is counted even if the upload
        // fails.
        incrementCrashCount(false);
        // Send crash dump.
        sendCrashDump(crashInfo);
    }

    public static void handleNativeCrash() {
        // Native crashes use the collected info as it is, with no reset of depth, context or Java
        // stack.
        AndroidCrashInfo crashInfo = AndroidCrashHandler.getCrashInfoList();

        incrementCrashCount(true);
        // Send crash dump.
        sendCrashDump(crashInfo);
    }

    private static void incrementCrashCount(boolean isNative) {
        SharedPreferences.Editor editor = sPreference.edit();
        // Example: with stored counts 2 and 1, a native crash stores 3 and 2, while a Java crash
        // stores 3 and leaves 1.
        editor.putInt(PREF_CRASH_COUNT, ++sCrashCount);

        if (isNative) {
            editor.putInt(PREF_NATIVE_CRASH_COUNT, ++sNativeCrashCount);
        }

        // commit writes synchronously, so the counts are on disk before the upload starts.
        editor.commit();
    }

    public static void loadLibrary() {
        AppContext.loadNativeLibrary(NATIVE_LIBRARY);
    }

    private static void sendCallStack(AndroidCrashInfo crashInfo) throws IOException {

        // Copy and fill stack trace.
        // Dump stack trace into string.
        StringBuilder trace = new StringBuilder();

        trace.append("[[Stack trace]]\n");

        // Clamps the depth so that at most ANDROID_STACK_MAX_DEPTH native frames are written.
        if (ACHConstants.ANDROID_STACK_MAX_DEPTH < crashInfo.getStackDepth()) {
            crashInfo.setStackDepth(ACHConstants.ANDROID_STACK_MAX_DEPTH);
        }

        int stackDepth = crashInfo.getStackDepth();
        int currentStackFrame = 0;

        for (currentStackFrame = 0; currentStackFrame < stackDepth; currentStackFrame++) {
            // Each frame has one of three forms. With a symbol and a nonzero offset it reads "#03
            // pc 0000abcd  libx.so (sym + 16)". With a zero offset the " + 16" part is dropped.
            // With no symbol only the pc and the library are shown.
            AndroidUnwindedLogData ulog = AndroidCrashHandler.getUnwindedLogData(new AndroidUnwindedLogData(), crashInfo, currentStackFrame);
            if (ulog.getSymbolName() != null) {
                if (ulog.getPcOffset() != 0) {
                    trace.append(String.format(Locale.US, "#%02d  pc %08x  %s (%s + %d)\n",
                            currentStackFrame, ulog.getRelativePc(), ulog.getLibraryName(), ulog.getSymbolName(), ulog.getPcOffset()));
                } else {
                    trace.append(String.format(Locale.US, "#%02d  pc %08x  %s (%s)\n",
                            currentStackFrame, ulog.getRelativePc(), ulog.getLibraryName(), ulog.getSymbolName()));
                }
            } else {
                trace.append(String.format(Locale.US, "#%02d  pc %08x  %s\n",
                        currentStackFrame, ulog.getRelativePc(), ulog.getLibraryName()));
            }
        }

        // Java stack text follows the native frames; entries with null info add nothing.
        AndroidJavaThreadInfo curInfo = crashInfo.getJavaStack();

        while (curInfo != null) {
            trace.append((curInfo.getInfo() != null) ? curInfo.getInfo() : "");
            curInfo = curInfo.getNext();
        }

        trace.append("\n");
        sCrashLogSender.addToFile(trace.toString());
    }

    private static synchronized void sendCrashDump(AndroidCrashInfo crashInfo) {

        // Stays false if the logger constructor throws one of the caught errors; nothing is sent
        // then, but the StrictMode override is still left at the end.
        boolean isSend = false;
        try {
            // The override is entered before constructing the logger, so the network setup and the
            // sends below run under permitAll.
            getCompatLayer().enterStrictModeOverride();
            sCrashLogSender = new CATCrashLogger(CrashExtrasProvider.getCatServerAddress());
            isSend = true;
        } catch (IllegalAccessError e) {
            // ignore
        } catch (IllegalStateException e) {
            // ignore
        } catch (IOException e) {
            // ignore
        }

        if (isSend) {
            // The sections are written in this fixed order. The first IOException skips the
            // remaining sections, but finish and getResponse in the finally block still run.
            try {
                sendCrashParameters();

                sendCrashLogFileHeader();

                sendMapsInfoList();

                sendOpenTabs();

                sendExtraInfo();

                sendCrashInfoList(crashInfo);
            } catch (IOException e) {
                // ignore
            } finally {

                try {
                    sCrashLogSender.finish();
                    // The response is read and discarded.
                    sCrashLogSender.getResponse();
                } catch (IOException e) {
                    // ignore
                }
            }

        }
        getCompatLayer().leaveStrictModeOverride();
    }

    private static void sendCrashInfoList(AndroidCrashInfo crashInfo) throws IOException {
        // Each entry in the crash info list gets its thread info, registers and call stack, in
        // that order.
        while (crashInfo != null) {
            sendThreadInfo(crashInfo);
            sendThreadRegisters(crashInfo);
            sendCallStack(crashInfo);
            crashInfo = crashInfo.getNext();
        }
    }

    private static void sendCrashLogFileHeader() throws IOException {

        // With this value, the TextUtils branches below pick capitalisation: "Oupeng" with build
        // 1007.
        final String productName = "oupeng";

        // Takes the leading major.minor of the version name, for example "12.3" from "12.3.45". A
        // name without a leading number pair gives "XX.XX".
        final Pattern productVersionPattern = Pattern.compile("(^[0-9]+\\.[0-9]+)");
        final Matcher m = productVersionPattern.matcher(CrashExtrasProvider.getVersionName());
        final String version = m.lookingAt() ? m.group(0) : "XX.XX";
        final String rebrandedProductName;
        final int build;
        if (TextUtils.equals(productName, "generic")) {
            rebrandedProductName = "Mobile";
            build = CrashExtrasProvider.getVersionCode();
        } else if (!TextUtils.isEmpty(productName)) {
            // Upper-cases only the first character and leaves the rest unchanged.
            final char[] chars = productName.toCharArray();
            chars[0] = Character.toUpperCase(chars[0]);
            rebrandedProductName = new String(chars);
            build = 1007;
        } else {
            rebrandedProductName = productName;
            build = 1007;
        }

        // addFile opens the log file with a header such as "OPERA-CRASHLOG V1 Oupeng 12.3 1007
        // Android <abi>/<version>" followed by a blank line; the later sections are appended with
        // addToFile.
        sCrashLogSender.addFile(
                CrashExtrasProvider.getCrashlogFilename(),
                String.format("OPERA-CRASHLOG V1 %s %s %d Android %s/%s\n\n",
                        rebrandedProductName,
                        version,
                        build,
                        CrashExtrasProvider.getCpuAbi(),
                        CrashExtrasProvider.getAndroidVersionName()));
    }

    private static void sendCrashParameters() throws IOException {
        // Sent as form parameters, not as part of the log file.
        sCrashLogSender.addParameter("email", CrashExtrasProvider.getReporterEmail());
        sCrashLogSender.addParameter("url", CrashExtrasProvider.getLastOpenedShortUrl());
    }

    private static void sendExtraInfo() throws IOException {
        final String metadata = CrashExtrasProvider.getAllExtras();

        // Metadata is written under its own section header, followed by a newline.
        sCrashLogSender.addToFile("[metadata]\n" + metadata + "\n");
    }

    private static void sendMapsInfoList() throws IOException {

        StringBuilder maps = new StringBuilder();

        maps.append("[Used libraries]\n");

        AndroidMapInfo curInfo = AndroidCrashHandler.getMapInfoList();
        while (curInfo != null) {
            // One line per mapping, in hex with no prefix, for example "7f000000-7f001000 name".
            maps.append(String.format(Locale.US, "%x-%x %s\n",
                    curInfo.getStart(), curInfo.getEnd(), curInfo.getName()));
            curInfo = curInfo.getNext();
        }
        maps.append("\n");
        sCrashLogSender.addToFile(maps.toString());
    }

    private static void sendOpenTabs() throws IOException {
        final String openTabsUrlsString = CrashExtrasProvider.getOpenTabsUrlsString();

        sCrashLogSender.addToFile("[Open tabs]\n" + openTabsUrlsString + "\n\n");
    }

    private static void sendThreadInfo(AndroidCrashInfo crashInfo) throws IOException {
        StringBuilder content = new StringBuilder();
        // The thread id heads the section, followed by the concatenated Java header entries; null
        // info entries add nothing.
        content.append(String.format(Locale.US, "[Thread: %d]\n", crashInfo.getTid()));
        content.append("[[Java info]]\n");
        AndroidJavaThreadInfo curInfo = crashInfo.getJavaHeader();
        while (curInfo != null) {
            content.append((curInfo.getInfo() != null) ? curInfo.getInfo() : "");
            curInfo = curInfo.getNext();
        }
        sCrashLogSender.addToFile(content.toString());
    }

    private static void sendThreadRegisters(AndroidCrashInfo crashInfo) throws IOException {

        StringBuilder content = new StringBuilder();
        content.append("[[Registers]]\n");
        // The register text comes from the context's log message, which is deleted right after it
        // is appended. With no context or no message, only the section header is written.
        AndroidCrashContext crashContext = crashInfo.getCrashContext();

        if (crashContext != null) {
            AndroidLogMessage logMessage = crashContext.getLogMessage();
            if (logMessage != null) {
                content.append(logMessage.getMessage());
                logMessage.delete();
            }
        }

        sCrashLogSender.addToFile(content.toString());
    }
}
