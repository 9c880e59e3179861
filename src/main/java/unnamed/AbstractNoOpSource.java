/*
 * Base for entries that only act as event sources: activating posts a SourceEvent carrying the
 * entry, URL matching, URL containment and editing are all reported false, and the id is fixed at
 * 0.
 */
package unnamed;

public abstract class AbstractNoOpSource extends AbstractEntry {

    @Override
    public final void activate() {
        EventBus.post(new SourceEvent(this));
    }

    @Override
    public final boolean matchesUrl(String url, boolean z) {
        return false;
    }

    @Override
    public final boolean containsUrl(String url) {
        return false;
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final int getId() {
        return 0;
    }

    /**
     * The label comes from BrowserApi.getStateString(), which takes no argument, so it does not
     * depend on this instance.
     */
    public final String getLabel() {
        BrowserApi.getInstance();
        int index = this.index;
        return BrowserApi.getStateString();
    }

    protected AbstractNoOpSource() {
        super(0);
    }
}
