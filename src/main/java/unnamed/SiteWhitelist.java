/*
 * Holds a process-wide whitelist of accelerated sites, filled from pushed XML config and queried
 * per host name. Parsing the config posts an AcceleratedSiteSaveTask that resets the four sets.
 * isAccelerated treats rejectedSites, matchedSites and the compiled sitePatterns as caches, and
 * drains pending entries from acceleratedSites only when all of them miss.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SiteWhitelist implements ContentValidator {
	private static final Pattern WILDCARD_PATTERN;
	private static final Pattern DOT_PATTERN;
	private static final Pattern QUESTION_PATTERN;
	private static final Pattern STAR_PATTERN;
	private static SiteWhitelist INSTANCE;
	/**
	 * Configured entries not yet examined; isAccelerated removes each one as it sorts it into
	 * matchedSites or sitePatterns.
	 */
	public final Set acceleratedSites;
	public final Set matchedSites;
	final Set sitePatterns;
	/**
	 * Hosts already found not to match; in this code only AcceleratedSiteSaveTask clears it, when
	 * the list changes.
	 */
	public final Set rejectedSites;

	static {
		WILDCARD_PATTERN = Pattern.compile("[*?]");
		DOT_PATTERN = Pattern.compile("\\.");
		QUESTION_PATTERN = Pattern.compile("\\?");
		STAR_PATTERN = Pattern.compile("\\*");
		SiteWhitelist.INSTANCE = new SiteWhitelist();
	}

	private SiteWhitelist() {
		super();
		this.acceleratedSites = new HashSet();
		this.matchedSites = new HashSet();
		this.sitePatterns = new HashSet();
		this.rejectedSites = new HashSet();
		// The list saved from the last pushed config, which a config unchanged since does not post again.
		this.acceleratedSites.addAll(SettingsManager.getInstance().getStringSet("oversea_accelerated_site_white_list"));
	}

	public static SiteWhitelist getInstance() {
		return SiteWhitelist.INSTANCE;
	}

	private static boolean parseConfig(final InputStream inputStream) throws IOException, XmlPullParserException {
		final XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
		pullParser.setInput(inputStream, "UTF-8");
		// Event types follow XmlPullParser: 1 ends the document and 2 starts a tag.
		for(int eventType = pullParser.getEventType(); eventType != 1; eventType = pullParser.next()) {
			if(eventType == 2) {
				final String name = pullParser.getName();
				// Only AcceleratedSites elements are acted on; other tags, OverseaConfig included,
				// are passed over.
				if(!"OverseaConfig".equals(name) && "AcceleratedSites".equals(name)) {
					final SiteWhitelist instance = getInstance();
					// A missing or non-true enabled attribute yields false and leaves the set
					// empty, which clears the whitelist once it is saved.
					final boolean enabled = Boolean.parseBoolean(pullParser.getAttributeValue(null, "enabled"));
					final HashSet<String> set = new HashSet<String>();
					if(enabled) {
						// Entries are comma separated and trimmed; blank ones, as between the
						// commas of "a,,b", are dropped.
						final String[] split = pullParser.nextText().split(",");
						for(int length = split.length, i = 0; i < length; ++i) {
							final String trim = split[i].trim();
							if(!TextUtils.isEmpty(trim)) {
								set.add(trim);
							}
						}
					}
					ThreadUtils.post(new AcceleratedSiteSaveTask(instance, set));
				}
			}
		}
		return true;
	}

	/**
	 * Returns whether host s is whitelisted. It checks cached rejections, then cached matches,
	 * then compiled patterns, before compiling further pending entries. Pending entries consumed
	 * on the way are not restored, so later calls find them in matchedSites or sitePatterns.
	 */
	public final boolean isAccelerated(final String s) {
		if(this.rejectedSites.contains(s)) {
			return false;
		}
		if(this.matchedSites.contains(s)) {
			return true;
		}
		final Iterator<Pattern> iterator = this.sitePatterns.iterator();
		while(iterator.hasNext()) {
			if(iterator.next().matcher(s).matches()) {
				this.matchedSites.add(s);
				return true;
			}
		}
		// Configured entries are compiled lazily and moved out of the pending set.
		if(this.acceleratedSites.size() > 0) {
			final Iterator<String> iterator2 = this.acceleratedSites.iterator();
			while(iterator2.hasNext()) {
				final String s2 = iterator2.next();
				iterator2.remove();
				if(SiteWhitelist.WILDCARD_PATTERN.matcher(s2).find()) {
					final String pattern = SiteWhitelist.DOT_PATTERN.matcher(s2).replaceAll("\\\\.");
					final String pattern2 = SiteWhitelist.QUESTION_PATTERN.matcher(pattern).replaceAll(".");
					final String pattern3 = SiteWhitelist.STAR_PATTERN.matcher(pattern2).replaceAll(".*");
					Pattern compile;
					try {
						compile = Pattern.compile(pattern3);
					}
					catch(PatternSyntaxException ex) {
						// An entry that still fails to compile is lost for good, because it was
						// already removed from the pending set.
						continue;
					}
					this.sitePatterns.add(compile);
					if(compile.matcher(s).matches()) {
						this.matchedSites.add(s);
						return true;
					}
				}
				else {
					// A plain entry is cached as an exact match even when it is not the host being
					// asked about.
					this.matchedSites.add(s2);
					if(s2.equals(s)) {
						return true;
					}
				}
			}
		}
		// Reached only after every pending entry has been consumed without a match.
		this.rejectedSites.add(s);
		return false;
	}

	@Override
	public final boolean validate(final byte[] array) {
		boolean parseConfig = false;
		try {
			parseConfig = parseConfig(new ByteArrayInputStream(array));
		}
		catch(Exception ex) {}
		return parseConfig;
	}
}
