/*
 * Retries the manifest request on connectivity events while the loader still has no manifest file.
 * A request goes out only when the event reports both connected and available. With retryCount
 * starting at 0 and checked with <= 20, at most 21 requests are made this way. manifestExists is
 * checked again only while it is false, so once it is true it stays true.
 */
package unnamed;

final class ManifestRetryListener {
    final ManifestLoader loader;

    ManifestRetryListener(ManifestLoader loader) {
        this.loader = loader;
    }

    @Subscribe
    public final void onConnectivityChanged(ConnectivityEvent2 event) {
        if (this.loader.retryCount <= 20) {
            if (!this.loader.manifestExists) {
                this.loader.manifestExists = this.loader.manifestFile.exists();
            }
            if (event.connected && event.available && !this.loader.manifestExists) {
                this.loader.requestManifest();
                ManifestLoader manifestLoader = this.loader;
                manifestLoader.retryCount++;
            }
        }
    }
}
