/*
 * Hosts the bookmark and history screen: a tabbed pager with one indicator button per page, a
 * header with title, select-all, context menu, search and sync controls, and a search overlay with
 * a SearchBar and a suggestion list. onFinishInflate builds the pager and indicators and routes
 * page changes through a PageChangeDispatcher to this view and to the slide-line indicator.
 * setSearchVisible opens and closes the overlay, and while it is open the SearchBar reports typed
 * text and cancel back through SearchCallback. Sync taps drive LinkSyncManager, and the resulting
 * sync states come back through syncListener to updateSyncIcon. The event bus and sync listeners
 * are registered only between attach and detach.
 */
package com.opera.android.bookmarkhistory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.Dimmer;
import com.opera.android.custom_views.ScrollableViewPager;
import com.opera.android.custom_views.SlidelinePageIndicator;
import com.opera.android.custom_views.Spinner;
import com.opera.android.nightmode.NightModeFrameLayout;
import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.NavigationSource;
import unnamed.OpenUrlRequest;
import unnamed.PageChangeListener;
import unnamed.LinkSyncManager;
import unnamed.SearchScope;
import unnamed.SearchEngineManager;
import unnamed.StatsReporter;
import unnamed.PageType;
import unnamed.StatsCategory;
import unnamed.UserAccount;
import unnamed.DeviceInfoUtils;
import unnamed.SoftInputManager;
import unnamed.AppContext;
import unnamed.UrlEncoder;
import unnamed.DimmerCallback;
import unnamed.EventBus;
import unnamed.ThemedToast;
import unnamed.EnabledFlag;
import unnamed.SearchBarType;
import unnamed.Suggestion;
import unnamed.BookmarkHistoryItemCallback;
import unnamed.BookmarkListScrollListener;
import unnamed.VisibilityAfterAnimation;
import unnamed.HistoryDimmerListener;
import unnamed.BookmarkHistoryEventHandler;
import unnamed.PageChangeDispatcher;
import unnamed.BookmarkSyncStateListener;
import unnamed.BookmarkSyncState;
import unnamed.TabPage;
import unnamed.TabPagerAdapter;
import unnamed.SearchBarAnimatorListener;
import unnamed.SearchCallback;
import unnamed.SuggestionAdapter3;

public class BookmarkHistoryView extends NightModeFrameLayout
    implements View.OnClickListener, PageChangeListener, SearchCallback {

  /**
   * Parent for the inflated pager content, and for page content views that animateCurrentView
   * attaches when they have no parent.
   */
  private ViewGroup container;
  private TextView title;
  private TextView selectAllButton;
  private ImageView contextMenuButton;
  private View searchButton;
  private View searchView;
  private SearchBar searchBar;
  private Dimmer dimmer;
  private SuggestionAdapter3 suggestionAdapter;
  private BookmarkSyncStateListener syncListener = new BookmarkSyncStateListener(this, (byte) 0);
  /**
   * The last state passed to updateSyncIcon; onClick reads it so that no second sync is forced
   * while one is in the START state.
   */
  private BookmarkSyncState syncState = BookmarkSyncState.BOOKMARK_SYNC_STATE_NONE;
  private final BookmarkHistoryEventHandler busListener = new BookmarkHistoryEventHandler(this, (byte) 0);
  private SlidelinePageIndicator pageIndicator;
  public ScrollableViewPager pager;
  /**
   * Holds one indicator button per adapter page, in page order, so list index equals page position
   * in onPageSelected.
   */
  private final List indicatorViews = new ArrayList();
  /**
   * The same instance goes to showColor and removeLayer, so closing search removes exactly the
   * layer that opening added.
   */
  private final DimmerCallback dimmerListener = new HistoryDimmerListener(this);

  public BookmarkHistoryView(Context context) {
    super(context);
  }

  public BookmarkHistoryView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public static void onSelectedCountChanged(BookmarkHistoryView bookmarkHistoryView, int count,
      boolean isAllSelected) {
    bookmarkHistoryView.updateSelectionText(count, isAllSelected);
  }

  public static void onSyncEnd(BookmarkHistoryView bookmarkHistoryView, BookmarkSyncState state) {
    bookmarkHistoryView.updateSyncIcon(state);
  }

  /**
   * For example, count 3 with isSelectAll true formats bookmarks_selected with 3 and labels the
   * button with cancel_select_all.
   */
  private void updateSelectionText(int count, boolean isSelectAll) {
    title.setText(getResources().getString(R.string.bookmarks_selected, count));
    selectAllButton.setText(getResources().getString(
        isSelectAll ? R.string.cancel_select_all : R.string.select_all));
  }

  /**
   * Hides every page and then drops the pager; getPage, onClick and the mode setters dereference
   * pager, so they must not run after this.
   */
  public static void releasePages(BookmarkHistoryView bookmarkHistoryView) {
    if (bookmarkHistoryView.pager != null) {
      for (int ic = bookmarkHistoryView.pager.adapter.getCount(), i = 0; i < ic; i++) {
        TabPage tabPage = bookmarkHistoryView.getPage(i);
        tabPage.onHide();
      }
      bookmarkHistoryView.pager = null;
    }
  }

  private void updateSyncIcon(BookmarkSyncState state) {
    // -1 marks no drawable: NONE and any other unmatched state fall to default, so the spinner
    // gets a null drawable.
    int drawable = -1;
    syncState = state;
    switch (state) {
      case BOOKMARK_SYNC_STATE_START:
        drawable = R.drawable.sync_syncing;
        break;
      case BOOKMARK_SYNC_STATE_SUCCESS:
        drawable = R.drawable.sync_synced;
        break;
      case BOOKMARK_SYNC_STATE_FAILED:
        drawable = R.drawable.sync_failed;
        break;
      default:
        break;
    }
    Spinner spinner = (Spinner) findViewById(R.id.sync_state);
    spinner.setDrawable(drawable > 0 ? getResources().getDrawable(drawable) : null);
    // Only the syncing drawable rotates; the synced and failed icons stay still.
    spinner.rotating = drawable == R.drawable.sync_syncing;
    spinner.updateBounds();
    spinner.invalidate();
  }

  @Override
  public final void onCancel() {
    setSearchVisible(false);
  }

  @Override
  public final void onTextChanged(String text) {
    // Typing is forwarded to the suggestion adapter only while the search overlay is visible.
    if (isSearchVisible()) {
      suggestionAdapter.updateQuery(text, SearchBarType.OMNIBAR);
    }
  }

  public static void hideSearch(BookmarkHistoryView view) {
    view.setSearchVisible(false);
  }

  /**
   * Forwards the flag to setSelectionMode, which locks swiping and swaps the header buttons; it
   * does not touch the search overlay.
   */
  public static void setSearchVisibleOf(BookmarkHistoryView view, boolean isVisible) {
    view.setSelectionMode(isVisible);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    EventBus.register(busListener);
    LinkSyncManager.getInstance().addListener(syncListener);
  }

  @Override
  public void onClick(View view) {
    // Only search and sync get special handling here; every click, including back, select-all and
    // context menu, still reaches the current page at the end.
    switch (view.getId()) {
      case R.id.search_button:
        setSearchVisible(true);
        break;

      case R.id.sync_button:
        UserAccount.getInstance();
        // When logged out, an EnabledFlag event is posted and no sync starts; the break leaves
        // only the switch, so the page still gets the click.
        if (!UserAccount.isLoggedIn()) {
          EventBus.post(new EnabledFlag());
          break;
        } else if (DeviceInfoUtils.isNetworkConnected(getContext())) {
          // Repeated taps during a running sync are ignored, and a stats event is reported only
          // when a sync is actually forced.
          if (syncState != BookmarkSyncState.BOOKMARK_SYNC_STATE_START) {
            LinkSyncManager.getInstance().forceSync();
            StatsReporter.report(StatsCategory.UI, PageType.SYNC_IN_BOOKMARK.id);
          }
        } else {
          // Offline: show a toast and reset the icon to the idle state rather than leaving a stale
          // one.
          ThemedToast.makeText(AppContext.getMainActivity(),
              R.string.oupeng_sync_network_not_available, 0).show();
          updateSyncIcon(BookmarkSyncState.BOOKMARK_SYNC_STATE_NONE);
        }
        break;
    }
    getPage(pager.currentItem).onClick(view);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.unregister(busListener);
    LinkSyncManager.getInstance().removeListener(syncListener);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    container = (ViewGroup) findViewById(R.id.container);
    LayoutInflater inflater = (LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.indicator_fragment_content, null, false);
    container.addView(view);

    pager = (ScrollableViewPager) view.findViewById(R.id.indicate_view_pager);
    TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getContext());
    pager.setAdapter(tabPagerAdapter);
    // The dispatcher fans each page change out to the listeners added further down, this view and
    // the page indicator.
    PageChangeDispatcher dispatcher = new PageChangeDispatcher((byte) 0);
    pager.setOnPageChangeListener(dispatcher);

    LinearLayout iconLayout = (LinearLayout) findViewById(R.id.indicator_icons);
    TabPagerAdapter adapter = (TabPagerAdapter) pager.adapter;
    // Every indicator gets weight 1, so the buttons share the row equally, and the page itself
    // handles clicks on its button.
    for (int i = 0, ic = adapter.getCount(); i < ic; i++) {
      TabPage page = adapter.getTabPage(i);
      View button = page.getIndicatorView(i);
      button.setOnClickListener(page);

      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
      params.gravity = Gravity.CENTER;
      button.setLayoutParams(params);

      // Page 0 is the pager's starting page, so only its indicator starts selected.
      if (i == 0) {
        button.setSelected(true);
      }
      iconLayout.addView(button);
      indicatorViews.add(button);
    }

    pageIndicator = (SlidelinePageIndicator) view.findViewById(R.id.page_indicator);
    pageIndicator.setSelected(true);
    SlidelinePageIndicator pageIndicator = this.pageIndicator;
    ScrollableViewPager viewPager = pager;
    // The pager is assigned and the indicator redrawn only when it differs from the indicator's
    // current pager.
    if (pageIndicator.viewPager != viewPager) {
      pageIndicator.viewPager = viewPager;
      pageIndicator.invalidate();
    }

    dispatcher.addListener(this);
    dispatcher.addListener(pageIndicator);

    title = (TextView) findViewById(R.id.title);
    selectAllButton = (TextView) findViewById(R.id.select_all_button);
    selectAllButton.setOnClickListener(this);
    contextMenuButton = (ImageView) findViewById(R.id.context_menu_button);
    contextMenuButton.setOnClickListener(this);
    searchButton = findViewById(R.id.search_button);
    searchButton.setOnClickListener(this);
    searchView = findViewById(R.id.bookmarkhistory_search_view);
    // 8 is View.GONE, so the search overlay starts hidden.
    searchView.setVisibility(8);
    searchBar = (SearchBar) findViewById(R.id.search_bar);
    dimmer = (Dimmer) findViewById(R.id.search_view_dimmer);
    ListView suggestionListView = (ListView) findViewById(R.id.search_suggestions_list_view);
    suggestionAdapter =
        new SuggestionAdapter3(new BookmarkHistoryItemCallback(this), SearchEngineManager.getProvider(SearchScope.OMNI_BAR));
    suggestionListView.setAdapter(suggestionAdapter);
    suggestionListView.setOnScrollListener(new BookmarkListScrollListener(this));

    findViewById(R.id.back).setOnClickListener(this);
    findViewById(R.id.sync_button).setOnClickListener(this);
    // The initial icon shows syncing if LinkSyncManager already has a request in flight, otherwise
    // idle.
    updateSyncIcon(LinkSyncManager.getInstance().requestInFlight ? BookmarkSyncState.BOOKMARK_SYNC_STATE_START
        : BookmarkSyncState.BOOKMARK_SYNC_STATE_NONE);
    // Starts in normal mode, which also sets the default title and enables the indicators.
    setSelectionMode(false);
  }

  public final boolean isSearchVisible() {
    // 0 is View.VISIBLE.
    return searchView.getVisibility() == 0;
  }

  public final void setSearchVisible(boolean isVisible) {
    // Does nothing if the overlay is already in the requested state, which keeps registration and
    // unregistration of the bar's bus listener paired.
    if (isSearchVisible() != isVisible){
      if (isVisible){
        // Opening search ends any page selection and selection mode first.
        getPage(pager.currentItem).setSelected(false);
        setSelectionMode(false);
        searchView.setVisibility(View.VISIBLE);
        dimmer.showColor(dimmerListener, getResources().getColor(R.color.dimmer));
        searchBar.listener = this;
        SearchBar searchBar = this.searchBar;
        float searchButtonX = searchButton.getX();
        EventBus.register(searchBar.busListener);
        // The target x is the bar's left margin; for example, with the search button at x 600 and
        // a margin of 16, the bar jumps to 600 and slides to 16 over 200 ms.
        float translationX = ((ViewGroup.MarginLayoutParams) searchBar.getLayoutParams()).leftMargin;
        // Slide the search bar in from the search button's position
        searchBar.setX(searchButtonX);
        ViewPropertyAnimator translationAnimator = searchBar.animate().x(translationX).setDuration(200L);
        translationAnimator.setListener(new SearchBarAnimatorListener(searchBar));
        translationAnimator.start();
        // Bookmarks are listed first in suggestions only when page 0 is current.
        suggestionAdapter.bookmarksFirst = pager.currentItem == 0;
      } else {
        dimmer.removeLayer(dimmerListener, false);
        SearchBar searchBar = this.searchBar;
        searchBar.keyboardShown = false;
        SoftInputManager.hideKeyboard(searchBar.searchWordField);
        EventBus.unregister(searchBar.busListener);
        // The listener is still this and the overlay still visible here, so clearing the field
        // passes an empty query to the adapter before clearItems runs.
        searchBar.searchWordField.setText("");
        suggestionAdapter.clearItems();
        searchBar.listener = null;
        searchView.setVisibility(View.GONE);
      }
    }
  }

  private void setSelectionMode(boolean isSelectionMode) {
    // Selection mode locks swiping and disables the indicators, so the page cannot change while
    // items are being selected.
    pager.swipeLocked = isSelectionMode;
    if (isSelectionMode) {
      selectAllButton.setVisibility(View.VISIBLE);
      searchButton.setVisibility(View.GONE);
      contextMenuButton.setVisibility(View.GONE);
      // Entering selection mode always starts the label at zero selected.
      updateSelectionText(0, false);
    } else {
      title.setText(R.string.bookmark_history_title);
      selectAllButton.setVisibility(View.GONE);
      searchButton.setVisibility(View.VISIBLE);
      contextMenuButton.setVisibility(View.VISIBLE);
    }
    for (Object button : indicatorViews) {
      ((View)button).setEnabled(!isSelectionMode);
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state) {}

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

  @Override
  public final void onPageSelected(int position) {
    boolean isBookmarkPage = true;
    // Only the indicator at the new position stays selected, and the context menu is enabled only
    // on page 0.
    for (int i = 0; i < indicatorViews.size(); i++) {
      ((View) indicatorViews.get(i)).setSelected(i == position);
    }
    ImageView menu = contextMenuButton;
    if (position != 0)
      isBookmarkPage = false;
    menu.setEnabled(isBookmarkPage);
  }

  public final void selectPage(int position) {
    // Clamps to the valid page range; with 2 pages, position 5 becomes 1 and -3 becomes 0, and no
    // call is made if that page is already current.
    int page = Math.max(0, Math.min(position, pager.adapter.getCount() - 1));
    if (page != pager.currentItem)
      pager.setCurrentItem(page);
  }

  /**
   * Attaches the current page's content view if it has no parent, then plays a grow or shrink
   * fade. The view is made visible first so the hide animation can be seen, and
   * VisibilityAfterAnimation receives the final visibility.
   */
  public static void animateCurrentView(BookmarkHistoryView bookmarkHistoryView, boolean isShow) {
    TabPage page = bookmarkHistoryView.getPage(bookmarkHistoryView.pager.currentItem);
    View pageView = page.getContentView();
    if (pageView != null) {
      if (pageView.getParent() == null) {
        bookmarkHistoryView.container.addView(pageView);
      }
      int resId = isShow ? R.animator.grow_fade_in : R.animator.shrink_fade_out;
      int visibility = isShow ? View.VISIBLE : View.GONE;
      int duration = pageView.getResources().getInteger(R.integer.downloads_menu_duration);
      Animation animation = AnimationUtils.loadAnimation(pageView.getContext(), resId);
      animation.setAnimationListener(new VisibilityAfterAnimation(pageView, visibility));
      animation.setDuration(duration);
      pageView.setVisibility(View.VISIBLE);
      pageView.startAnimation(animation);
    }
  }

  public final TabPage getPage(int index) {
    return ((TabPagerAdapter) pager.adapter).getTabPage(index);
  }

  public static SearchBar getSearchBar(BookmarkHistoryView view) {
    return view.searchBar;
  }


  /**
   * A suggestion that is not removable and carries a valid URL opens that URL directly; any other
   * suggestion treats its text as a query for the search-view engine, passing whether private_mode
   * is off.
   */
  public static void openSuggestion(Suggestion suggestion) {
    String url = suggestion.getUrl();
    if (!suggestion.isRemovable() && UrlEncoder.isValidUrl(url)) {
      EventBus.post(new OpenUrlRequest(url, NavigationSource.UiLink));
    } else {
      url = SearchEngineManager.getProvider(SearchScope.SEARCH_VIEW).getEngine()
          .getQueryUrl(url, !SettingsManager.getInstance().getBoolean("private_mode"));
      EventBus.post(new OpenUrlRequest(url, NavigationSource.UiLink));
    }
  }
}
