package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public final class ShareUrlHandler implements IntentUrlHandler {

    private static ShareUrlHandler sInstance;

    public static ShareUrlHandler getInstance() {
        if (sInstance == null) {
            sInstance = new ShareUrlHandler();
        }
        return sInstance;
    }

    private ShareUrlHandler() {
    }

    @Override
    public final boolean tryHandleUrl(String url) {
        // Null or empty URLs are rejected before the prefix test.
        return !TextUtils.isEmpty(url) && url.startsWith("sharelink://share");
    }

    @Override
    public final boolean tryHandleIntentUrl(String url) {
        if (tryHandleUrl(url)) {
            try{
                Uri uri = Uri.parse(url);
                String title = uri.getQueryParameter("title");
                String text = uri.getQueryParameter("text");
                String img = uri.getQueryParameter("img_url");
                String link = uri.getQueryParameter("page_url");

                // append url
                if (!TextUtils.isEmpty(link)) {
                    // A non-empty page URL replaces the image URL that is appended to the text.
                    // Example: text=Hi, img_url=a.png and page_url=p give Hi p.
                    img = link;
                }
                text = text + " " + img;

                // bus broadcast
                EventBus.post(new ShareMessage(title, text));

                final String currentUrl = AppContext.getMainActivity().tabManager.getActiveTab().getUrl();
                EventBus.post(new ShareEvent("web_page", currentUrl));

                // Returns true only after both events are posted. Uri.getQueryParameter throws
                // UnsupportedOperationException for a non-hierarchical URI, in which case this
                // falls through and returns false.
                return true;
            } catch (UnsupportedOperationException ignored) {
            }
        }

        return false;
    }
}
