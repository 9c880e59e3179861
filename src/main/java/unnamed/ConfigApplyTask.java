/*
 * Runnable that hands a parsed MarketingConfig to ExternalMarketingManager.saveDialogState, so
 * validate can move that work onto the UI thread.
 */
package unnamed;

final class ConfigApplyTask implements Runnable {
    final ExternalMarketingManager manager;
    final MarketingConfig config;

    ConfigApplyTask(ExternalMarketingManager manager, MarketingConfig config) {
        this.manager = manager;
        this.config = config;
    }

    @Override
    public final void run() {
        manager.saveDialogState(config);
    }
}
