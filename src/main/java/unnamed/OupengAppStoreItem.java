/*
 * Suggestion entry for an app-store item, carrying its metadata, icon, download state and kind in
 * public fields. getUrl returns the package name, while getDisplayUrl returns the url field. The
 * item cannot be removed and reports level as its position.
 */
package unnamed;

import android.graphics.Bitmap;

public final class OupengAppStoreItem extends Suggestion {

    private int level;

    public String author;

    public String category;

    public DownloadState2 state;

    public BaseItem detail;

    public Bitmap icon;

    public String packageName;

    public String title;

    public String url;

    public String version;

    public String summary;

    public ItemKind kind;

    @Override
    public SuggestionType getType() {
        return SuggestionType.OUPENG_APPSTORE;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return packageName;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public int getPosition() {
        return level;
    }

    @Override
    public String getDisplayUrl() {
        return url;
    }

    protected OupengAppStoreItem() {
        super(false);
    }
}
