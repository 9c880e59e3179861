/*
 * Wraps whichever X509 trust manager the platform's default TrustManagerFactory supplies for the
 * system trust store, and forwards client and server checks to it. If none could be obtained,
 * every check fails with a CertificateException and no issuers are reported.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Delegates certificate checks to the platform's default trust manager
final class DefaultTrustManager implements X509TrustManager {
    private final X509TrustManager platformManager;

    DefaultTrustManager() {
        X509TrustManager found = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            // Only the first X509TrustManager in the array is kept; any later ones are ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
        } catch (GeneralSecurityException e) {
            // Without a platform trust manager every check below fails
        }
        // Stays null if the factory threw or returned no X509TrustManager.
        platformManager = found;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platformManager == null) {
            throw new CertificateException("No trust manager available");
        }
        platformManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platformManager == null) {
            throw new CertificateException("No trust manager available");
        }
        platformManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // An empty array rather than null when no platform manager exists.
        return platformManager == null ? new X509Certificate[0] : platformManager.getAcceptedIssuers();
    }
}
