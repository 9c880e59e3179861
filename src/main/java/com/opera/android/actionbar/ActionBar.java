/*
 * Runs a browser's top bar: the address field (OmniBar) with its suggestion popup, the start
 * page's search strip, the navigation, tab, favorites and menu buttons, and the search engine menu
 * and panel. The layout follows a ToolbarState held in currentState. setState switches to a state
 * at once through updateViewsForState. createStateTransition instead builds an unstarted
 * AnimatorSet that fades and slides views toward a state, and it leaves the buttons disabled until
 * setState runs. The bar's vertical position is the top margin of toolbarContainer, which
 * setTopOffset keeps between -actionBarHeight and 0 while it also moves contentContainer; for a
 * Chromium tab, setTopBarVisibility and updateNavigation pass the change to the tab's top-controls
 * state instead. Views are bound in onFinishInflate, and initialize must follow it, while most
 * methods also need tabController to hold a controller with a current tab.
 */
package com.opera.android.actionbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvavik.browser.turbo.R;
import com.opera.android.FindInPage;
import com.opera.android.OperaMainActivity;
import com.opera.android.SearchEnginePanelViewPager;
import com.opera.android.custom_views.CustomViewPagerIndicator;
import com.opera.android.custom_views.ObservableEditText;
import com.opera.android.nightmode.NightModeFrameLayout;
import com.opera.android.nightmode.NightModeImageButton;
import com.opera.android.settings.SettingsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ActionBarAnimationListener;
import unnamed.ActionBarEventHandler;
import unnamed.AppContext;
import unnamed.BooleanFlagHolder;
import unnamed.BrowserController;
import unnamed.CloseMenuEvent;
import unnamed.CommonUtils;
import unnamed.CountHolder;
import unnamed.DeviceInfoUtils;
import unnamed.EditModeEvent;
import unnamed.EngineType;
import unnamed.EventBus;
import unnamed.EventThread;
import unnamed.FavoritesAnimatorListener;
import unnamed.FindAction;
import unnamed.HistoryCache;
import unnamed.ItemCallback;
import unnamed.LayoutAction;
import unnamed.LayoutChangedEvent;
import unnamed.MarginAnimator;
import unnamed.NavigationDirection;
import unnamed.NavigationEvent;
import unnamed.NightModeEvent;
import unnamed.NavigationSource;
import unnamed.OmniBarCallback;
import unnamed.OmniBarEnginePagerAdapter;
import unnamed.OpenUrlRequest;
import unnamed.OmniBarMode;
import unnamed.PageType;
import unnamed.SearchBarType;
import unnamed.SearchHistoryClearedEvent;
import unnamed.ScanButtonEvent;
import unnamed.SearchEngineListener;
import unnamed.SearchEngineManager;
import unnamed.SearchEngineMenuAnimationListener;
import unnamed.SearchEnginePagerListener;
import unnamed.SearchEnginePopupDismissListener;
import unnamed.SearchEngineShowRunnable;
import unnamed.SearchProvider;
import unnamed.SearchScope;
import unnamed.SettingsEvent;
import unnamed.SlideAnimator;
import unnamed.SoftInputManager;
import unnamed.StartPageLongClickListener;
import unnamed.StateUpdateListener;
import unnamed.StatsCategory;
import unnamed.StatsReporter;
import unnamed.Suggestion;
import unnamed.SuggestionAdapter2;
import unnamed.SuggestionPopup;
import unnamed.SuggestionType;
import unnamed.ShowTabsEvent;
import unnamed.TabEvent;
import unnamed.TabItem;
import unnamed.TabMenuView;
import unnamed.ToolbarMode;
import unnamed.ToolbarState;
import unnamed.TopBarCallback;
import unnamed.UrlEncoder;
import unnamed.UrlLongClickListener;
import unnamed.ViewUtils;
import unnamed.VoiceSearchEvent;
import unnamed.WindowTransition;

/**
 * Acts as the click listener for its own buttons, as the omnibar-scope search engine listener
 * (appliesTo, onChanged), as the OmniBar's callback (it passes itself to omniBar.initialize) and
 * as the suggestion list's item callback. Most public static methods take an ActionBar so that
 * helper classes can reach its private fields.
 */
public class ActionBar
        extends NightModeFrameLayout
        implements View.OnClickListener, SearchEngineListener, OmniBarCallback, ItemCallback {

    /**
     * Inline menu with three recent-engine slots and a more_search_engines button;
     * toggleSearchEngineMenu shows or hides it, and the restyling in applyStartPageStyle reads its
     * child views.
     */
    private View searchEngineMenu;
    /** The address field's suggestions while it is edited, else null. */
    private SuggestionPopup suggestionPopup;
    /**
     * Created lazily by a click on more_search_engines; while it is non-null, further clicks
     * create no second panel. clearSearchEnginePopup resets it to null.
     */
    private PopupWindow searchEnginePopup;

    private NightModeImageButton favoritesButton;
    private FrameLayout tabLayout;
    private NightModeImageButton tabButton;
    private NightModeImageButton backButton;
    private NightModeImageButton forwardButton;
    private NightModeImageButton preloadButton;
    private NightModeImageButton operaMenuButton;
    private View voiceSearchButton;
    private View barcodeScanButton;
    /**
     * Starts as null, so the first setToolbarMode call always applies its mode;
     * updateViewsForState reads it to hide the omnibar during find-in-page.
     */
    private ToolbarMode toolbarMode;

    /**
     * Set in onFinishInflate from the device's voice recognition support; when false the voice
     * button stays GONE, because updateViewsForState only ever makes it visible.
     */
    private boolean voiceSearchEnabled;
    private NightModeImageButton stopButton;
    private View leftStateButton;
    private View searchEngineButton;
    private ImageView searchEngineIcon;
    private View searchEngineNotification;
    private View searchEngineTitle;
    private FrameLayout forwardButtonContainer;

    private ObservableEditText urlField;
    public TabMenuView startPageController;

    /**
     * Records the target of the last createStateTransition call; only setState changes
     * currentState.
     */
    protected ToolbarState requestedMode;

    /**
     * Written by setPortrait; it picks buttonWidth and decides which buttons each state shows in
     * updateViewsForState and createStateTransition.
     */
    public boolean portrait;

    /**
     * Slides the toolbar for non-Chromium tabs; its isAnimating flag makes setTopOffset end the
     * slide, setTopBarVisibility cancel or reuse it, and animateTopBar skip starting another.
     */
    public MarginAnimator slideAnimator;
    public Animator pendingAnimator;
    public View tabGlow;
    /**
     * True only when the omnibar history holds at least three engines, which is enough to fill
     * every slot of searchEngineMenu.
     */
    private boolean hasSearchHistory;
    /**
     * Starts true, so applyStartPageStyle(true) does nothing until a web-page style has been
     * applied, and the first call with false switches every styled view.
     */
    public boolean startPageStyle = true;

    private View exitFavoriteManageButton;
    /**
     * In portrait it only affects updateViewsForState and setPortrait; in landscape
     * setFavoritesManageMode also animates the views.
     */
    private boolean inFavoritesManageMode;

    /**
     * Its topMargin ranges from -actionBarHeight (bar hidden) to 0 (bar fully shown); getTopMargin
     * turns it into the visible height.
     */
    public FrameLayout.LayoutParams toolbarLayoutParams;
    public View contentContainer;
    public View toolbarContainer;
    /**
     * Holds the callback for the running slide; animateTopBar sets it when a slide starts and
     * setTopBarVisibility replaces it when a second request asks for the same direction.
     */
    public ActionBarAnimationListener slideCallback;
    /**
     * Direction of the slide most recently started by animateTopBar, compared by
     * setTopBarVisibility to tell a repeated request from a reversal.
     */
    private boolean targetVisible;

    private TextView actionButton;
    private OmniBar omniBar;
    private LinearLayout omniBarLayout;
    private View topToolbarsPlaceholder;

    /**
     * While true, setButtonsEnabled disables every button in its list, whatever enabled value it
     * is given.
     */
    private boolean inputLocked;
    /**
     * Matches startPageStyle's initial true, so the bar begins styled for the start page.
     */
    protected ToolbarState currentState = ToolbarState.StartPagePlaceHolder;
    /**
     * Remains 0 until initialize reads the dimension; setTopOffset, animateTopBar and getTopMargin
     * all measure from it.
     */
    private int actionBarHeight;
    private boolean omniBarFocused;
    public FindInPage findInPage;

    public BrowserController tabController;
    private View startPageUrlLayout;

    /**
     * onClick ends it on any click while the preload button is enabled.
     */
    private Animator currentAnimator;
    /**
     * Views whose width setState sets to the portrait or landscape button width.
     */
    private View[] resizableViews;

    private final int preloadAnimDuration;
    private final int portraitButtonWidth;
    private final int landscapeButtonWidth;
    /**
     * Pixel width of one button, used by createStateTransition to turn the button counts from
     * getStateDelta into slide distances.
     */
    private int buttonWidth;

    /**
     * Each of the three constructors reads the same resources and starts with the portrait button
     * width, which setPortrait replaces later.
     */
    public ActionBar(Context context) {
        super(context);
        Resources resources = getResources();
        preloadAnimDuration = resources.getInteger(R.integer.preload_btn_alpha_anim_duration);
        portraitButtonWidth = resources.getDimensionPixelSize(R.dimen.action_bar_button_width_portrait);
        landscapeButtonWidth = resources.getDimensionPixelSize(R.dimen.action_bar_button_width_landscape);
        buttonWidth = portraitButtonWidth;
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        preloadAnimDuration = resources.getInteger(R.integer.preload_btn_alpha_anim_duration);
        portraitButtonWidth = resources.getDimensionPixelSize(R.dimen.action_bar_button_width_portrait);
        landscapeButtonWidth = resources.getDimensionPixelSize(R.dimen.action_bar_button_width_landscape);
        buttonWidth = portraitButtonWidth;
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = getResources();
        preloadAnimDuration = resources.getInteger(R.integer.preload_btn_alpha_anim_duration);
        portraitButtonWidth = resources.getDimensionPixelSize(R.dimen.action_bar_button_width_portrait);
        landscapeButtonWidth = resources.getDimensionPixelSize(R.dimen.action_bar_button_width_landscape);
        buttonWidth = portraitButtonWidth;
    }

    /**
     * Gives the change in button count between the current state and incrementedMode, taken from
     * the hidden table when increment is true and from the visible table otherwise. For example,
     * in landscape going from OnlyOmniBar to SearchEngine, the hidden delta is 0 - 2 = -2 and the
     * visible delta is 0 - 3 = -3; createStateTransition multiplies these by buttonWidth and takes
     * absolute values.
     */
    private int getStateDelta(boolean increment, ToolbarState incrementedMode) {
        return increment ? (getHiddenOffset(incrementedMode) - getHiddenOffset(currentState))
                : (getVisibleOffset(incrementedMode) - getVisibleOffset(currentState));
    }

    /**
     * Accessors such as this one return the value they store so that a caller can use it in the
     * same expression.
     */
    public static Animator setCurrentAnimator(ActionBar target, Animator a) {
        target.currentAnimator = a;
        return a;
    }

    /**
     * Moves the bar by a scroll amount for non-Chromium tabs. It lowers the visible height by
     * scaledScroll and leaves setTopOffset to clamp the result. For example, with actionBarHeight
     * 150 and topMargin -30, getTopMargin is 120; a scroll of 50 gives 70, and a scroll of -100
     * gives 220, which is clamped to 150.
     */
    private void adjustScroll(int scaledScroll, boolean immediately) {
        TabItem tab = tabController != null ? tabController.getCurrentTab() : null;
        // With no controller, no tab, or a fullscreen tab the bar stays where it is.
        if (tab == null || tab.isFullscreen()) return;

        // A loading tab, an overlay, or a focused address field keeps the bar fully shown, either
        // by jumping there or by sliding there, and the scroll is ignored.
        if (shouldKeepTopBarVisible(tab)) {
            if (immediately) {
                setTopOffset(actionBarHeight);
            } else {
                animateTopBar(/* show */ true, null);
            }
            return;
        }

        setTopOffset(getTopMargin() - scaledScroll);
    }

    private void setSearchEngineIcon(Drawable icon) {
        searchEngineIcon.setImageDrawable(icon);
    }

    public static void setTopMargin(View view, FrameLayout.LayoutParams layoutParams, int topMargin) {
        applyTopMargin(view, layoutParams, topMargin);
    }

    public static void refreshNavigationButtons(ActionBar target) {
        target.updateNavigationButtons();
    }

    public static void scrollTopBar(ActionBar target, int scaledScroll) {
        target.adjustScroll(scaledScroll, /* immediately */ false);
    }

    public static void showOrHideTopBar(ActionBar target, boolean show, Runnable callback) {
        target.showOrHide(show, callback);
    }

    /**
     * Sets visibilities for a state without animation, and also serves as the final step after a
     * transition. In portrait (hide true) the start-page and omnibar-only states hide every side
     * button, and TabsAndOperaMenu keeps only the tab and menu buttons. The default case leaves
     * the buttons as they are.
     */
    private void updateViewsForState(ToolbarState state, boolean inPortrait) {
        boolean isSearchTransition = state == ToolbarState.SearchEngine;
        if (!isSearchTransition) {
            // Outside the search engine state the omnibar field works as a button.
            setOmniBarClickable(true);
        }
        boolean hide = inPortrait;
        switch (state) {
            case OnlyOmniBar:
            case StartPagePlaceHolder:
                ViewUtils.setVisibilityWithAlpha(searchEngineButton, View.GONE);
                ViewUtils.setVisibilityWithAlpha(actionButton, View.GONE);
                ViewUtils.setVisibilityWithAlpha(tabLayout, hide ? View.GONE : View.VISIBLE);
                ViewUtils.setVisibilityWithAlpha(operaMenuButton, hide ? View.GONE : View.VISIBLE);
                ViewUtils.setVisibilityWithAlpha(backButton, hide ? View.GONE : View.VISIBLE);
                ViewUtils.setVisibilityWithAlpha(forwardButtonContainer, hide ? View.GONE : View.VISIBLE);
                ViewUtils.setVisibilityWithAlpha(favoritesButton, hide ? View.GONE : View.VISIBLE);
                break;
            case SearchEngine:
                // In the search state the engine button's own visibility is left as
                // createStateTransition or OmniBar set it; only its mark reflects whether there is
                // a history.
                View searchEngineMark = findViewById(R.id.search_engine_mark);
                ViewUtils.setVisibilityWithAlpha(searchEngineMark, hasSearchHistory ? View.VISIBLE : View.INVISIBLE);
                ViewUtils.setVisibilityWithAlpha(actionButton, View.VISIBLE);
                ViewUtils.setVisibilityWithAlpha(tabLayout, View.GONE);
                ViewUtils.setVisibilityWithAlpha(operaMenuButton, View.GONE);
                ViewUtils.setVisibilityWithAlpha(backButton, View.GONE);
                ViewUtils.setVisibilityWithAlpha(forwardButtonContainer, View.GONE);
                ViewUtils.setVisibilityWithAlpha(favoritesButton, View.GONE);
                break;
            case TabsAndOperaMenu:
                ViewUtils.setVisibilityWithAlpha(searchEngineButton, View.GONE);
                ViewUtils.setVisibilityWithAlpha(actionButton, View.GONE);
                ViewUtils.setVisibilityWithAlpha(tabLayout, View.VISIBLE);
                ViewUtils.setVisibilityWithAlpha(operaMenuButton, View.VISIBLE);
                ViewUtils.setVisibilityWithAlpha(backButton, hide ? View.GONE : View.VISIBLE);
                ViewUtils.setVisibilityWithAlpha(forwardButtonContainer, hide ? View.GONE : View.VISIBLE);
                ViewUtils.setVisibilityWithAlpha(favoritesButton, hide ? View.GONE : View.VISIBLE);
                break;
            default:
                break;
        }

        boolean inStartPage = (state == ToolbarState.StartPagePlaceHolder);
        boolean inFindInPage = (toolbarMode == ToolbarMode.FindInPage);

        // These views are in createStateTransition's fade and slide lists, so alpha is reset to 1
        // before they are shown, keeping a view left transparent by an earlier fade from appearing
        // invisible.
        searchEngineTitle.setAlpha(1);
        ViewUtils.setVisibilityWithAlpha(searchEngineTitle, View.VISIBLE);
        voiceSearchButton.setAlpha(1);
        if (voiceSearchEnabled) {
            ViewUtils.setVisibilityWithAlpha(voiceSearchButton, View.VISIBLE);
        }
        barcodeScanButton.setAlpha(1);
        ViewUtils.setVisibilityWithAlpha(barcodeScanButton, View.VISIBLE);

        // The start page's own search strip replaces the omnibar only on the start page and
        // outside find-in-page.
        ViewUtils.setVisibilityWithAlpha(startPageUrlLayout, inStartPage && !inFindInPage ? View.VISIBLE : View.GONE);
        omniBar.updatePrivateModeButton(false);
        omniBarLayout.setAlpha(1);
        // The omnibar is hidden on the start page, during find-in-page, and in landscape favorites
        // management, where the exit button takes its place.
        ViewUtils.setVisibilityWithAlpha(omniBarLayout, (inStartPage || inFindInPage || (inFavoritesManageMode && !hide)) ? View.GONE : View.VISIBLE);

        requestLayout();
    }

    /**
     * Jumps the bar to fully shown or hidden with no animation. Unlike adjustScroll it does not
     * check for null, so a controller with a current tab is required.
     */
    private void showOrHide(final boolean show, Runnable callback) {
        TabItem tab = tabController.getCurrentTab();
        // A Chromium tab also gets a matching top-controls state, so its own controls agree with
        // the new margin.
        if (tab.getEngineType() == EngineType.Chromium) {
            tab.setTopControlsState(
                    show ? WindowTransition.ALWAYS_SHOW : WindowTransition.ALWAYS_HIDE,
                    /* animate */ false);
        }

        setTopOffset(show ? actionBarHeight : 0);

        // The callback is posted, so it runs after this call returns rather than in the middle of
        // the layout change.
        if (callback != null) post(callback);
    }

    /**
     * Sets only visibility; the alpha and position of each view are left for the transition's
     * animators to drive.
     */
    private static void showViews(View[] views) {
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public static boolean setInputLocked(ActionBar target, boolean inputLocked) {
        target.inputLocked = inputLocked;
        return inputLocked;
    }

    /**
     * Writes the margin only when it differs, so the frequent calls made while scrolling do not
     * trigger a layout each time.
     */
    private static void applyTopMargin(View view, FrameLayout.LayoutParams layoutParams,
            int topMargin) {
        if (layoutParams.topMargin != topMargin) {
            layoutParams.topMargin = topMargin;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        }
    }

    public static void moveTopBar(ActionBar target, int y) {
        target.setTopOffset(y);
    }

    public static void setButtonsEnabledOf(ActionBar target, boolean enabled) {
        target.setButtonsEnabled(enabled);
    }

    /**
     * Shows or hides the bar. Except on the start page with no overlay, it slides the margin from
     * its current value to 0 (show) or -actionBarHeight (hide); on the start page without an
     * overlay it jumps instead through showOrHide. When the margin already equals the target, or a
     * slide is already running, no slide starts and the callback runs at once.
     */
    private void animateTopBar(final boolean show, Runnable callback) {
        int topMargin = show ? 0 : -actionBarHeight;

        TabItem tab = tabController.getCurrentTab();
        if (!UrlEncoder.isStartPage(tab.getUrl()) || AppContext.getMainActivity().isOverlayShowing()) {
            targetVisible = show;
            int target = CommonUtils.clampInt(-actionBarHeight, topMargin, 0);
            if (target != toolbarLayoutParams.topMargin && !slideAnimator.isAnimating) {
                MarginAnimator animator = slideAnimator;
                // The start margin is stored both in the animator's width field and as the first
                // value of its height animation.
                int from = animator.width = toolbarLayoutParams.topMargin;
                animator.heightAnimator.setIntValues(from, target);
                animator.isOpen = true;
                // The callback is left in slideCallback rather than run here, and
                // setTopBarVisibility may replace it before the slide ends.
                slideCallback.callback = callback;
                animator.isAnimating = true;
                animator.heightAnimator.start();
            } else if (callback != null) {
                callback.run();
            }
            return;
        }

        showOrHide(show, callback);
    }

    public static boolean isPortrait(ActionBar target) {
        return target.portrait;
    }

    /**
     * Counts, in button widths, the space beside the omnibar for each state; createStateTransition
     * uses the counts only through getStateDelta. SearchEngine and any state not listed give 0,
     * and portrait gives 2 only for TabsAndOperaMenu.
     */
    private int getVisibleOffset(ToolbarState mode) {
        switch (mode) {
            case TabsAndOperaMenu:
                return !portrait ? 3 : 2;
            case OnlyOmniBar:
                return !portrait ? 3 : 0;
            case SearchEngine:
                return 0;
            case StartPagePlaceHolder:
                return !portrait ? 3 : 0;
        }
        return 0;
    }

    public static NightModeImageButton getPreloadButton(ActionBar target) {
        return target.preloadButton;
    }

    public static boolean setOmniBarFocused(ActionBar target, boolean omniBarFocused) {
        target.omniBarFocused = omniBarFocused;
        return omniBarFocused;
    }

    public static int getPreloadAnimDuration(ActionBar target) {
        return target.preloadAnimDuration;
    }

    /**
     * Hidden counterpart of getVisibleOffset: 2 for the three listed states in landscape, and 0 in
     * every other case.
     */
    private int getHiddenOffset(ToolbarState state) {
        switch (state) {
            case TabsAndOperaMenu:
            case OnlyOmniBar:
            case StartPagePlaceHolder:
                return !portrait ? 2 : 0;
        }
        return 0;
    }

    /**
     * Enters or leaves favorites management. In landscape the omnibar fades from 1 to 0 when
     * entering, or from 0 to 1 when leaving, while the exit button slides: entering with a height
     * of 120 it moves from -120 to -120 - (-120) = 0, and leaving it moves from 0 to -120. In
     * portrait only the flag changes, and setPortrait and updateViewsForState act on it later.
     */
    public static void setFavoritesManageMode(ActionBar target, boolean enter) {
        target.inFavoritesManageMode = enter;
        if (!target.portrait) {
            final int duration = target.getResources().getInteger(R.integer.favorites_anim_duration);
            // Clearing old animations first lets a quick repeated toggle start from the values set
            // here instead of from a half-run animation.
            target.omniBarLayout.clearAnimation();
            target.exitFavoriteManageButton.clearAnimation();

            float start = enter ? 1 : 0;
            target.omniBarLayout.setAlpha(start);
            target.omniBarLayout.animate().setDuration(duration).alpha(1 - start).start();

            ViewUtils.setVisibilityWithAlpha(target.exitFavoriteManageButton, View.VISIBLE);
            int start2 = enter ? -target.getHeight() : 0;
            target.exitFavoriteManageButton.setTranslationY(start2);
            target.exitFavoriteManageButton
                .animate()
                .setDuration(duration)
                .translationY(-target.getHeight() - start2)
                .setListener(new FavoritesAnimatorListener(target, enter))
                .start();
        }
    }

    /**
     * Enables or disables the bar's clickable views together, as createStateTransition does before
     * an animation and setState does afterward. It then calls updateNavigationButtons, which sets
     * the back, forward, preload and stop buttons from the current tab.
     */
    private void setButtonsEnabled(boolean enabled) {
        View[] clickableButtons = new View[] {
                operaMenuButton,
                tabButton,
                urlField,
                searchEngineButton,
                actionButton,
                backButton,
                forwardButtonContainer,
                favoritesButton
        };

        for (View button : clickableButtons) {
            button.setEnabled(
                    !inputLocked
                    && enabled);
        }

        updateNavigationButtons();
    }

    public static Animator getCurrentAnimator(ActionBar target) {
        return target.currentAnimator;
    }

    /**
     * Switches the bar between start-page and web-page styling, swapping backgrounds and picking
     * the matching dimension for every padding and margin below. It only acts when the style
     * changes, and it needs the views bound in onFinishInflate. Afterwards it posts a
     * NightModeEvent with 0 for the start page or 1 otherwise, and asks the main activity to
     * refresh its theme.
     */
    private void applyStartPageStyle(final boolean set) {
        Resources res = getResources();
        if (startPageStyle != set) {
            startPageStyle = set;
            int resId = set ? R.drawable.start_page_action_bar_bg : R.drawable.actionbar_bg;
            // On the start page these buttons get no background drawable; a web page gives them
            // the shared button background.
            ViewUtils.setBackgroundCompat(actionButton, set ? null : res.getDrawable(R.drawable.button_background));
            ViewUtils.setBackgroundCompat(searchEngineButton, set ? null : res.getDrawable(R.drawable.button_background));
            searchEngineButton.setPadding(res.getDimensionPixelSize(set ? R.dimen.action_bar_search_engine_button_padding_left_start_page : R.dimen.action_bar_search_engine_button_padding_left_web_page), 0,0,0);
            findViewById(R.id.url_icon).setPadding(res.getDimensionPixelSize(set ? R.dimen.action_bar_search_engine_button_padding_left_start_page : R.dimen.action_bar_search_engine_button_padding_left_web_page), 0, 0, 0);
            ((FrameLayout.LayoutParams) findViewById(R.id.search_engine_mark).getLayoutParams()).bottomMargin = res.getDimensionPixelSize(set ? R.dimen.search_engine_mark_bottom_margin_startpage : R.dimen.search_engine_mark_bottom_margin_web_page);
            // The notification view is only bound when its setting was on at inflation, and it is
            // set to null once dismissed in onClick.
            if (searchEngineNotification != null) {
                ((FrameLayout.LayoutParams) searchEngineNotification.getLayoutParams()).topMargin = res.getDimensionPixelSize(set ? R.dimen.search_engine_notification_top_margin_startpage : R.dimen.search_engine_notification_top_margin_web_page);
                ((FrameLayout.LayoutParams) searchEngineNotification.getLayoutParams()).rightMargin = res.getDimensionPixelSize(set ? R.dimen.search_engine_notification_right_margin_startpage : R.dimen.search_engine_notification_right_margin_web_page);
            }
            View searchEngineMoreButton = searchEngineMenu.findViewById(R.id.more_search_engines);
            ViewUtils.setBackgroundCompat(searchEngineMoreButton, set ? null : res.getDrawable(R.drawable.button_background));
            ((LinearLayout.LayoutParams) searchEngineMoreButton.getLayoutParams()).leftMargin = res.getDimensionPixelSize(set ? R.dimen.search_engine_more_button_left_margin_startpage : R.dimen.search_engine_more_button_left_margin_web_page);
            ((LinearLayout.LayoutParams) searchEngineMoreButton.getLayoutParams()).rightMargin = res.getDimensionPixelSize(set ? R.dimen.search_engine_more_button_right_margin_startpage : R.dimen.search_engine_more_button_right_margin_web_page);
            leftStateButton.getLayoutParams().width = res.getDimensionPixelSize(set ? R.dimen.action_bar_left_button_width_start_page : R.dimen.action_bar_left_button_width_web_page);
            ViewUtils.setBackgroundCompat(favoritesButton, set ? null : res.getDrawable(R.drawable.button_background));
            actionButton.setPadding(
                    res.getDimensionPixelSize(set ? R.dimen.action_bar_action_button_width_start_page_left_padding : R.dimen.action_bar_action_button_width_web_page_left_padding),
                    0,
                    res.getDimensionPixelSize(set ? R.dimen.action_bar_action_button_width_start_page_right_padding : R.dimen.action_bar_action_button_width_web_page_right_padding),
                    0
            );
            omniBarLayout.setPadding(
                    0, 
                    set ? res.getDimensionPixelSize(R.dimen.omnibar_top_padding) : 0,
                    0,
                    0
                    );
            setBackgroundResource(resId);
            // Applying a background resource can take padding from the drawable, so the padding is
            // reset to zero right after.
            setPadding(0, 0, 0, 0);


            EventBus.post(new NightModeEvent(
                    set ? 0.0F : 1.0F,
                    false,
                    true));
            AppContext.getMainActivity().refreshTheme();
        }
    }

    public static BrowserController getTabController(ActionBar target) {
        return target.tabController;
    }

    /**
     * A clickable field has this bar as its click listener and cannot take focus, so a tap lands
     * in onClick's url_field case instead of starting an edit; a non-clickable field loses the
     * listener and becomes focusable. focusUrlField undoes only the focus part.
     */
    private void setOmniBarClickable(boolean clickable) {
        omniBar.getUrlField().setOnClickListener(clickable ? this : null);
        omniBar.getUrlField().setFocusable(!clickable);
        omniBar.getUrlField().setFocusableInTouchMode(!clickable);
    }

    public static void updateUrlHintOf(ActionBar target) {
        target.updateUrlHint();
    }

    public static View getSearchEngineMenu(ActionBar target) {
        return target.searchEngineMenu;
    }

    /**
     * Fills the three menu slots from the first three omnibar history entries, with each entry
     * stored as its view's tag for onClick to read back. With fewer than three entries the slots
     * are left as they were, the engine button stops being clickable, and its mark becomes
     * invisible.
     */
    private void updateSearchHistory() {
        List<SearchProvider> history = Collections.unmodifiableList(
                SearchEngineManager.getInstance().omniBarHistory);

        hasSearchHistory = history.size() >= 3;
        if (hasSearchHistory) {
            Resources resources = getResources();
            SearchProvider searchProvider1 = history.get(0);
            SearchProvider searchProvider2 = history.get(1);
            SearchProvider searchProvider3 = history.get(2);
            ImageView i1 = (ImageView) searchEngineMenu.findViewById(R.id.search_engine_history_1);
            ImageView i2 = (ImageView) searchEngineMenu.findViewById(R.id.search_engine_history_2);
            ImageView i3 = (ImageView) searchEngineMenu.findViewById(R.id.search_engine_history_3);
            i1.setTag(searchProvider1);
            i1.setImageDrawable(searchProvider1.getIcon(resources));
            i2.setTag(searchProvider2);
            i2.setImageDrawable(searchProvider2.getIcon(resources));
            i3.setTag(searchProvider3);
            i3.setImageDrawable(searchProvider3.getIcon(resources));
        }

        searchEngineButton.setClickable(hasSearchHistory);

        View searchEngineMark = searchEngineButton.findViewById(R.id.search_engine_mark);
        ViewUtils.setVisibilityWithAlpha(searchEngineMark, hasSearchHistory ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Opens the menu when it is not on screen and closes it otherwise. The menu is made visible
     * before either animation so that the fade-out also plays, and the action button is hidden
     * while the menu is open. The listener is given the direction so it can finish the change once
     * the animation ends.
     */
    private void toggleSearchEngineMenu() {
        if (searchEngineMenu != null) {
            boolean shown = !searchEngineMenu.isShown();
            ViewUtils.setVisibilityWithAlpha(actionButton, shown ? View.GONE : View.VISIBLE);
            searchEngineMenu.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    shown ? R.animator.search_engine_menu_slide_fade_in
                            : R.animator.search_engine_menu_slide_fade_out);
            animation.setAnimationListener(new SearchEngineMenuAnimationListener(this, shown));
            searchEngineMenu.clearAnimation();
            searchEngineMenu.startAnimation(animation);
        }
    }

    public static void toggleSearchEngineMenuOf(ActionBar target) {
        target.toggleSearchEngineMenu();
    }

    public static OmniBar getOmniBar(ActionBar target) {
        return target.omniBar;
    }

    /**
     * Closes the engine panel if it exists and collapses the inline menu if it is on screen;
     * setState runs this whenever it leaves the search state.
     */
    private void dismissPopups() {
        if (searchEnginePopup != null) {
            searchEnginePopup.dismiss();
        }

        if (isSearchEngineMenuShown()) {
            toggleSearchEngineMenu();
        }
    }

    public static void showTopBar(ActionBar target) {
        target.requestTopBarVisible(/* show */ true, /* hintOnly */ false);
    }

    private boolean isChromiumTab() {
        TabItem tab = tabController.getCurrentTab();
        return tab.getEngineType() == EngineType.Chromium;
    }

    public static View getTabGlow(ActionBar target) {
        return target.tabGlow;
    }

    /**
     * Sets the back, forward, preload and stop buttons from the current tab, and does nothing
     * without a controller or a tab.
     */
    private void updateNavigationButtons() {
        TabItem tab = tabController != null ? tabController.getCurrentTab() : null;
        if (tab == null) return;

        boolean loading = tab.isLoading();

        backButton.setEnabled(tab.canGoBack());

        // The stop button only appears while a real page loads: a pending URL that is empty or is
        // an Opera UI URL keeps forward and preload in place.
        if (loading && !TextUtils.isEmpty(tab.getPendingUrl()) && !UrlEncoder.isOperaUiUrl(tab.getPendingUrl())) {
            // While a page loads, the stop button takes the place of forward and preload.
            forwardButton.setEnabled(false);
            forwardButton.setVisibility(View.INVISIBLE);
            preloadButton.setEnabled(false);
            ViewUtils.setVisibilityWithAlpha(preloadButton, View.INVISIBLE);
            stopButton.setEnabled(true);
            stopButton.setVisibility(View.VISIBLE);
        } else {
            stopButton.setEnabled(false);
            stopButton.setVisibility(View.INVISIBLE);
            forwardButton.setEnabled(tab.canGoForward());
            forwardButton.setVisibility(View.VISIBLE);
            // Preload is offered only when there is no forward history and a preloaded page
            // exists; for example, canGoForward false with hasPreloadedPage true makes it visible
            // and enabled, and any other combination hides and disables it.
            preloadButton.setEnabled(tab.canGoForward() || !tab.hasPreloadedPage() ? false : true);
            ViewUtils.setVisibilityWithAlpha(preloadButton, tab.canGoForward() || !tab.hasPreloadedPage() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public static Animator clearPendingAnimator(ActionBar target) {
        target.pendingAnimator = null;
        return null;
    }

    /**
     * Builds the field hint from the address_bar format string and the title of the current
     * omnibar engine.
     */
    private void updateUrlHint() {
        urlField.setHint(getResources().getString(
                    R.string.address_bar,
                    SearchEngineManager
                            .getProvider(SearchScope.OMNI_BAR)
                            .getEngine()
                            .getTitle()));
    }

    public static LinearLayout getOmniBarLayout(ActionBar target) {
        return target.omniBarLayout;
    }

    public static View getExitFavoriteManageButton(ActionBar target) {
        return target.exitFavoriteManageButton;
    }

    /**
     * Makes the field focusable and focuses it, but keeps the click listener that
     * setOmniBarClickable may have set.
     */
    public static void focusUrlField(ActionBar target) {
        target.omniBar.getUrlField().setFocusable(true);
        target.omniBar.getUrlField().setFocusableInTouchMode(true);
        target.omniBar.getUrlField().requestFocus();
    }

    public static void dismissPopupsOf(ActionBar target) {
        target.dismissPopups();
    }

    public static PopupWindow clearSearchEnginePopup(ActionBar target) {
        target.searchEnginePopup = null;
        return null;
    }

    public static int getActionBarHeight(ActionBar target) {
        return target.actionBarHeight;
    }

    public static void disableOmniBarClick(ActionBar target) {
        target.setOmniBarClickable(false);
    }

    public static FrameLayout.LayoutParams getToolbarLayoutParams(ActionBar target) {
        return target.toolbarLayoutParams;
    }

    public static View getContentContainer(ActionBar target) {
        return target.contentContainer;
    }

    /**
     * Visible height of the bar, from 0 to actionBarHeight; a topMargin of -50 with a height of
     * 150 gives 100.
     */
    public final int getTopMargin() {
        return toolbarLayoutParams.topMargin + actionBarHeight;
    }

    /**
     * Prepares an animated change to mode and returns it unstarted. It shows the views of the
     * target state, adds a width slide of the omnibar when OnlyOmniBar is either end of the
     * change, and adds a single alpha animator for views that fade or slide in and out. It does
     * not change currentState; buttons stay disabled until setState re-enables them.
     */
    public final Animator createStateTransition(ToolbarState mode) {
        requestedMode = mode;

        List<View> alphaIn = new ArrayList<View>();
        List<View> alphaOut = new ArrayList<View>();
        List<View> slideIn = new ArrayList<View>();
        List<View> slideOut = new ArrayList<View>();

        boolean toSearchEngineMode = mode == ToolbarState.SearchEngine;
        // The omnibar's edit or browse mode switches at once, before the returned animation is
        // played.
        omniBar.setMode(toSearchEngineMode ? OmniBarMode.Edit : OmniBarMode.Browse);

        View[] visibleViews;
        switch (mode) {
            case OnlyOmniBar:
                if (!portrait) {
                    visibleViews = new View[] {
                            tabLayout,
                            operaMenuButton,
                            backButton,
                            forwardButtonContainer,
                            favoritesButton,
                            omniBarLayout
                    };
                } else {
                    visibleViews = new View[] {
                            omniBarLayout
                    };
                }
                break;
            case SearchEngine:
                visibleViews = new View[] {
                        omniBarLayout,
                        actionButton
                };
                break;
            case TabsAndOperaMenu:
                if (portrait) {
                    visibleViews = new View[] {
                            tabLayout,
                            operaMenuButton,
                            omniBarLayout
                    };
                } else {
                    visibleViews = new View[] {
                            tabLayout,
                            operaMenuButton,
                            backButton,
                            forwardButtonContainer,
                            favoritesButton,
                            omniBarLayout
                    };
                }
                break;
            case StartPagePlaceHolder:
                visibleViews = new View[] {
                    startPageUrlLayout
                };
                break;
            default:
                visibleViews = new View[] {};
                break;
        }

        // Target views become visible before animating so that they can fade or slide in; views
        // that are leaving keep their visibility until updateViewsForState runs.
        showViews(visibleViews);

        List<Animator> anims = new ArrayList<Animator>();
        if (currentState == ToolbarState.OnlyOmniBar || mode == ToolbarState.OnlyOmniBar) {
            int from = omniBarLayout.getWidth();
            // Example: portrait from OnlyOmniBar to TabsAndOperaMenu gives a hidden delta of 0 and
            // a visible delta of 2 * buttonWidth; portrait from OnlyOmniBar to
            // StartPagePlaceHolder gives 0 for both, so no slide is added.
            int hiddenDelta = Math.abs(getStateDelta(/* getHidden */ true, mode) * buttonWidth);
            int visibleDelta = Math.abs(getStateDelta(/* getHidden */ false, mode) * buttonWidth);

            boolean slideInRight;
            // The slide direction comes from the state being left; from OnlyOmniBar it goes right
            // only toward the search state in landscape.
            switch (currentState) {
                case OnlyOmniBar:
                    slideInRight = mode == ToolbarState.SearchEngine && !portrait;
                    break;
                case SearchEngine:
                    slideInRight = false;
                    break;
                case TabsAndOperaMenu:
                case StartPagePlaceHolder:
                    slideInRight = true;
                    break;
                default:
                    slideInRight = false;
                    break;
            }

            if (hiddenDelta != 0 || visibleDelta != 0) {
                Animator slideAnim = new SlideAnimator(
                        omniBarLayout,
                        from,
                        hiddenDelta,
                        visibleDelta,
                        slideInRight);

                anims.add(slideAnim);
            }

            switch (mode) {
                case OnlyOmniBar:
                case TabsAndOperaMenu:
                    // Only a button currently on screen is faded out.
                    if (searchEngineButton.isShown()) {
                        alphaOut.add(searchEngineButton);
                    }

                    ViewUtils.setVisibilityWithAlpha(actionButton, View.GONE);
                    break;
                case SearchEngine:
                    if (omniBar.hasSearchEngineButton()) {
                        alphaIn.add(searchEngineButton);
                        ViewUtils.setVisibilityWithAlpha(searchEngineButton, View.VISIBLE);
                    }

                    alphaIn.add(actionButton);
                    break;
                default:
                    break;
            }
        }

        // Entering the start page swaps the omnibar for the start page's search strip and its
        // voice and scan buttons; leaving it swaps them back, and the engine button is shown first
        // when the omnibar has one.
        if (mode == ToolbarState.StartPagePlaceHolder) {
            View privateModeButton = findViewById(R.id.private_mode_button);
            if (privateModeButton.isShown()) {
                ViewUtils.setVisibilityWithAlpha(privateModeButton, View.INVISIBLE);
            }
            slideOut.add(omniBarLayout);
            slideIn.add(searchEngineTitle);
            alphaIn.add(voiceSearchButton);
            alphaIn.add(barcodeScanButton);

        } else if (currentState == ToolbarState.StartPagePlaceHolder) {
            if (omniBar.hasSearchEngineButton()) {
                ViewUtils.setVisibilityWithAlpha(searchEngineButton, View.VISIBLE);
            }
            slideIn.add(omniBarLayout);
            slideOut.add(searchEngineTitle);
            alphaOut.add(voiceSearchButton);
            alphaOut.add(barcodeScanButton);
        }

        // One animator running from 0 to 1 drives all four lists through StateUpdateListener, so
        // every fade and slide stays in step with it.
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0, 1);
        alphaAnim.addUpdateListener(new StateUpdateListener(
                this, alphaIn, alphaOut, slideIn, slideOut));

        anims.add(alphaAnim);

        setButtonsEnabled(/* enabled */ false);

        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(anims);
        return anim;
    }

    /**
     * Sets the visible height of the bar to y pixels, clamped to 0..actionBarHeight, and gives the
     * toolbar a margin of that height minus actionBarHeight. For example, with a height of 150, y
     * of 200 gives margin 0 and y of -20 gives margin -150. The content container gets the clamped
     * height as its top margin, so page content sits directly below the visible part.
     */
    public final void setTopOffset(int y) {
        // A running slide is ended first, jumping it to its final value, so that its later updates
        // cannot overwrite the offset set here.
        if (slideAnimator.isAnimating) {
            slideAnimator.heightAnimator.end();
        }

        // An unchanged height returns early and posts no LayoutChangedEvent.
        if (y == getTopMargin()) return;

        int target = CommonUtils.clampInt(
                /* min */ 0, y,
                /* max */        actionBarHeight);

        int margin = target - actionBarHeight;
        applyTopMargin(toolbarContainer, toolbarLayoutParams, margin);
        applyTopMargin(contentContainer,
                (FrameLayout.LayoutParams) contentContainer.getLayoutParams(),
                Math.max(target, 0));

        if (isChromiumTab()) {
            // The placeholder is looked up once from the root view and cached; Chromium tabs lay
            // out their top controls against it, so it receives the same margin.
            if (topToolbarsPlaceholder == null) {
                topToolbarsPlaceholder =
                        getRootView().findViewById(R.id.top_toolbars_placeholder);
            }
            LinearLayout.LayoutParams topBarListLayoutParams =
                    (LinearLayout.LayoutParams) topToolbarsPlaceholder.getLayoutParams();
            if (topBarListLayoutParams.topMargin != margin) {
                topBarListLayoutParams.topMargin = margin;
                topToolbarsPlaceholder.setLayoutParams(topBarListLayoutParams);
                topToolbarsPlaceholder.requestLayout();
            }
        }

        EventBus.post(new LayoutChangedEvent());
    }

    /**
     * Switches between the normal omnibar and the find-in-page field, and does nothing when the
     * mode is unchanged. Entering find-in-page selects and focuses the find field, resets the
     * match counts, shows the keyboard and posts a START find event with empty text. The views are
     * then refreshed, because the omnibar's visibility depends on the mode.
     */
    public final void setToolbarMode(ToolbarMode mode) {
        if (toolbarMode != mode) {
            toolbarMode = mode;

            switch (toolbarMode) {
                case Go:
                    omniBarLayout.setVisibility(View.VISIBLE);
                    findInPage.setVisibility(View.GONE);
                    break;
                case FindInPage:
                    omniBarLayout.setVisibility(View.GONE);
                    findInPage.setVisibility(View.VISIBLE);

                    findInPage.findField.selectAll();
                    findInPage.findField.requestFocus();
                    findInPage.totalMatches = 0;
                    findInPage.currentMatch = 0;
                    findInPage.searchOnTyping = false;
                    findInPage.updateControls();
                    findInPage.countView.setVisibility(View.GONE);

                    SoftInputManager.showKeyboard(findInPage.findField);

                    EventBus.post(new TabEvent(FindAction.START, ""));
                    break;
                default:
                    break;
            }

            updateViewsForState(currentState, portrait);
        }
    }

    /**
     * Passes the request through the activity's dismissPopups with a TopBarCallback carrying show
     * and hintOnly; the context must be an OperaMainActivity or the cast fails.
     */
    public final void requestTopBarVisible(boolean show, final boolean hintOnly) {
        ((OperaMainActivity) getContext()).dismissPopups(new TopBarCallback(this, show, hintOnly), true);
    }

    /**
     * While a slide runs, a request in the same direction only swaps the pending callback, and a
     * reversal cancels the slide before starting over.
     */
    public final void setTopBarVisibility(boolean show, boolean hintOnly, Runnable callback) {
        if (slideAnimator.isAnimating) {
            if (targetVisible == show) {
                slideCallback.callback = callback;
                return;
            }
            slideAnimator.heightAnimator.cancel();
        }

        if (isChromiumTab()) {
            // Showing maps to ALWAYS_SHOW; hiding maps to ALWAYS_HIDE when hintOnly is true and to
            // SCROLL_IN otherwise.
            WindowTransition hint = show
                    ? WindowTransition.ALWAYS_SHOW
                    : hintOnly
                            ? WindowTransition.ALWAYS_HIDE
                            : WindowTransition.SCROLL_IN;

            tabController.getCurrentTab().setTopControlsState(hint, /* animate */ true);

            // The callback is delayed by a fixed 150 ms rather than tied to the tab's animation.
            postDelayed(callback, 150);
        } else {
            animateTopBar(show, callback);
        }
    }

    /**
     * True for a loading tab, a tab with an overlay, a focused address field (by focus or by the
     * omniBarFocused flag), or a Chromium tab while the start page content is visible.
     */
    public final boolean shouldKeepTopBarVisible(TabItem tab) {
        if (tab.isLoading() || tab.getOverlayView() != null) return true;

        View focused = ((Activity) getContext()).getCurrentFocus();
        return ((focused != null && focused.getId() == R.id.url_field) ||
                omniBarFocused ||
                (isChromiumTab() &&
                        startPageController != null &&
                        startPageController.getContentView().getVisibility() == View.VISIBLE));
    }

    @Override
    public final boolean appliesTo(SearchScope mask) {
        return mask.includes(SearchScope.OMNI_BAR);
    }

    /**
     * Must run after onFinishInflate. It sets actionBarHeight, which every offset computation
     * uses, and applies the style that matches currentState. It also makes the field act as a
     * button, registers the bar's event handler on the main thread, and reads the current
     * orientation.
     */
    public final void initialize() {
        actionBarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        applyStartPageStyle(currentState == ToolbarState.StartPagePlaceHolder);
        setOmniBarClickable(/* clickable */ true);
        EventBus.register(new ActionBarEventHandler(this), EventThread.Main);
        setPortrait(DeviceInfoUtils.isPortrait(getContext()));
    }

    /**
     * The start page aligns the bar to its placeholder (the start page's own bar), a page to the
     * omnibar; an update takes the current tab's. The search state stays while the field edits.
     */
    public final void align(LayoutAction action) {
        if (urlField.hasFocus()) return;
        // For any action other than UPDATE, only ALIGN_TO_STARTPAGE_PLACEHOLDER selects the start
        // page; UPDATE requires a controller with a current tab.
        boolean startPage = action == LayoutAction.UPDATE
                ? UrlEncoder.isStartPage(tabController.getCurrentTab().getUrl())
                : action == LayoutAction.ALIGN_TO_STARTPAGE_PLACEHOLDER;
        setState(startPage ? ToolbarState.StartPagePlaceHolder : ToolbarState.OnlyOmniBar);
    }

    /**
     * Applies mode at once: the style (only on a real change with a controller), visibilities,
     * button widths for the current orientation, and enabled buttons. Entering the search state
     * posts a runnable to show the engine UI, while any other state closes the engine popups.
     */
    public final void setState(ToolbarState mode) {
        boolean toSearchEngineMode = mode == ToolbarState.SearchEngine;
        omniBar.setMode(toSearchEngineMode ? OmniBarMode.Edit : OmniBarMode.Browse);

        if (currentState != mode && tabController != null) {
            TabItem tab = tabController.getCurrentTab();
            // Start-page styling is used for the start page itself, and for the search state
            // opened over a special page that is not loading and is not a speed-dial farm URL.
            applyStartPageStyle(mode == ToolbarState.StartPagePlaceHolder || (mode == ToolbarState.SearchEngine && !tab.isLoading() && tab.isSpecialPage() && !UrlEncoder.isSpeedDialFarm(tab.getUrl())));
        }

        currentState = mode;
        updateViewsForState(currentState, portrait);

        boolean portrait = this.portrait;
        int buttonWidth = portrait
                ? portraitButtonWidth
                : landscapeButtonWidth;
        for (View v : resizableViews) {
            v.getLayoutParams().width = buttonWidth;
            v.requestLayout();
        }

        setButtonsEnabled(/* enabled */ true);

        if (currentState == ToolbarState.SearchEngine) {
            // Posted, so the engine UI appears after the layout changes queued above.
            post(new SearchEngineShowRunnable(this));
        } else {
            dismissPopups();
        }
    }

    /**
     * Makes the bar follow the current tab after a navigation. A Chromium tab gets its
     * top-controls state: shown when the bar must stay, hidden in fullscreen, scroll-driven
     * otherwise, except that an overlay sets the offset directly. Other tabs go through
     * adjustScroll with no scroll.
     */
    public final void updateNavigation(boolean immediately) {
        if (isChromiumTab()) {
            TabItem tab = tabController.getCurrentTab();

            if (shouldKeepTopBarVisible(tab)) {
                if (tab.getOverlayView() != null) {
                    setTopOffset(actionBarHeight);
                } else {
                    tab.setTopControlsState(WindowTransition.ALWAYS_SHOW, /* animate */ true);
                }
            } else if (tab.isFullscreen()) {
                tab.setTopControlsState(WindowTransition.ALWAYS_HIDE, /* animate */ true);
            } else {
                tab.setTopControlsState(WindowTransition.SCROLL_IN, /* animate */ true);
            }
        } else {
            adjustScroll(/* scaledScroll */ 0, immediately);
        }
    }

    @Override
    public final void onChanged() {
        // Without an engine the icon is cleared and the hint keeps its previous text; the history
        // menu is refreshed in both cases.
        if (SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getEngine() != null) {
            setSearchEngineIcon(SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getEngine().getIcon(getResources()));
            updateUrlHint();
        } else {
            setSearchEngineIcon((Drawable)null);
        }
        updateSearchHistory();
    }

    /**
     * Records the orientation and the button width for later transitions. It does not redo the
     * layout itself, since resizableViews are only resized by setState.
     */
    public final void setPortrait(boolean portrait) {
        this.portrait = portrait;
        buttonWidth = portrait ? portraitButtonWidth : landscapeButtonWidth;
        // In favorites management, portrait shows the omnibar and hides the exit button, and
        // landscape does the reverse, with the exit button's slide reset so that it sits in place.
        if (inFavoritesManageMode) {
            boolean portraitMode = portrait;
            exitFavoriteManageButton.setTranslationY(0);
            ViewUtils.setVisibilityWithAlpha(omniBarLayout, portraitMode ? View.VISIBLE : View.INVISIBLE);
            ViewUtils.setVisibilityWithAlpha(exitFavoriteManageButton, portraitMode ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Sends the bar height to the tab controller in pixels and, as an offset, in
     * density-independent units together with a snap threshold read as a float resource. For
     * example, a height of 150 px at density 3 gives an offset of 50. Without a controller nothing
     * is sent.
     */
    public final void updateSnapThreshold() {
        TypedValue snapThresh = new TypedValue();
        getResources().getValue(R.dimen.action_bar_snap_threshold, snapThresh, true);
        float threshold = snapThresh.getFloat();
        if (tabController != null) {
            tabController.setFontSize(actionBarHeight);
            float density = getResources().getDisplayMetrics().density;
            tabController.setOffset(actionBarHeight / density, threshold);
        }
    }

    public final boolean isSearchEngineMenuShown() {
        // isShown is also false when an ancestor is hidden, so the menu counts as shown only when
        // it is actually on screen.
        return searchEngineMenu != null && searchEngineMenu.isShown();
    }

    public final void resetTopOffset() {
        setTopOffset(actionBarHeight);
    }

    public final ToolbarState getState() {
        return currentState;
    }

    /**
     * Handles every button of the bar by view id. The current tab is fetched before the switch, so
     * a controller with a current tab is needed for any click.
     */
    @Override
    public void onClick(View view) {
        // End animation if exists.
        if (preloadButton.isEnabled() && currentAnimator != null) {
            currentAnimator.end();
        }

        int id = view.getId();
        TabItem tab = tabController.getCurrentTab();
        switch (id) {
            case R.id.exit_favorite_manage_mode:
                EventBus.post(new EditModeEvent(/* enabled */ false));
                break;
            case R.id.start_page_url_layout:
                StatsReporter.report(StatsCategory.UI, PageType.STARTPAGE_ACTION_BAR);
                requestTopBarVisible(/* show */ false, /* hintOnly */ false);
                break;
            case R.id.action_bar_back_button:
                EventBus.post(new NavigationEvent(NavigationDirection.BACK));
                break;
            case R.id.action_bar_forward_button:
                EventBus.post(new NavigationEvent(NavigationDirection.FORWARD));
                break;
            // The preload button navigates forward like the forward button, since
            // updateNavigationButtons only shows it when there is no forward history but a
            // preloaded page exists.
            case R.id.action_bar_preload_button:
                EventBus.post(new NavigationEvent(NavigationDirection.FORWARD));
                break;
            case R.id.action_bar_stop_button:
                tab.stopLoading();
                EventBus.post(new BooleanFlagHolder(false));
                break;
            case R.id.search_engine_button: {
                toggleSearchEngineMenu();

                // The first tap on the engine button removes the notification for good: the view
                // is hidden, the field is set to null and the setting is turned off.
                if (searchEngineNotification != null && searchEngineNotification.isShown()) {
                    searchEngineNotification.setVisibility(View.GONE);
                    searchEngineNotification = null;
                    SettingsManager.getInstance().setBoolean("search_engine_notification", false);
                }
                break;
            }
            case R.id.search_engine_history_1:
            case R.id.search_engine_history_2:
            case R.id.search_engine_history_3: {
                // The tag is set in updateSearchHistory; a slot that was never filled has no tag,
                // and the tap then only closes the menu.
                SearchProvider provider = (SearchProvider) view.getTag();
                if (provider != null) {
                    SearchEngineManager.getInstance().setSelectedEngine(provider, SearchScope.OMNI_BAR);
                }
                toggleSearchEngineMenu();
                break;
            }
            case R.id.more_search_engines: {
                // The panel is built once and reused while it exists; the dismiss listener is
                // handed the pager.
                if (searchEnginePopup == null) {
                    View popupView = View.inflate(getContext(),
                            R.layout.search_engine_panel, null);
                    SearchEnginePanelViewPager viewPager = (SearchEnginePanelViewPager) popupView.findViewById(R.id.view_pager);
                    viewPager.setEngineAdapter(new OmniBarEnginePagerAdapter(viewPager, new SearchEnginePagerListener(this)));
                    CustomViewPagerIndicator indicator = (CustomViewPagerIndicator) popupView.findViewById(R.id.view_pager_indicator);
                    indicator.setPagerHost(viewPager);
                    searchEnginePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Sets the popup's window layout type to the application sub-panel type
                    // through reflection.
                    CommonUtils.invokeMethod(searchEnginePopup,
                            "setWindowLayoutType", new Class<?>[] { int.class },
                            Integer.valueOf(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL));
                    searchEnginePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                    searchEnginePopup.setAnimationStyle(R.style.SearchEnginePanelPopupAnimation);
                    searchEnginePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    searchEnginePopup.setFocusable(true);
                    searchEnginePopup.setOnDismissListener(new SearchEnginePopupDismissListener(this, viewPager));
                    View container = AppContext.getMainActivity().findViewById(R.id.main_ui);
                    // Shown with gravity 0 at offset 0,0 of the main UI view, and sized by the
                    // popup to match the parent's width.
                    searchEnginePopup.showAtLocation(container, 0, 0, 0);
                }
                break;
            }
            case R.id.url_field:
                // This case only fires while setOmniBarClickable(true) is in effect.
                requestTopBarVisible(/* show */ false, /* hintOnly */ false);
                break;
            case R.id.tab_button:
                EventBus.post(new ShowTabsEvent());
                StatsReporter.report(StatsCategory.UI, id);
                break;
            case R.id.action_bar_favorites_button:
                EventBus.post(new CountHolder(tab.getTabIndex()));
                tab.setTabIndex(1);
                break;
            case R.id.opera_menu_button:
                EventBus.post(new CloseMenuEvent());
                break;
            case R.id.action_bar_start_page_voice_search_button:
                EventBus.post(new VoiceSearchEvent());
                break;
            case R.id.action_bar_start_page_barcode_scan_button:
                EventBus.post(new ScanButtonEvent(/* openCreateTabView */ true));
                break;
            default:
                break;
        }

    }

    /**
     * Binds every view and listener once the layout is inflated; initialize and setState depend on
     * these fields. The layout editor skips the engine registration, the snap threshold and the
     * hint, which need the running app.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        omniBarLayout = (LinearLayout) findViewById(R.id.omnibar_layout);
        findInPage = (FindInPage) findViewById(R.id.find_in_page);
        backButton = (NightModeImageButton) findViewById(R.id.action_bar_back_button);
        forwardButtonContainer = (FrameLayout) findViewById(R.id.action_bar_forward_button_container);
        forwardButton = (NightModeImageButton) findViewById(R.id.action_bar_forward_button);
        preloadButton = (NightModeImageButton) findViewById(R.id.action_bar_preload_button);
        stopButton = (NightModeImageButton) findViewById(R.id.action_bar_stop_button);
        urlField = (ObservableEditText)findViewById(R.id.url_field);
        urlField.setOnLongClickListener(new UrlLongClickListener(this));
        leftStateButton = findViewById(R.id.left_state_button);
        searchEngineButton = findViewById(R.id.search_engine_button);
        searchEngineIcon = (ImageView) findViewById(R.id.search_engine_icon);
        // The notification view is only bound when the setting is on, which is why the other
        // methods check it for null.
        if (SettingsManager.getInstance().getBoolean("search_engine_notification")) {
            searchEngineNotification = findViewById(R.id.search_engine_notification);
            searchEngineNotification.setVisibility(View.VISIBLE);
        }
        tabLayout = (FrameLayout) findViewById(R.id.tab_layout);
        tabButton = (NightModeImageButton) findViewById(R.id.tab_button);
        favoritesButton = (NightModeImageButton) findViewById(R.id.action_bar_favorites_button);
        operaMenuButton = (NightModeImageButton) findViewById(R.id.opera_menu_button);
        omniBar = (OmniBar) findViewById(R.id.omni_bar);
        omniBar.initialize(this);
        tabGlow = findViewById(R.id.tab_glow);
        actionButton = (TextView) findViewById(R.id.action_button);
        searchEngineMenu = findViewById(R.id.search_engine_menu);
        searchEngineMenu.findViewById(R.id.search_engine_history_1).setOnClickListener(this);
        searchEngineMenu.findViewById(R.id.search_engine_history_2).setOnClickListener(this);
        searchEngineMenu.findViewById(R.id.search_engine_history_3).setOnClickListener(this);
        searchEngineMenu.findViewById(R.id.more_search_engines).setOnClickListener(this);
        for (View v : new View[] {backButton, forwardButton,
                preloadButton, stopButton, tabButton, favoritesButton, operaMenuButton, searchEngineButton})
            v.setOnClickListener(this);
        // After the listeners: updateSearchHistory leaves the engine button clickable only with a
        // history. Registering runs onChanged at once.
        if (!isInEditMode()) {
            SearchEngineManager.getInstance().addListener(this);
        }

        exitFavoriteManageButton = findViewById(R.id.exit_favorite_manage_mode);
        exitFavoriteManageButton.setOnClickListener(this);

        startPageUrlLayout = findViewById(R.id.start_page_url_layout);
        startPageUrlLayout.setOnClickListener(this);
        startPageUrlLayout.setOnLongClickListener(new StartPageLongClickListener(this));

        searchEngineTitle = startPageUrlLayout.findViewById(R.id.search_engine_title);
        voiceSearchEnabled = DeviceInfoUtils.isVoiceRecognitionAvailable(AppContext.getAppContext());
        voiceSearchButton = startPageUrlLayout.findViewById(R.id.action_bar_start_page_voice_search_button);
        voiceSearchButton.setOnClickListener(this);
        // Hidden here once, since updateViewsForState can only make it visible, and does so only
        // when voice search is enabled.
        if (!voiceSearchEnabled) {
            voiceSearchButton.setVisibility(View.GONE);
        }

        barcodeScanButton = startPageUrlLayout.findViewById(R.id.action_bar_start_page_barcode_scan_button);
        barcodeScanButton.setOnClickListener(this);

        // These are the views that setState gives the portrait or landscape button width.
        resizableViews = new View[] {
                backButton,
                forwardButtonContainer,
                favoritesButton,
                tabLayout,
                operaMenuButton
        };

        // Posted once the views are bound.
        EventBus.post(new SettingsEvent());

        if (!isInEditMode()) {
            updateSnapThreshold();
            updateUrlHint();
        }
    }

    /** A typed address opens in the current tab; one without a scheme gets http. The editing ends. */
    @Override
    public void onNavigate(String url, NavigationSource source) {
        if (source == NavigationSource.Typed) {
            // Typed contents are kept (and synced).
            unnamed.TypedHistoryManager.getInstance().onValue(url);
        }
        // The editing ends by clearing the field's focus, after the request is posted.
        EventBus.post(new OpenUrlRequest(UrlEncoder.addDefaultScheme(url), source));
        urlField.clearFocus();
    }

    /** Typed words are searched with the address bar's engine. */
    @Override
    public void onSearch(String query) {
        // The query URL comes from the engine selected for the omnibar when the search is made.
        EventBus.post(new OpenUrlRequest(SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getEngine()
                .getQueryUrl(query, true), NavigationSource.SearchQuery));
        urlField.clearFocus();
    }

    /**
     * Reloads the current tab; a controller with a current tab is required.
     */
    @Override
    public void onReload() {
        tabController.getCurrentTab().reload();
    }

    /**
     * Stops the current tab's loading, as the stop button does.
     */
    @Override
    public void onStop() {
        tabController.getCurrentTab().stopLoading();
    }

    /** Back from the address field (empty, or the keyboard already hidden) leaves the field. */
    @Override
    public void onBackPressed() {
        urlField.clearFocus();
    }

    /**
     * No work is done here; onEditingChanged handles the start of editing.
     */
    @Override
    public void onEditStart() {
    }

    /**
     * The focused field edits (its text changes reach onUrlChanged) and shows the suggestions for
     * its text; leaving it hides them and the bar takes the current tab's state again.
     */
    @Override
    public void onEditingChanged(boolean editing) {
        omniBar.setMode(editing ? OmniBarMode.Edit : OmniBarMode.Browse);
        if (editing) {
            onUrlChanged(urlField.getText());
        } else {
            hideSuggestions();
            align(LayoutAction.UPDATE);
        }
    }

    /** Closes the suggestions; while the field edits, its next change shows them again. */
    public final void hideSuggestions() {
        if (suggestionPopup != null) {
            suggestionPopup.hide();
            suggestionPopup = null;
        }
    }

    /**
     * Clicks on the dashboard area are ignored here.
     */
    @Override
    public void onDashboardClick(Rect anchorRect) {
    }

    /**
     * Shows the suggestions for the field's text, anchored to this bar. The popup is created on
     * the first change after hideSuggestions, with an adapter bound to the omnibar provider at
     * that moment; later changes only update the query and show the popup again.
     */
    @Override
    public void onUrlChanged(CharSequence text) {
        if (suggestionPopup == null) {
            SuggestionAdapter2 adapter = new SuggestionAdapter2(this, SearchEngineManager.getProvider(SearchScope.OMNI_BAR));
            adapter.isOmnibar = true;
            suggestionPopup = new SuggestionPopup(getContext(), adapter);
        }
        suggestionPopup.adapter.updateQuery(text.toString(), SearchBarType.OMNIBAR);
        suggestionPopup.showAt(this);
    }

    /**
     * A tapped suggestion: the clear row clears the searches; an address opens, other words are
     * searched.
     */
    @Override
    public void onItemSelected(Suggestion s) {
        // The delete row clears the search history, reloads the cache and posts a
        // SearchHistoryClearedEvent so that other views can update.
        if (s.getType() == SuggestionType.OUPENG_SEARCH_HISTORY_DELETE) {
            HistoryCache.clearHistory();
            HistoryCache.getInstance().reload();
            EventBus.post(new SearchHistoryClearedEvent());
        } else if (!s.isRemovable() && UrlEncoder.isValidUrl(s.getUrl())) {
            onNavigate(s.getUrl(), NavigationSource.Typed);
        } else {
            onSearch(s.getUrl());
        }
    }

    /** A suggestion's arrow puts it in the field to go on typing. */
    @Override
    public void onItemChanged(Suggestion s) {
        urlField.setText(s.getUrl());
        // The cursor goes to the end of the new text, ready for more typing.
        urlField.setSelection(urlField.length());
    }
}
