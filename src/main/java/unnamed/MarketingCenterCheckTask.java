/*
 * Task whose run forces MarketingCenter and ExternalMarketingManager to initialize, performing
 * their startup work.
 */
package unnamed;

final class MarketingCenterCheckTask extends Task {
    MarketingCenterCheckTask(TaskId id) {
        super(id);
    }

    @Override
    public final void run() {
        MarketingCenter.getInstance();
        ExternalMarketingManager.getInstance();
    }
}
