/*
 * Models one configured search engine. It builds query URLs from a %s template, schedules
 * debounced suggestion fetches through SuggestionFetcher, and resolves its icon through a shared
 * bitmap cache. Its suggestion provider is created lazily from the host of its query URL. The
 * manager builds instances from XML or as a built-in default, and ApplyEnginesTask reads
 * openInNewTab and searchUrlBase to set the manager's shared suggestion override.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lanvavik.browser.turbo.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

final class SearchEngine implements SearchProvider {
	private final Map resourceFiles;
	private final SearchScope scope;
	private final String name;
	private final String queryUrl;
	private final String id;
	private final boolean enabled;
	private SuggestionProvider suggestionProvider;
	final SearchEngineManager manager;
	final boolean openInNewTab;
	final String searchUrlBase;

	SearchEngine(SearchEngineManager manager, String id, String name, String queryUrl, String searchUrlBase, Map resourceFiles, boolean enabled, boolean openInNewTab, SearchScope scope) {
		suggestionProvider = null;
		this.manager = manager;
		this.id = id;
		this.name = name;
		this.queryUrl = queryUrl;
		this.searchUrlBase = searchUrlBase;
		this.resourceFiles = resourceFiles;
		this.enabled = enabled;
		this.openInNewTab = openInNewTab;
		this.scope = scope;
	}

	@Override
	public final Drawable getIcon(Resources resources) {
		return getSelectedIcon(resources);
	}

	/**
	 * The title is the normalized id, which is the key persisted for selections and history;
	 * getKey returns the name instead.
	 */
	@Override
	public final String getTitle() {
		return id;
	}

	@Override
	public final String getQueryUrl(String searchString, boolean isOmniBarSearch) {
		try {
			if (isOmniBarSearch && !TextUtils.isEmpty(searchString.trim())) {
				BrowserApi.getInstance();
				BrowserApi.addSearchTerm(searchString);
			}

			return queryUrl.replace("%s", URLEncoder.encode(searchString, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Log.e("SearchEngineManager", "Exception occur when encoding search string " + searchString + ", e = " + e);
			return "";
		}
	}

	@Override
	public final void fetchSuggestions(String query, SuggestionCallback callback) {
		String searchUrlBase = this.searchUrlBase;
		SuggestionProvider suggestionProvider = getSuggestionProvider();
		// The shared override replaces this engine's template and provider only when both of them
		// are present.
		if (!TextUtils.isEmpty(SearchEngineManager.selectedEngineId) && SearchEngineManager.selectedProvider != null) {
			searchUrlBase = SearchEngineManager.selectedEngineId;
			suggestionProvider = SearchEngineManager.selectedProvider;
		}

		if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(searchUrlBase) && suggestionProvider != null) {
			// Uri.encode percent-encodes, so the template x#{query} with "a b" gives xa%20b; the
			// delayed request replaces any pending one.
			String fullQueryUrl = searchUrlBase.replace("#{query}", Uri.encode(query));
			SuggestionFetcher.requestSuggestions(fullQueryUrl, suggestionProvider, callback);
		} else {
			// With no query, template or provider, any pending fetch is dropped and an empty
			// result is posted, so this path also answers asynchronously.
			SuggestionFetcher.cancelPending();
			SearchEngineManager.mainHandler.post(new EmptySuggestionTask(this, callback));
		}

	}

	@Override
	public final boolean supports(SearchScope guiIn) {
		return scope.includes(guiIn);
	}

	/**
	 * Takes the file name under the resource key icon and tries the cache keyed by its resolved
	 * path. Failing that, it decodes the file as ARGB_8888 and caches it when a path exists; the
	 * last resort is the bundled default drawable.
	 */
	@Override
	public final Drawable getSelectedIcon(Resources resources) {
		String iconFileName = (String) resourceFiles.get("icon");
		String iconPath = iconFileName == null ? null : PushedContentManager.instance.getResPath(ContentType.SEARCH_ENGINES, iconFileName);
		Drawable bitmapDrawable = null;
		StringKey key = null;
		if (iconPath != null) {
			key = new StringKey(iconPath);
			BitmapContent bitmapContent = (BitmapContent) ResourceCache.getInstance().get(key);
			if (bitmapContent != null)
				bitmapDrawable = new BitmapDrawable(resources, bitmapContent.bitmap);

		}

		if (bitmapDrawable == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapUtils.decodeFileWithOptions(iconPath, options);
			if (bitmap != null) {
				bitmapDrawable = new BitmapDrawable(resources, bitmap);
				if (key != null)
					ResourceCache.getInstance().put(key, new BitmapContent(bitmap));
			}
		}

		if (bitmapDrawable == null)
			bitmapDrawable = resources.getDrawable(R.drawable.default_search_icon);

		return bitmapDrawable;
	}

	@Override
	public final String getKey() {
		return name;
	}

	@Override
	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Created on first need and then reused; it stays null, and is retried on later calls, while
	 * either URL is empty or the host matches no known parser.
	 */
	public final SuggestionProvider getSuggestionProvider() {
		if (suggestionProvider == null && !TextUtils.isEmpty(queryUrl) && !TextUtils.isEmpty(searchUrlBase)) {
			suggestionProvider = SearchEngineManager.createSuggestionProvider(Uri.parse(queryUrl).getHost());
		}

		return suggestionProvider;
	}
}
