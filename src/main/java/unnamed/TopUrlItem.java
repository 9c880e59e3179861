/*
 * Suggestion for a top URL. Title, URL and display URL are read from info, and the position from
 * rank. Because it is not removable, SuggestionController.updateQuery drops it on every new query.
 */
package unnamed;

public final class TopUrlItem extends Suggestion {
    //标题和url
    private TopUrl.ItemData info;
    private int rank;

    @Override
    public SuggestionType getType() {
        return SuggestionType.OUPENG_TOPURL;
    }

    @Override
    public String getTitle() {
        return this.info.title;
    }

    @Override
    public String getUrl() {
        return this.info.url;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public int getPosition() {
        return this.rank;
    }

    @Override
    public String getDisplayUrl() {
        return this.info.displayUrl;
    }

    protected TopUrlItem() {
        super(false);
    }
}
