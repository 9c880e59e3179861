/*
 * Sets up process-wide state at startup: it chooses and checks the native library set, narrows
 * file permissions, fills the settings defaults and registers pushed-content handlers. The
 * constructor reads command-line switches from a file first and may pause for a debugger. onCreate
 * then walks LibraryManager through a chain of choices: libraries bundled in the APK, then a
 * timestamp marker for this version, a preinstalled copy, a previously downloaded copy, and
 * finally the device ABIs. That chain sets the ready, stale, expected and installed fields that
 * needsUpdate reads afterwards. Defaults are put into SettingsManager's bundles in place, so reads
 * through getInt or getString come after the keys they depend on are put.
 */
package com.opera.android;

import android.app.Application;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;

import com.opera.android.crashhandler.AndroidNativeUtils;
import com.opera.android.crashhandler.CrashHandler;
import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.nio.charset.Charset;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BarPosition;
import unnamed.BrowserProxy;
import unnamed.ApkValidator;
import unnamed.ConfigManager;
import unnamed.ContentType;
import unnamed.DeviceType;
import unnamed.ExpectedLibsInfo;
import unnamed.FileUtils;
import unnamed.ImageQuality2;
import unnamed.InstalledLibsInfo;
import unnamed.LibraryManager;
import unnamed.ProductInfo;
import unnamed.PushedContentManager;
import unnamed.RunningState;
import unnamed.SavedPageManager;
import unnamed.SoftInputManager;
import unnamed.SplashScreenLoader;

public class OperaApplication extends Application {

    /**
     * Static flag written by setLibrariesLoaded and read by getLibrariesLoaded; onCreate does not
     * touch it.
     */
    private static boolean librariesLoaded = false;
    private static final String[] pakFileNames = {
            "opera.pak",
            "en-US.pak"
    };
    /**
     * Set once when the class is initialised, so it records roughly when the process started.
     * Because it comes from System.nanoTime, it only means something as a difference against later
     * nanoTime readings.
     */
    public static final long startNanos = System.nanoTime();

    public OperaApplication() {
        // ConfigManager is a singleton, so the file is read only when no instance exists yet; an
        // earlier initialiser takes precedence.
        if (!ConfigManager.hasInstance()) {
            ConfigManager.initFromFile("/data/local/tmp/content-shell-command-line");
        }
        // This runs in the constructor, before onCreate, so a debugger that attaches here sees the
        // whole startup sequence.
        if (ConfigManager.getInstance().hasSwitch("wait-for-java-debugger")) {
            Debug.waitForDebugger();
        }
    }

    public static void setLibrariesLoaded() {
        librariesLoaded = true;
    }

    public static boolean getLibrariesLoaded() {
        return librariesLoaded;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setAppContext(getApplicationContext());
        AppContext.setAppContext(this);
        // The singleton whose fields this method fills in; the two needsUpdate checks further down
        // read the result.
        LibraryManager libraryManager = LibraryManager.getInstance();
        String activeAbi = null;
        // ready is true only when the assets report no supported ABI and libopera.so is already
        // among the app's native files.
        libraryManager.ready = !LibraryManager.hasSupportedAbi(getAssets())
                && AppContext.hasNativeFile(this, "libopera.so");
        // cpuAbi is non-null when the assets hold a libopera.so for some ABI.
        libraryManager.cpuAbi = LibraryManager.findLibPathForAbi(getAssets(), "libopera.so");
        libraryManager.dataDir = getDir("downloaded_libs", 0);
        // With either source present, downloaded copies are not used.
        if (libraryManager.ready || libraryManager.cpuAbi != null) {
            // No downloaded libraries are needed; clear the download directory.
            LibraryManager.clearDirectory(libraryManager.dataDir);
        } else {
            // The marker name embeds versionCode and last update time; for example, version 42
            // with update time 1000 gives lib_timestamp-42-1000. An upgrade changes the name, so a
            // marker left by an older build no longer matches.
            libraryManager.tempFile = new File(libraryManager.dataDir,
                    "lib_timestamp-" + AppContext.getPackageInfo2(this).versionCode + "-" + AppContext.getLastUpdateTime(this));
            boolean restored = false;
            // A marker for this exact version means the library choice was already settled. Its
            // text is taken as the ABI, and stale is set so the other probes are skipped.
            if (libraryManager.tempFile.exists()) {
                libraryManager.stale = true;
                activeAbi = FileUtils.readFileToString(libraryManager.tempFile, Charset.defaultCharset());
            } else {
                // No marker exists for this version, so markers from older versions are removed
                // before probing.
                libraryManager.deleteTimestamps();
                // Check for and restore preinstalled libraries.
                File preinstalledInfoFile = new File(libraryManager.dataDir, "preinstalled_libs.json");
                // Preinstalled copies sit beside the live lib and pak files with a .pre suffix and
                // are moved into place only after the checks below pass.
                File preinstalledLibFile = new File(libraryManager.getLibFile().getPath() + ".pre");
                File preinstalledPakFile = new File(libraryManager.getPakFile().getPath() + ".pre");
                if (preinstalledInfoFile.exists()) {
                    // The info file must be at least as new as both .pre files; an older info file
                    // may describe different binaries, so the restore is not attempted.
                    if (preinstalledInfoFile.lastModified() >= preinstalledLibFile.lastModified()
                            && preinstalledInfoFile.lastModified() >= preinstalledPakFile.lastModified()) {
                        InstalledLibsInfo installed = InstalledLibsInfo.parse(
                                FileUtils.readFileToString(preinstalledInfoFile, Charset.defaultCharset()));
                        if (installed != null) {
                            ExpectedLibsInfo expected = LibraryManager.loadExpectedLibs(
                                    getAssets(), installed.abi);
                            // The parsed info must equal what the assets expect for its ABI. The
                            // lib file is renamed before the pak file, and restored is set only if
                            // both renames succeed.
                            if (installed.equals(expected)
                                    && preinstalledLibFile.renameTo(libraryManager.getLibFile())) {
                                if (preinstalledPakFile.renameTo(libraryManager.getPakFile())) {
                                    libraryManager.expected = expected;
                                    libraryManager.saveInstalledLibs();
                                    libraryManager.verifyFile(expected.abi);
                                    libraryManager.installed = installed;
                                    restored = true;
                                }
                            }
                        }
                    }
                    // The info file is deleted whatever the outcome, so a restore is tried at most
                    // once. When the restore did not complete, the .pre files are deleted as well.
                    preinstalledInfoFile.delete();
                    if (!restored) {
                        preinstalledLibFile.delete();
                        preinstalledPakFile.delete();
                    }
                }
                // A successful restore is treated like a found marker and skips the download
                // probing.
                if (restored) {
                    libraryManager.stale = true;
                } else {
                    File installedInfoFile = new File(libraryManager.dataDir, "installed_libs.json");
                    if (installedInfoFile.exists()) {
                        // Same freshness rule as for preinstalled files: the JSON must not be
                        // older than the lib or pak file it describes.
                        if (installedInfoFile.lastModified() >= libraryManager.getLibFile().lastModified()
                                && installedInfoFile.lastModified() >= libraryManager.getPakFile().lastModified()) {
                            libraryManager.installed = InstalledLibsInfo.parse(
                                    FileUtils.readFileToString(installedInfoFile, Charset.defaultCharset()));
                            // Info that cannot be parsed is deleted. Info that parses but names an
                            // ABI with no expected libs in the assets is ignored, and the file is
                            // kept.
                            if (libraryManager.installed == null) {
                                installedInfoFile.delete();
                            } else {
                                if (!LibraryManager.hasExpectedLibs(getAssets(), libraryManager.installed.abi)) {
                                    libraryManager.installed = null;
                                }
                            }
                        } else {
                            installedInfoFile.delete();
                        }
                    }
                    // activeAbi stays null when no usable installed info exists, which triggers
                    // the fallback below.
                    activeAbi = libraryManager.installed != null ? libraryManager.installed.abi : null;
                }
            }
            if (!restored) {
                AssetManager assets = getAssets();
                // Fall back to the device ABIs when the chosen one has no libraries.
                if (activeAbi == null || !LibraryManager.hasExpectedLibs(assets, activeAbi)) {
                    // CPU_ABI is preferred when the assets have expected libs for it. CPU_ABI2 is
                    // taken without that check, so expected may come back null, which is why it is
                    // null-checked below.
                    if (LibraryManager.hasExpectedLibs(assets, Build.CPU_ABI)) {
                        activeAbi = Build.CPU_ABI;
                    } else {
                        activeAbi = Build.CPU_ABI2;
                    }
                }
                libraryManager.expected = LibraryManager.loadExpectedLibs(assets, activeAbi);
                // When the installed info already matches what the assets expect for this ABI, the
                // downloaded libraries are current.
                if (libraryManager.expected != null && libraryManager.expected.equals(libraryManager.installed)) {
                    libraryManager.stale = true;
                    libraryManager.verifyFile(activeAbi);
                }
                // Stale with no installed info happens when a marker was found, because that path
                // never reads installed_libs.json. In that case expected is copied into installed
                // so the two compare equal.
                if (libraryManager.stale && libraryManager.expected != null
                        && libraryManager.installed == null) {
                    // Consider the current/previous APK to be "installed".
                    libraryManager.installed = new InstalledLibsInfo(
                            libraryManager.expected);
                }
            }
        }
        // needsUpdate depends on the fields set above, so this must come after the library
        // probing.
        if (libraryManager.needsUpdate()) {
            getApplicationContext();
            BrowserProxy.load();
        }

        /* Files created from here on are accessible to the owner only (umask 077) */
        try {
            // The crash handler's native library must be loaded before setUmask, which is native;
            // native libraries load from the app's library directory.
            AppContext.initLibraryDir(this);
            CrashHandler.loadLibrary();
            // Any Throwable from this block is swallowed, so startup continues even if the native
            // crash library cannot load.
            AndroidNativeUtils.setUmask(63);
        } catch (Throwable e) {
        }

        ProductInfo.name = "opera";
        SettingsManager instance = SettingsManager.getInstance();
        // Stored values live in the user_settings preferences; defaults and volatileDefaults are
        // fresh bundles, rebuilt on every start.
        instance.preferences = getSharedPreferences("user_settings", 0);
        instance.defaults = new Bundle();
        instance.volatileDefaults = new Bundle();
        instance.defaults.putInt("eula_accepted", 0);
        instance.defaults.putInt("version_code", 0);
        instance.defaults.putString("version_name", "");
        // This value is overwritten further down by a placement that depends on the menu key.
        instance.defaults.putInt("navigation_bar_placement", BarPosition.TOP.ordinal());
        instance.defaults.putInt("compression", 1);
        instance.defaults.putInt("accept_cookies", 1);
        instance.defaults.putInt("geolocation", 1);
        instance.defaults.putInt("javascript", 1);
        // Enums are stored by ordinal, so reordering the constants of ImageQuality2, DeviceType,
        // BarPosition or RunningState changes what existing stored values mean.
        instance.defaults.putInt("image_mode", ImageQuality2.MEDIUM.ordinal());
        instance.defaults.putInt("user_agent", DeviceType.MOBILE.ordinal());
        instance.defaults.putInt("permissions_restricted", 0);
        instance.defaults.putString("install_referrer", "");
        instance.defaults.putInt("text_wrap", 0);
        // These list keys default to null rather than an empty array, unlike
        // migrated_bookmark_folders_id_set.
        instance.defaults.putStringArray("geolocation_allow_list", null);
        instance.defaults.putStringArray("geolocation_deny_list", null);
        instance.defaults.putStringArray("fullscreen_allow_list", null);
        instance.defaults.putStringArray("fullscreen_deny_list", null);
        instance.defaults.putStringArray("user_media_allow_list", null);
        instance.defaults.putStringArray("user_media_deny_list", null);
        instance.defaults.putStringArray("quota_allow_list", null);
        instance.defaults.putStringArray("quota_deny_list", null);
        instance.defaults.putStringArray("discover_removed_category_list", null);
        instance.defaults.putString("discover_selected_category", "top");
        instance.defaults.putString("discover_selected_country", "");
        instance.defaults.putString("discover_selected_language", "");
        instance.defaults.putString("installation_id", "");
        instance.defaults.putInt("push_content_succeeded", 0);
        instance.defaults.putInt("displayed_stable_product_dialog", 0);
        instance.defaults.putInt("welcome_dialog_dismissed", 0);
        instance.defaults.putInt("downloads_disposition", RunningState.BACKGROUND.ordinal());
        File defaultDir = ApkValidator.getDownloadDirectory();
        // Uses "/" when ApkValidator finds no download directory.
        instance.defaults.putString("downloads_location", defaultDir != null ? defaultDir.getAbsolutePath() : "/");
        instance.defaults.putInt("turbo_wifi_enable", 0);
        instance.defaults.putInt("preload", 1);
        instance.defaults.putInt("ad_filter_webpage_ads_and_block_popups", 1);
        instance.defaults.putInt("full_screen_hide_status_bar", 0);
        instance.defaults.putInt("settings_clear_history", 1);
        instance.defaults.putInt("settings_clear_search_history", 1);
        instance.defaults.putInt("settings_clear_cache_data", 1);
        instance.defaults.putInt("settings_clear_cookies_and_data", 0);
        instance.defaults.putInt("settings_clear_saved_passwords", 0);
        instance.defaults.putInt("settings_clear_recently_closed_tab", 1);
        instance.defaults.putInt("preload_show_toast", 1);
        instance.defaults.putInt("night_mode", 0);
        instance.defaults.putInt("private_mode", 0);
        instance.defaults.putInt("ad_filter_count", 0);
        instance.defaults.putInt("exit_never_notify", 0);
        instance.defaults.putInt("exit_clear_history", 0);
        instance.defaults.putInt("button_paging_up_down", 0);
        instance.defaults.putInt("click_paging_up_down", 0);
        instance.defaults.putInt("has_used_click_paging", 0);
        instance.defaults.putInt("volume_paging_up_down", 0);
        instance.defaults.putInt("hide_bottom_navigation_bar", 0);
        instance.defaults.putString("pushed_splash_path", "");
        instance.defaults.putInt("create_savedpage_spdl", 0);
        instance.defaults.putString("savedpage_spdl_icon_name", "");
        String pageFolder = SavedPageManager.getDefaultFolder();
        instance.defaults.putString("savedpage_folder", pageFolder);
        instance.defaults.putInt("savedpage_folder_changed", 0);
        instance.defaults.putLong("on_pause_time", 0L);
        instance.defaults.putInt("wicp_enabled", 0);
        instance.defaults.putInt("wicp_geoloc_included", 0);
        instance.defaults.putInt("progress_no_image_trick_enabled", 1);
        // These reads come after the version_code and version_name defaults are put, so an install
        // with nothing stored sees 0 and the empty string.
        instance.storedVersionCode = instance.getInt("version_code");
        instance.storedVersionName = instance.getString("version_name");
        instance.defaults.putInt("brightness_dialog_introduced", 0);
        instance.defaults.putInt("screen_rotation", 0);
        instance.defaults.putInt("tab_manager_open_mode", 1);
        instance.defaults.putInt("tab_manager_most_tab_count", 0);
        instance.defaults.putInt("use_ssr", 0);
        instance.defaults.putInt("load_images", 1);
        instance.defaults.putInt("webview_font_size_index", 100);
        instance.defaults.putInt("wifi_auto_update", 1);
        instance.defaults.putInt("download_tip", 1);
        instance.defaults.putInt("only_enable_download_in_wifi", 1);
        instance.defaults.putInt("barcode_first_time", 1);
        instance.defaults.putInt("download_confirm", 1);
        instance.defaults.putInt("download_install", 1);
        instance.defaults.putInt("download_pcs", 0);
        // These three keys go into volatileDefaults, not defaults.
        instance.volatileDefaults.putInt("download_wifi_only", 1);
        instance.volatileDefaults.putInt("download_all_done", 1);
        instance.volatileDefaults.putInt("has_downloading_task", 0);
        instance.defaults.putInt("download_not_wifi_alert", 1);
        instance.defaults.putInt("ge_spdl_added", 0);
        instance.defaults.putInt("auto_sync", 1);
        instance.defaults.putInt("auto_sync_only_wifi", 0);
        instance.defaults.putInt("pushed_relative_order_changed", 0);
        instance.defaults.putInt("gesture_navigation", 1);
        instance.defaults.putInt("current_start_page_id", 1);
        instance.defaults.putInt("server_start_page_id", -1);
        // A device with a menu key gets the bar at the bottom, otherwise at the top. This replaces
        // the default put earlier.
        int newPlacement = AppUtils.hasMenuKey(this) ? BarPosition.BOTTOM.ordinal() : BarPosition.TOP.ordinal();
        instance.defaults.putInt("navigation_bar_placement", newPlacement);
        // On the first run after an upgrade, if load_images reads false and the image quality is
        // NO_IMAGES, load_images is written as 0 and the quality is reset to MEDIUM. This moves
        // the no-images choice out of the quality setting and into the separate flag. It relies on
        // the load_images default already being put.
        if (instance.isFirstRunAfterUpgrade(this) && !instance.getBoolean("load_images")) {
            ImageQuality2 q = instance.getImageQuality();
            if (q == ImageQuality2.NO_IMAGES) {
                instance.setInt("load_images", 0);
                instance.setImageQuality(ImageQuality2.MEDIUM);
            }
        }
        instance.defaults.putLong("selected_wallpaper", 0L);
        instance.defaults.putString("selected_theme", "{}");
        instance.defaults.putInt("add_fav_notify", 0);
        instance.defaults.putInt("add_fav_last_update_token", -1);
        instance.defaults.putString("add_fav_last_update_date", "");
        instance.defaults.putInt("sync_delete_pushed_favorite", 1);
        instance.defaults.putLong("last_migrated_time", 0L);
        instance.defaults.putInt("last_migrated_status", 0);
        instance.defaults.putStringArray("migrated_bookmark_folders_id_set", new String[0]);
        instance.defaults.putInt("user_defined_favorite_activation_threshold", 5);
        instance.defaults.putInt("search_engine_notification", 1);
        instance.defaults.putStringArray("oversea_accelerated_site_white_list", null);
        instance.defaults.putInt("turbo_connection_expired_in_background", 300);
        instance.defaults.putInt("turbo_connection_expired_on_screen_off", 180);
        instance.defaults.putBoolean("battery_save_mode", false);
        try {
            // Every exception from crash handler setup is caught, so startup goes on without it.
            CrashHandler.crashHandlerInit(this);
        } catch (IllegalStateException e) {
        } catch (Throwable e) {
        }

        if (libraryManager.needsUpdate()) {
            BrowserProxy.getInstance();
            getApplicationContext();
            String[] pakFiles = pakFileNames;
        }
        // PushedContentManager.init must run before its instance field is used for the
        // registrations below.
        SoftInputManager.init(this);
        PushedContentManager.init(this);
        // Splash and favorites content are each handled by their own loader singleton, registered
        // with a null third argument.
        PushedContentManager.instance.register(ContentType.SPLASH, SplashScreenLoader.getInstance(), null);
        PushedContentManager.instance.register(ContentType.FAVORITES, unnamed.FavoritesManager.getInstance(), null);
    }
}
