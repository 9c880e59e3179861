/*
 * Makes RSA keys with the JDK's keytool, signs a tiny two-entry APK with each, and checks which
 * downloaded files a plugin accepts. One key's certificate is set as the app package's only
 * signature in the package manager's record. The APK signed with that key is taken; one signed
 * with another key is refused.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertPath;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A downloaded plugin APK is taken only when it is signed with the app's own certificate. */
@RunWith(RobolectricTestRunner.class)
public class PluginInstanceTest {
    /**
     * Keys and APKs go under a folder that JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs keytool as a child process to make a self-signed PKCS12 key pair, valid for two days,
     * under the given alias. It drains the merged output so the process cannot block on a full
     * pipe, waits for it, then loads the entry back with the same password.
     */
    private KeyStore.PrivateKeyEntry key(String name) throws Exception {
        File store = new File(tmp.getRoot(), name + ".p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", name, "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=" + name, "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret", "-keypass", "secret")
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        keytool.waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        return (KeyStore.PrivateKeyEntry) keys.getEntry(name, new KeyStore.PasswordProtection("secret".toCharArray()));
    }

    /**
     * Writes an unsigned zip with a manifest entry and a dex entry. It then signs it with
     * JarSigner, using the key's certificate as a one-element chain and CERT as the signer name,
     * which names the signature files.
     */
    private File signedApk(KeyStore.PrivateKeyEntry key) throws Exception {
        File unsigned = tmp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unsigned))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[]{3, 0, 8, 0});
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{'d', 'e', 'x', '\n'});
        }
        CertPath path = CertificateFactory.getInstance("X.509")
                .generateCertPath(Collections.singletonList((X509Certificate) key.getCertificate()));
        JarSigner signer = new JarSigner.Builder((PrivateKey) key.getPrivateKey(), path).signerName("CERT").build();
        // The nanoTime suffix gives each signed APK its own file, since this runs twice in one
        // test.
        File apk = new File(tmp.getRoot(), "barcode" + System.nanoTime() + ".apk");
        try (ZipFile in = new ZipFile(unsigned); FileOutputStream out = new FileOutputStream(apk)) {
            signer.sign(in, out);
        }
        return apk;
    }

    @Test
    public void onlyAnApkWithTheAppsCertificateIsTaken() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyStore.PrivateKeyEntry appKey = key("app");
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        // From here on, the package reports only the app key's encoded certificate as its
        // signature.
        info.signatures = new Signature[]{new Signature(appKey.getCertificate().getEncoded())};
        // A static field, so this folder stays set for later tests in the same sandbox.
        PluginController.pluginDir = tmp.getRoot();
        PluginInstance plugin = new PluginInstance();
        plugin.init("barcode.apk", activity, "action://barcode", false, "http://plugins.browser.example/barcode.apk", "100");

        // onDownloaded returns whether the file was taken: true for the app key, false for the
        // other key.
        assertTrue(plugin.onDownloaded(signedApk(appKey)));
        assertFalse(plugin.onDownloaded(signedApk(key("other"))));
    }
}
