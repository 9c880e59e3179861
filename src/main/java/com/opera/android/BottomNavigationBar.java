package com.opera.android;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.nightmode.NightModeFrameLayout;
import com.opera.android.nightmode.NightModeImageView;
import com.opera.android.settings.SettingsManager;

import unnamed.AppContext;
import unnamed.BarSelectionHandler;
import unnamed.BarSlideOutListener;
import unnamed.BarSwapListener;
import unnamed.BarTopOffsetProvider;
import unnamed.BooleanFlagHolder;
import unnamed.BottomBarEventHandler;
import unnamed.BrowserController;
import unnamed.CloseMenuEvent;
import unnamed.CommonUtils;
import unnamed.CountHolder;
import unnamed.EditModeEvent;
import unnamed.EventBus;
import unnamed.EventThread;
import unnamed.FeedbackUtils;
import unnamed.LastRepliedTimestampCallback;
import unnamed.MenuPopupView;
import unnamed.NavigationBarEvent;
import unnamed.NavigationDirection;
import unnamed.NavigationEvent;
import unnamed.SettingsEvent;
import unnamed.ShowTabsEvent;
import unnamed.StatsCategory;
import unnamed.StatsReporter;
import unnamed.TabItem;
import unnamed.UrlEncoder;
import unnamed.ViewUtils;

/**
 * Bottom toolbar holding back, forward, preload, stop, home, tabs and menu buttons. Its visibility
 * combines several flags in shouldBeVisible(). The static accessors give helper classes access to
 * private state.
 */
public class BottomNavigationBar extends NightModeFrameLayout implements View.OnClickListener, View.OnLongClickListener {

  /**
   * The bottom bar's presenter, i.e. the {@link BrowserController}.
   */
  protected BrowserController presenter;

  /**
   * The height of the navigation bar.
   */
  protected final int barHeight;

  /**
   * A duration of the preload button alpha animation.
   */
  private final int animDuration;

  /**
   * Whether the navigation bar is active.
   */
  private boolean active;

  /**
   * When true the bar is hidden whatever the other flags say; the change takes effect on the next
   * updateVisibility().
   */
  public boolean collapsed;

  /**
   * Whether the navigation bar is suppressed.
   */
  private boolean suppressed;

  /**
   * When true, suppression no longer hides the bar. bind() sets it from whether the current tab
   * shows the start page.
   */
  public boolean inverted;

  /**
   * Must be true for the bar to show; see shouldBeVisible().
   */
  public boolean barEnabled;

  /**
   * Whether the last layout update showed the bar.
   */
  private boolean lastShown;

  /**
   * Nonzero while a new feedback timestamp is waiting to be stored.
   */
  private int pendingCount = 0;

  /**
   * The nightModeListener will be notified by the
   * {@link FeedbackUtils#requestLastRepliedTimestamp(LastRepliedTimestampCallback)}.
   */
  private final LastRepliedTimestampCallback nightModeListener;

  /**
   * The "Back" button.
   */
  private View backButton;

  /**
   * The "Forward" button.
   */
  private View forwardButton;

  /**
   * The preload button.
   */
  private View preloadButton;

  /**
   * The "Stop" button.
   */
  private View stopButton;

  /**
   * The preload button's animation.
   */
  private Animator navAnimator;

  /**
   * The transition animator.
   */
  public Animator animator;

  /**
   * The navigation bar translation/slide animation.
   */
  ViewPropertyAnimator translateAnimator;

  /**
   * The dimmer view.
   */
  private Dimmer dimmer;

  public BottomNavigationBar(Context context) {
    super(context);
    barHeight = getResources().getDimensionPixelSize(R.dimen.bottom_navigation_bar_height_portrait);
    animDuration = getResources().getInteger(R.integer.preload_btn_alpha_anim_duration);
    // Passed to FeedbackUtils in onFinishInflate, and only when feedback is enabled.
    nightModeListener = new BarSelectionHandler(this);
  }

  public BottomNavigationBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    barHeight = getResources().getDimensionPixelSize(R.dimen.bottom_navigation_bar_height_portrait);
    animDuration = getResources().getInteger(R.integer.preload_btn_alpha_anim_duration);
    nightModeListener = new BarSelectionHandler(this);
  }

  private void setMenuIcon(final int resId) {
    NightModeImageView menuButton =
        (NightModeImageView) findViewById(R.id.bottom_navigation_bar_opera_menu_button);
    menuButton.setImageResource(resId);
  }

  private void setTabCountText(final int count) {
    TextView tabCountView = (TextView) findViewById(R.id.bottom_navigation_bar_tab_count);
    tabCountView.setText(String.valueOf(count));
  }

  /**
   * Resets the {@link #animator} field.
   *
   * @return {@code null}.
   */
  public static Animator clearAnimator(BottomNavigationBar clz) {
    clz.animator = null;
    return null;
  }

  /**
   * Resets the {@link #translateAnimator} field.
   *
   * @return {@code null}.
   */
  public static ViewPropertyAnimator clearTranslateAnimator(BottomNavigationBar clz) {
    clz.translateAnimator = null;
    return null;
  }

  /**
   * A setter of the {@link #navAnimator} field.
   *
   * @param newValue the new value.
   * @return the updated value.
   */
  public static Animator setNavAnimator(BottomNavigationBar clz, final Animator newValue) {
    clz.navAnimator = newValue;
    return newValue;
  }

  /**
   * A setter of {@link #pendingCount} field.
   *
   * @param newValue the new value.
   * @return the updated value.
   */
  public static int setPendingCount(BottomNavigationBar clz, final int newValue) {
    clz.pendingCount = newValue;
    return newValue;
  }

  /**
   * Shows the given tab count on the tab button.
   */
  public static void setTabCount(BottomNavigationBar clz, final int count) {
    clz.setTabCountText(count);
  }

  /**
   * Switches the menu button to the icon that marks new content.
   */
  public static void showNewMenuIcon(BottomNavigationBar clz) {
    clz.setMenuIcon(R.drawable.bottom_navigation_bar_menu_new_button);
  }

  /**
   * Cross-fades the bar buttons with the "exit favorite manage mode" button.
   *
   * @param enter {@code true} when entering the manage mode; {@code false} when leaving it.
   */
  public static void animateFavoriteManageMode(BottomNavigationBar clz, final boolean enter) {
    // Fades the bar from 1 to 0 alpha on enter and from 0 to 1 on leave. Running animations are
    // cleared first so both views start from fixed values.
    View barLayout = clz.findViewById(R.id.bottom_navigation_bar_layout);
    View exitButton = clz.findViewById(R.id.exit_favorite_manage_mode);
    int duration = clz.getResources().getInteger(R.integer.favorites_anim_duration);
    barLayout.clearAnimation();
    exitButton.clearAnimation();
    float startAlpha = enter ? 1.0f : 0.0f;
    barLayout.setAlpha(startAlpha);
    barLayout.animate().setDuration(duration).alpha(1.0f - startAlpha).start();
    ViewUtils.setVisibilityWithAlpha(exitButton, View.VISIBLE);
    // On enter the button starts one bar height down and rises to 0; on leave it moves from 0 down
    // to getHeight(). For example, a height of 48 gives 48 to 0, or 0 to 48.
    int startY = enter ? clz.getHeight() : 0;
    exitButton.setTranslationY(startY);
    exitButton.animate().setDuration(duration).translationY(clz.getHeight() - startY)
        .setListener(new BarSwapListener(clz, barLayout, enter, exitButton)).start();
  }

  /**
   * Reads the stored user feedback timestamp from {@link SettingsManager}.
   *
   * @return the stored timestamp.
   */
  public static int getFeedbackTimestamp() {
    return SettingsManager.getInstance().getInt("user_feedback_timestamp");
  }

  /**
   * A getter of the {@link #navAnimator} field.
   *
   * @return the field's value.
   */
  public static Animator getNavAnimator(BottomNavigationBar clz) {
    return clz.navAnimator;
  }

  /**
   * A getter of the {@link #preloadButton} field.
   *
   * @return the field's value.
   */
  public static View getPreloadButton(BottomNavigationBar clz) {
    return clz.preloadButton;
  }

  /**
   * A getter of the {@link #animDuration} field.
   *
   * @return the field's value.
   */
  public static int getAnimDuration(BottomNavigationBar clz) {
    return clz.animDuration;
  }

  /**
   * A getter of the {@link #dimmer} field.
   *
   * @return the field's value.
   */
  public static Dimmer getDimmer(BottomNavigationBar clz) {
    return clz.dimmer;
  }

  /**
   * Binds the navigation bar to the UI presenter, i.e. the {@link BrowserController} and sets some
   * presentation components according to its state.
   *
   * @param presenter the navigation bar's presenter.
   */
  public final void bind(final BrowserController presenter) {
    // Needs onFinishInflate to have run first, because updateButtons() uses the button fields.
    this.presenter = presenter;

    setTabCountText(this.presenter.getTabCount());
    updateButtons();

    TabItem currentTab = this.presenter.getCurrentTab();
    // inverted is updated here without recomputing visibility; that happens on the next
    // updateVisibility() call.
    inverted = UrlEncoder.isStartPage(currentTab.getPageUrl());
  }

  public final void setActive(final boolean active) {
    // Unchanged values return early, so repeated calls do no layout work.
    if (this.active != active) {
      this.active = active;
      updateVisibility(false);
    }
  }

  /**
   * Shows the "Back" navigation stack popup.
   *
   * @return {@code true} if the popup was brought up; {@code false} if not.
   */
  public final boolean showBackNavStack() {
    return showNavStack(true, findViewById(R.id.bottom_navigation_bar_back_button));
  }

  /**
   * Sets the enabled flag and updates the visibility without animation.
   */
  public final void setBarEnabled(final boolean barEnabled) {
    this.barEnabled = barEnabled;
    updateVisibility(false);
  }

  /**
   * Enables/disables the bottom navigation bar.
   *
   * @param barEnabled {@code true} if the bar is enabled; {@code false} otherwise.
   */
  public final void saveBarEnabled(final boolean barEnabled) {
    // Enabling slides the bar in, while disabling hides it at once, because the new value is
    // passed as the animate flag.
    if (this.barEnabled != barEnabled) {
      this.barEnabled = barEnabled;
      SettingsManager.getInstance().setBoolean("hide_bottom_navigation_bar", !barEnabled);
      SettingsManager.getInstance().flush();
      updateVisibility(this.barEnabled);
    }
  }

  /**
   * Updates the "Back", "Forward", etc buttons according to its current state.
   */
  public final void updateButtons() {
    final TabItem tabItem = presenter.getCurrentTab();

    final boolean isLoading = tabItem.isLoading();
    final boolean hasUrl = !TextUtils.isEmpty(tabItem.getUrl());

    backButton.setEnabled(tabItem.canGoBack());
    // While a real page loads, stop takes the place of forward and preload. An empty URL or an
    // internal UI URL keeps the normal buttons.
    if (isLoading && hasUrl && !UrlEncoder.isOperaUiUrl(tabItem.getUrl())) {
      forwardButton.setEnabled(false);
      forwardButton.setVisibility(View.INVISIBLE);

      preloadButton.setEnabled(false);
      ViewUtils.setVisibilityWithAlpha(preloadButton, View.INVISIBLE);

      stopButton.setEnabled(true);
      stopButton.setVisibility(View.VISIBLE);
    } else {
      stopButton.setEnabled(false);
      stopButton.setVisibility(View.INVISIBLE);

      forwardButton.setEnabled(tabItem.canGoForward());
      forwardButton.setVisibility(View.VISIBLE);
      // Preload is enabled only when there is no forward history, so it and forward are never both
      // active.
      preloadButton.setEnabled(!tabItem.canGoForward() && tabItem.hasPreloadedPage());
      ViewUtils.setVisibilityWithAlpha(preloadButton,
          (!tabItem.canGoForward() && tabItem.hasPreloadedPage()) ? View.VISIBLE : View.INVISIBLE);
    }
  }

  /**
   * Updates the bottom navigation bar's padding according to its visibility.
   */
  public final void updatePadding() {
    // The full bar height is passed while the bar is shown, and 0 while it is hidden.
    int topPadding = shouldBeVisible() ? barHeight : 0;
    presenter.setDisplayMode(topPadding);
  }

  /**
   * Whether the bar should currently be shown.
   */
  public final boolean shouldBeVisible() {
    // Active, enabled and not collapsed are all required. Suppression hides the bar unless it is
    // inverted.
    return active && barEnabled && !collapsed && (inverted || !suppressed);
  }

  /**
   * Updates the bottom navigation bar's visibility.
   *
   * @param animate {@code true} if the bottom navigation bar must appear/disappear with slide
   * transition.
   */
  public final void updateVisibility(final boolean animate) {
    final boolean shown = shouldBeVisible();
    // lastShown starts false, so a first call that resolves to hidden does nothing.
    if (lastShown == shown) {
      return;
    }
    lastShown = shown;

    // A running slide is cancelled first so two animations never drive the translation at once.
    if (translateAnimator != null) {
      translateAnimator.cancel();
      translateAnimator = null;
    }

    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();

    if (animate) {
      int translation = (int) getTranslationY();
      int top = barHeight;
      int from, to;

      // Continue from the current translation if the bar is in the middle of a previous animation.
      if (shown) {
        // Showing starts one bar height down unless a slide was interrupted. For example, with
        // barHeight 56, a hide stopped at 20 runs from 20 to 0.
        from = translation == 0 ? top : translation;
        to = 0;
      } else {
        // Hiding continues from the current offset, but a bar already at full offset restarts from
        // 0; e.g. from 0 it runs 0 to 56.
        from = translation == top ? 0 : translation;
        to = top;
      }

      setTranslationY(from);

      translateAnimator = animate()
              .setDuration(getResources().getInteger(R.integer.bottom_navigation_bar_anim_duration))
              .translationY(to);

      translateAnimator.setListener(new BarSlideOutListener(this, shown, lp));

      // lp is the same object handed to BarSlideOutListener above, and the margin is set before
      // start().
      lp.topMargin = -barHeight;
      setLayoutParams(lp);

      setVisibility(View.VISIBLE);
      dimmer.show(OperaMainActivity.getDimTarget());
      translateAnimator.start();

      // Only a hide is announced here, as the slide begins; no event is posted here for a show.
      if (!shown) {
        EventBus.post(new NavigationBarEvent(shown));
      }
    } else {
      if (shown) {
        lp.topMargin = 0;
        setTranslationY(0);
        setVisibility(View.VISIBLE);
      } else {
        // When hiding without animation the top margin keeps its previous value.
        ViewUtils.setVisibilityWithAlpha(this, View.GONE);
      }

      // Padding is updated here only on the non-animated path.
      updatePadding();
      setLayoutParams(lp);

      dimmer.removeLayer(OperaMainActivity.getDimTarget(), false);
      EventBus.post(new NavigationBarEvent(shown));
    }
  }

  /**
   * Changes the visibility of the bottom navigation bar by suppressing/unsuppressing it.
   *
   * @param suppressed {@code true} if the bottom navigation bar is visually suppressed; {@code
   * false} if not.
   */
  public final void setSuppressed(boolean suppressed) {
    // This is always animated, unlike setActive() and setBarEnabled().
    this.suppressed = suppressed;
    updateVisibility(true);
  }

  /**
   * Shows the navigation stack popup.
   *
   * @param back specifies direction (back or forward) of the menu.
   * @param anchor the {@link View} which must be identified as the view that caused the navigation
   * stack popup to be shown.
   * @return {@code true} if the bottom navigation was brought up; {@code false} if not.
   */
  private boolean showNavStack(final boolean back, final View anchor) {
    TabItem currentTab = presenter.getCurrentTab();
    // Nothing is shown when the tab has no history in that direction.
    if (!CommonUtils.hasItemsForDirection(currentTab, back)) return false;

    int offset = getResources().getDimensionPixelSize(R.dimen.bottom_navigation_bar_navstack_intrusion);
    // The context must be an OperaMainActivity, or the casts below throw ClassCastException.
    Context context = getContext();
    BarTopOffsetProvider anchorToPosition = new BarTopOffsetProvider(this, anchor, offset);
    MenuPopupView menuPopup = new MenuPopupView(context);
    menuPopup.setContentLayout(R.layout.navstack_arrowed);
    menuPopup.setAnchorProvider(anchorToPosition);
    CommonUtils.setupNavStackMenu(menuPopup, back,
        CommonUtils.buildMenuItems(menuPopup.getItemContainer(), currentTab, back));
    ((OperaMainActivity) context).dismissPopups((Runnable) null, true);
    ((OperaMainActivity) context).showPopup(menuPopup);
    return true;
  }

  @Override
  public void onClick(final View v) {
    final int id = v.getId();

    // Any click first jumps a running preload animation to its end state.
    if (preloadButton.isEnabled() && navAnimator != null) {
      navAnimator.end();
    }

    final TabItem tabItem = presenter.getCurrentTab();
    if (id == R.id.bottom_navigation_bar_back_button ||
        id == R.id.bottom_navigation_bar_left_padding) {
      // Back button
      if (AppContext.getMainActivity().isBusy()) {
        // A back click while the main activity is busy returns before the stats call, so it is not
        // reported.
        return;
      }

      tabItem.stopLoading();
      EventBus.post(new BooleanFlagHolder(false));
      EventBus.post(new NavigationEvent(NavigationDirection.BACK));
    } else if (id == R.id.bottom_navigation_bar_forward_button) {
      // Forward button
      EventBus.post(new NavigationEvent(NavigationDirection.FORWARD));
    } else if (id == R.id.bottom_navigation_bar_preload_button) {
      // Preload button
      EventBus.post(new NavigationEvent(NavigationDirection.FORWARD));
    } else if (id == R.id.bottom_navigation_bar_stop_button) {
      // Stop button
      tabItem.stopLoading();
      EventBus.post(new BooleanFlagHolder(false));
    } else if (id == R.id.bottom_navigation_bar_home_button) {
      // Home button
      tabItem.stopLoading();
      EventBus.post(new BooleanFlagHolder(false));
      EventBus.post(new CountHolder(tabItem.getTabIndex()));
      tabItem.setTabIndex(1);
    } else if (id == R.id.bottom_navigation_bar_tab_button) {
      // Tab View button
      EventBus.post(new ShowTabsEvent());
    } else if (id == R.id.bottom_navigation_bar_opera_menu_button ||
        id == R.id.bottom_navigation_bar_right_padding) {
      // Opera Menu button
      EventBus.post(new CloseMenuEvent());

      // pendingCount holds the new feedback timestamp. It is stored only when the menu is opened,
      // then zeroed and the normal icon restored.
      if (pendingCount > 0) {
        int currentTimestamp = pendingCount;
        SettingsManager.getInstance().setInt("user_feedback_timestamp", currentTimestamp);
        pendingCount = 0;
        setMenuIcon(R.drawable.bottom_navigation_bar_menu_button);
      }
    } else if (id == R.id.exit_favorite_manage_mode) {
      // Exit favorite manage mode.
      EventBus.post(new EditModeEvent(false));
    }

    // Every other click is reported, including ids that match no branch above.
    StatsReporter.report(StatsCategory.UI, id);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();

    backButton = findViewById(R.id.bottom_navigation_bar_back_button);
    forwardButton = findViewById(R.id.bottom_navigation_bar_forward_button);
    preloadButton = findViewById(R.id.bottom_navigation_bar_preload_button);
    stopButton = findViewById(R.id.bottom_navigation_bar_stop_button);
    findViewById(R.id.exit_favorite_manage_mode).setOnClickListener(this);
    dimmer = (Dimmer) findViewById(R.id.bottom_navigation_bar_dimmer);

    View[] viewsToHandleClicks = new View[] { backButton, forwardButton, preloadButton,
        stopButton, findViewById(R.id.bottom_navigation_bar_home_button),
        findViewById(R.id.bottom_navigation_bar_tab_button),
        findViewById(R.id.bottom_navigation_bar_opera_menu_button),
        findViewById(R.id.bottom_navigation_bar_left_padding),
        findViewById(R.id.bottom_navigation_bar_right_padding) };

    for (final View view: viewsToHandleClicks) {
      view.setOnClickListener(this);
    }

    View[] viewsToHandleLongClicks = new View[] { backButton, forwardButton };
    for (final View view: viewsToHandleLongClicks) {
      view.setOnLongClickListener(this);
    }

    // Subscribe to essential events
    EventBus.register(new BottomBarEventHandler(this), EventThread.Main);
    EventBus.post(new SettingsEvent());


    if (SettingsManager.isFeatureEnabled()) {
      // The last-reply timestamp is requested only when feedback is enabled.
      FeedbackUtils.requestLastRepliedTimestamp(nightModeListener);
    }
  }

  @Override
  public boolean onLongClick(final View view) {
    int id = view.getId();
    boolean consumed = false;

    if (id == R.id.bottom_navigation_bar_back_button ||
        id == R.id.bottom_navigation_bar_forward_button) {
      boolean back = (id == R.id.bottom_navigation_bar_back_button);
      // The long press is consumed even when there is no history and no popup appears.
      showNavStack(back, view);
      consumed = true;
    }

    return consumed;
  }
}
