/*
 * Parses pushed or stored top-URL XML into three lookups: items by lower-cased domain, a title
 * search index and a keyword map. Parsing always builds into the pending fields, and applyPending
 * then swaps them into urls, domains and keywords. A failed parse therefore leaves the active
 * index as it was. search reads only the active host store.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.base.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.TopUrl.ItemData;

public final class TopUrlManager implements ContentValidator {
	/**
	 * The pending fields are null until the first successful parse, so applyPending must only
	 * follow one.
	 */
	HostKeyedStore pendingUrls;
	SearchIndex pendingDomains;
	Map pendingKeywords;
	HostKeyedStore urls;
	SearchIndex domains;
	Map keywords;
	private static TopUrlManager INSTANCE;

	static {
		TopUrlManager.INSTANCE = new TopUrlManager();
	}

	private TopUrlManager() {
		super();
		this.urls = new HostKeyedStore();
		this.domains = new SearchIndex();
		this.keywords = new TreeMap();
	}

	public static TopUrlManager getInstance() {
		return TopUrlManager.INSTANCE;
	}

	private static List parseTopUrls(final XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
		final List list = new ArrayList();
		// Requires the parser to sit on a topurl start tag (event 2).
		xmlPullParser.require(2, null, "topurl");
		final String title = xmlPullParser.getAttributeValue(null, "title");
		if(TextUtils.isEmpty(title)) {
			// An entry with no title, or with a level outside 0 to 4, yields nothing. Its url
			// children are then skipped by the caller's loop, which only reacts to topurl tags.
			return list;
		}
		// A missing or non-numeric level throws NumberFormatException, which fails the whole parse
		// in parseStream.
		final int level = Integer.parseInt(xmlPullParser.getAttributeValue(null, "level"));
		if(level < 0 || level > 4) {
			return list;
		}
		final String keyword = xmlPullParser.getAttributeValue(null, "keyword");
		int urlIndex = 0;
		while(true) {
			xmlPullParser.next();
			if(xmlPullParser.getEventType() == 2 && "url".equals(xmlPullParser.getName())) {
				String url = xmlPullParser.getAttributeValue(null, "ori");
				final String destUrl = xmlPullParser.getAttributeValue(null, "dest");
				final String originalUrl = xmlPullParser.getAttributeValue(null, "originalUrl");
				// The originalUrl attribute is added as a query parameter unless ori already
				// carries one.
				if(!TextUtils.isEmpty(originalUrl) && url.indexOf("originalUrl=") == -1) {
					url = UrlEncoder.appendParam(url, "originalUrl", originalUrl);
				}
				// only the first url of an entry is indexed
				list.add(new ItemData(title, destUrl, url, 4 - level, keyword, urlIndex == 0));
				// Counts the urls within this entry so that only index 0 is flagged. The level was
				// passed inverted: level 0 as 4 and level 4 as 0.
				urlIndex++;
			}
			// Event 3 is END_TAG; the loop ends at this entry's closing topurl tag.
			if("topurl".equals(xmlPullParser.getName()) && xmlPullParser.getEventType() == 3) {
				return list;
			}
		}
	}

	/**
	 * Rebuilds all three pending lookups from scratch. Every item goes into the host store, but
	 * only flagged items reach the title index and the keyword map.
	 */
	private synchronized void buildIndex(final List items) {
		this.pendingUrls = new HostKeyedStore();
		this.pendingDomains = new SearchIndex();
		this.pendingKeywords = new TreeMap();
		for(final Object o : items) {
			final ItemData item = (ItemData)o;
			this.pendingUrls.put(item.domain.toLowerCase(Locale.US), item);
			if(item.indexed) {
				if(!TextUtils.isEmpty(item.title)) {
					this.pendingDomains.add(item.title, item);
				}
				if(!TextUtils.isEmpty(item.keywords)) {
					// Keywords are split on commas without trimming, and each maps to its items in
					// list order; the TreeMap keeps the keywords sorted.
					for(final String s : item.keywords.split(",")) {
						final List list = (List)this.pendingKeywords.get(s);
						if(list == null) {
							final List newList = new ArrayList();
							newList.add(item);
							this.pendingKeywords.put(s, newList);
						}
						else {
							list.add(item);
						}
					}
				}
			}
		}
	}

	/**
	 * Expects a TopUrls root whose displayCount sets the suggestion limit before any entry is
	 * read, so a missing count fails the parse. Any XML, IO or number error returns false before
	 * buildIndex runs, leaving the pending and active lookups untouched.
	 */
	private boolean parseStream(final InputStream inputStream) {
		boolean b = false;
		try {
			final XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
			pullParser.setInput(inputStream, "UTF-8");
			pullParser.require(0, null, null);
			pullParser.next();
			pullParser.require(2, null, "TopUrls");
			SuggestionAdapter2.setMaxSuggestions(Integer.parseInt(pullParser.getAttributeValue(null, "displayCount")));
			final List list = new ArrayList();
			do {
				pullParser.next();
				if(pullParser.getEventType() == 2 && "topurl".equals(pullParser.getName())) {
					list.addAll(parseTopUrls(pullParser));
				}
			}
			while(!"TopUrls".equals(pullParser.getName()) || pullParser.getEventType() != 3);
			this.buildIndex(list);
			b = true;
		}
		catch(XmlPullParserException | IOException | NumberFormatException ex) {}
		return b;
	}

	// Makes the index built by the last successful parse the active one.
	static void applyPending(final TopUrlManager manager) {
		manager.urls = manager.pendingUrls;
		manager.domains = manager.pendingDomains;
		manager.keywords = manager.pendingKeywords;
	}

	/**
	 * Entries whose domain starts with the query.
	 */
	public final synchronized List search(final String query) {
		return this.urls.getByPrefix(query.toLowerCase(Locale.US));
	}

	/**
	 * Pushed top URLs are taken only if they parse; the new index is swapped in on the UI thread.
	 */
	@Override
	public final boolean validate(final byte[] array) {
		final boolean parsed = this.parseStream(new ByteArrayInputStream(array));
		if(parsed) {
			ThreadUtils.runOnUiThread(() -> applyPending(this));
		}
		return parsed;
	}

	/**
	 * Reads the stored config file. A failure to open or parse it returns false, and the stream is
	 * closed either way.
	 */
	final boolean loadTopUrls() {
		FileInputStream openStream = null;
		try {
			openStream = PushedContentManager.instance.openConfigStream(ContentType.TOP_URLS);
			return this.parseStream(openStream);
		}
		catch(Exception ex) {
			return false;
		}
		finally {
			CommonUtils.closeAllQuietly(new Closeable[] { openStream });
		}
	}
}
