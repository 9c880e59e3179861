/*
 * Builds and runs the browser's slide-in function menu: a view pager of icon buttons, plus a
 * compression summary, mode toggles and a feedback entry. The constructors only enqueue an init
 * task. The real set-up happens in ensureInitialized, which finds the action bar and container in
 * the root view, inflates the frame, wires the pager, page indicator and click listeners, and
 * positions the menu from the bottom-bar fields. show refreshes the toggle buttons from
 * SettingsManager, then animates in and posts visibility events on EventBus; hide plays the
 * matching out-animation or completes at once. onClick dispatches by view id to the controller, to
 * EventBus events or to setting toggles, then reports the click to StatsReporter.
 */
package com.opera.android;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;
import com.opera.android.actionbar.ActionBar;
import com.opera.android.custom_views.PageIndicatorView;
import com.opera.android.custom_views.TintableTextView;
import com.opera.android.nightmode.NightModeCutScenes;
import com.opera.android.nightmode.NightModeFrameLayout;
import com.opera.android.settings.SettingsManager;

import unnamed.AppContext;
import unnamed.BezierTranslateListener;
import unnamed.BookmarkHistoryFragment;
import unnamed.BoolFlag;
import unnamed.ControlCenterDialog;
import unnamed.BrowserController;
import unnamed.CloseMenuEvent;
import unnamed.CommonUtils;
import unnamed.CutSceneRemovalRunnable;
import unnamed.DeviceInfoUtils;
import unnamed.DisplayUtils;
import unnamed.DownloadsFragment;
import unnamed.EventBus;
import unnamed.EventThread;
import unnamed.FavoriteEditor;
import unnamed.FeedbackEvent;
import unnamed.FeedbackUtils;
import unnamed.FlagHolder2;
import unnamed.FragmentSwitch;
import unnamed.FunctionMenuAnimationListener;
import unnamed.FunctionMenuAnimatorListener;
import unnamed.FunctionMenuClickListener;
import unnamed.FunctionMenuEventSubscriber;
import unnamed.FunctionMenuTask;
import unnamed.GiftRefreshEvent;
import unnamed.LifecycleCallbacks;
import unnamed.MenuPagerAdapter;
import unnamed.MenuPopupView;
import unnamed.MenuShownEvent;
import unnamed.NightModeCutSceneTask;
import unnamed.OperaMenuCallback;
import unnamed.ProgressDialogRequest;
import unnamed.ReloadPageEvent;
import unnamed.ReservedPlaceholder;
import unnamed.ResumeEvent;
import unnamed.SavedPageFragment;
import unnamed.ShareEvent;
import unnamed.SpeedDialManager;
import unnamed.StatsCategory;
import unnamed.StatsReporter;
import unnamed.TabItem;
import unnamed.TaskId;
import unnamed.TaskRunner;
import unnamed.ThemedToast;
import unnamed.TransactionType;
import unnamed.TurboStats;
import unnamed.UrlEncoder;
import unnamed.ViewUtils;
import unnamed.WebViewUtils;

/**
 * menuController must be set through setController before onClick or setBottomBarMode run, because
 * both call it directly.
 */
public class OperaFunctionMenu extends NightModeFrameLayout implements View.OnClickListener, OperaMenuCallback {
    //###################################
    // region Non-static members
    protected boolean        bottomBarVisible;
    /**
     * Set to true in onFinishInflate and changed later through setBottomBarMode.
     */
    protected boolean        bottomBarMode;
    protected ActionBar      actionBar;
    /**
     * Taken once from this view's own layout params in ensureInitialized; the same object is also
     * given to menuView and changed again in show.
     */
    protected FrameLayout.LayoutParams layoutParams;
    public LifecycleCallbacks menuController;
    /**
     * Guards the one-time part of ensureInitialized; it is set at the end of each call.
     */
    public       boolean      initialized;
    /**
     * Completion runnable from the latest hide call; it is public so code that holds this menu can
     * reach it.
     */
    public Runnable hideCallback;
    BrowserController tabManager;
    /**
     * The view that findViewById looks in for every menu button; it is set once in
     * ensureInitialized.
     */
    private View           menuView;
    /**
     * The view passed to show; resetAnchor and clearAnchorView set it back to null.
     */
    private View           anchorView;
    private MenuPopupView  contextMenuFrame;
    /**
     * When true, updateLayoutParams moves the popup frame's anchor instead of setting gravity and
     * background.
     */
    private boolean        contextMenuMode;
    private boolean        tabletLayout;
    /**
     * Width in pixels used whenever the menu is not laid out full width.
     */
    private int            menuWidth;
    private OperaMenuViewPager  viewPager;
    /**
     * Set by the compression, find and settings clicks so that the next hide completes without
     * animation; hide resets it.
     */
    private boolean             suppressHide;
    private PageIndicatorView   pageIndicator;
    /**
     * Listener of the current in- or out-animation; cancelAnimation detaches it and a hidden
     * visibility event drops it.
     */
    private Animation.AnimationListener animationListener;
    /**
     * Keeps the preview animation from running again; playPreviewAnimation also saves it under
     * "function_menu_has_shown".
     */
    private boolean                     hasShown;
    /**
     * Reply timestamp newer than the stored "user_feedback_timestamp" setting (the bottom bar's). Zero means there is no unseen
     * feedback reply to acknowledge.
     */
    private int feedbackTimestamp = 0;

    /**
     * Indexed by updateLayoutParams: 0 for the full-width layout, 1 for the bottom-anchored layout
     * and 2 for the top-anchored layout.
     */
    private final int[] backgroundResIds = {
            R.drawable.function_menu_background,
            R.drawable.function_menu_landscape_top_bg,
            R.drawable.function_menu_landscape_bottom_bg,
    };
    // endregion

    //---------------------------------
    // constructor
    //---------------------------------
    public OperaFunctionMenu(final Context context) {
        super(context);
        initialize();
    }

    public OperaFunctionMenu(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public OperaFunctionMenu(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private CharacterStyle createHighlightStyle(final Resources resources) {
        // Resolves the highlight color for this view's current drawable state and falls back to 0
        // when no state matches.
        final ColorStateList colorStateList = resources.getColorStateList(
                R.color.function_menu_compression_data_highlight);
        final int colorValue = colorStateList.getColorForState(getDrawableState(), 0);
        return new ForegroundColorSpan(colorValue);
    }

    /**
     * Swaps only the top compound drawable of the feedback button and keeps the left, right and
     * bottom ones; it does nothing if the drawable or the button is missing.
     */
    private void setFeedbackIcon(final int iconId) {
        final Drawable iconDrawable = getResources().getDrawable(iconId);
        if (iconDrawable != null) {
            final TintableTextView feedbackButton = (TintableTextView)
                    menuView.findViewById(R.id.function_menu_feedback_button);
            if (feedbackButton != null) {
                final Drawable[] drawable = feedbackButton.getCompoundDrawables();
                // getCompoundDrawables returns left, top, right, bottom, so index 1 is the icon
                // above the label.
                drawable[1] = iconDrawable;
                feedbackButton.setCompoundDrawablesWithIntrinsicBounds(drawable[0], drawable[1], drawable[2], drawable[3]);
            }
        }
    }

    private static void appendStyled(final SpannableStringBuilder ssb, final String text, final CharacterStyle style) {
        // Styles only the text just added: with the builder 10 chars long and text "5 MB", the
        // span covers 10..14, and the exclusive flags keep later appends unstyled.
        final int start = ssb.length();
        ssb.append(text);
        ssb.setSpan(style, start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    //###################################
    // region Static methods

    public static boolean isMenuShowing(final OperaFunctionMenu operaFunctionMenu) {
        return operaFunctionMenu.getVisibility() == VISIBLE;
    }

    // endregion

    private void bindClickListeners(final View view) {
        // Walks the tree depth first, and only TintableTextView leaves get this listener.
        // ViewGroups never do, which is why the dismiss button and the compression container are
        // bound by hand in ensureInitialized.
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                bindClickListeners(viewGroup.getChildAt(i));
            }

        } else if (view instanceof TintableTextView) {
            view.setOnClickListener(this);
        }
    }

    public static void refreshMenu(OperaFunctionMenu operaFunctionMenu) {
        operaFunctionMenu.updateButtonStates();
    }

    /**
     * The animator is loaded once, kept on the pager's animator field and reused; the flag is
     * saved so later sessions skip the preview as well.
     */
    public static void playPreviewAnimation(OperaFunctionMenu operaFunctionMenu) {
        // Play the preview animation unless the menu has already been shown
        if (!operaFunctionMenu.hasShown) {
            final OperaMenuViewPager menuViewPager = operaFunctionMenu.viewPager;
            if (menuViewPager.animator == null) {
                menuViewPager.animator = AnimatorInflater.loadAnimator(menuViewPager.getContext(), R.animator.function_menu_preview);
                menuViewPager.animator.setTarget(menuViewPager);
            }
            menuViewPager.animator.start();
            operaFunctionMenu.hasShown = true;
            SettingsManager.getInstance().setBoolean("function_menu_has_shown", operaFunctionMenu.hasShown);
        }
    }

    private void setPrivateSelected(final boolean selected) {
        final View privateButton = menuView.findViewById(R.id.function_menu_private_button);
        privateButton.setSelected(selected);
    }

    private void initialize() {
        // The constructors only do this; every view lookup waits for ensureInitialized, which runs
        // once the menu is shown.
        TaskRunner.getInstance().enqueue(new FunctionMenuTask(this, TaskId.InitOperaFunctionMenu));
    }

    public static void hideMenu(final OperaFunctionMenu operaFunctionMenu) {
        // Only posts a hidden visibility event, which also drops the animation listener; it runs
        // no out-animation.
        operaFunctionMenu.postVisibilityEvent(false);
    }

    private void setNoPictureSelected(final boolean selected) {
        final View privateButton = menuView.findViewById(R.id.function_menu_no_picture_button);
        privateButton.setSelected(selected);
    }

    public static View getAnchorView(final OperaFunctionMenu operaFunctionMenu) {
        return operaFunctionMenu.anchorView;
    }

    /**
     * Needs layoutParams, actionBar and menuView from ensureInitialized. Example: bottomBarMode
     * and bottomBarVisible true with tabletLayout false gives gravity BOTTOM|RIGHT, background
     * index 1 and width menuWidth. With tabletLayout and bottomBarMode true, the background index
     * is 0, the width is MATCH_PARENT and RIGHT is not added.
     */
    private void updateLayoutParams() {
        final boolean bottomNavBar = bottomBarMode && bottomBarVisible;
        final boolean fullScreenBottom = tabletLayout && bottomBarMode;

        int gravity = 0;
        int resId = 0;

        // The top margin tracks the action bar only when the menu hangs from the top; a
        // bottom-anchored menu leaves it alone.
        if (!bottomNavBar) {
            layoutParams.topMargin = actionBar.getTopMargin();
        }

        if (contextMenuMode) {
            final int buttonId = bottomNavBar ? R.id.bottom_navigation_bar_opera_menu_button : R.id.opera_menu_button;
            final View anchorView = getRootView().findViewById(buttonId);
            contextMenuFrame.setAnchorView(anchorView);

        } else {
            if (bottomNavBar) {
                gravity = Gravity.BOTTOM;
            } else {
                gravity = Gravity.TOP;
            }
            // resId stays 0 in the full-width case, selecting the plain background.
            if (!fullScreenBottom) {
                resId = bottomNavBar ? 1 : 2;
            }
            menuView.setBackgroundResource(backgroundResIds[resId]);
        }

        if (fullScreenBottom) {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = menuWidth;
            gravity |= Gravity.RIGHT;
        }
        layoutParams.gravity = gravity;
        menuView.setLayoutParams(layoutParams);
    }

    private void postVisibilityEvent(final boolean visible) {
        // Dropping the listener on a hidden event means a later cancelAnimation is passed null.
        if (!visible) {
            animationListener = null;
        }
        EventBus.post(new BoolFlag(visible));
    }

    public static View clearAnchorView(final OperaFunctionMenu operaFunctionMenu) {
        // Always returns null after clearing the anchor.
        operaFunctionMenu.anchorView = null;
        return null;
    }

    private void updateButtonStates() {
        // Derives the enabled state of four buttons. For example, a valid URL that is still
        // pending leaves find enabled, but share, add favorite and reload disabled. A special page
        // disables all four, whatever its URL.
        final TabItem tab = tabManager.getActiveTab();

        final String url = tab.getUrl();
        final boolean findable = !tab.isSpecialPage()
                && UrlEncoder.isValidUrl(url);
        final boolean shareable = findable && !tab.isPending();

        final boolean reloadable = !tab.isSpecialPage() &&
                !tab.isPending();

        // Favorites can be added only for a shareable page whose URL has no speed dial entry yet.
        final boolean addable = shareable && SpeedDialManager.getInstance().findByUrl(url) == null;

        menuView.findViewById(R.id.function_menu_share_button).setEnabled(shareable);
        menuView.findViewById(R.id.function_menu_find_button).setEnabled(findable);
        AppContext.getMainActivity().dismissPopups(null, false);
        menuView.findViewById(R.id.function_menu_reload_button).setEnabled(reloadable);
        menuView.findViewById(R.id.function_menu_add_favorite_button).setEnabled(addable);
    }

    /**
     * Runs the one-time set-up once, but re-checks the feedback reply on every call so that a
     * reply arriving between two shows still swaps the icon.
     */
    public final void ensureInitialized() {
        if (!initialized) {
            // layoutParams and actionBar must be taken before updateLayoutParams below, which
            // reads both.
            layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            actionBar = (ActionBar) getRootView().findViewById(R.id.action_bar);
            // With this false, the set-up goes through the inline branch below, which inflates the
            // frame straight into the menu container.
            contextMenuMode = false;

            if (contextMenuMode) {
                contextMenuFrame = MenuPopupView.createWithLayout(getContext(),
                        contextMenuMode ? R.layout.opera_function_context_menu_frame : R.layout.opera_function_menu_frame);
                contextMenuFrame.setVisible(contextMenuMode);

                final int buttonId = bottomBarMode && bottomBarVisible ? R.id.bottom_navigation_bar_opera_menu_button : R.id.opera_menu_button;
                final View anchorView = getRootView().findViewById(buttonId);
                contextMenuFrame.setAnchorView(anchorView);
                menuView = contextMenuFrame.getContentView();
                contextMenuFrame.setOnClickListener(new FunctionMenuClickListener(this));
                final FrameLayout rootContainer = (FrameLayout) getRootView().findViewById(R.id.opera_function_menu);
                rootContainer.addView(contextMenuFrame);
            } else {
                final FrameLayout rootContainer = (FrameLayout) getRootView().findViewById(R.id.opera_function_menu);
                // Because attachToRoot is true, inflate returns rootContainer itself, so menuView
                // is the container and later lookups search the whole inflated frame inside it.
                menuView = LayoutInflater.from(getContext()).inflate(R.layout.opera_function_menu_frame, rootContainer, true);
            }

            viewPager = (OperaMenuViewPager) menuView.findViewById(R.id.opera_menu_view_pager);
            viewPager.setAdapter(new MenuPagerAdapter(getContext()));

            /* Page Indicator */
            pageIndicator = (PageIndicatorView) menuView.findViewById(R.id.opera_menu_page_indicator);
            pageIndicator.setPagerHost(viewPager);

            // tabletLayout is true when DisplayUtils.isTablet returns false; the width then
            // becomes the shorter screen side, so a 1080x1920 screen gives 1080 px.
            tabletLayout = !DisplayUtils.isTablet();
            if (tabletLayout) {
                final Point screenSize = DisplayUtils.getScreenSize();
                menuWidth = Math.min(screenSize.x, screenSize.y);
            } else {
                final Resources resources = getContext().getResources();
                menuWidth = resources.getDimensionPixelSize(R.dimen.function_menu_width);
            }

            // Runs after menuWidth is known, because the non-full-width layout uses it.
            updateLayoutParams();
            bindClickListeners(menuView);
            // These are bound here because bindClickListeners gives listeners only to
            // TintableTextView leaves.
            menuView.findViewById(R.id.function_menu_dismiss_button).setOnClickListener(this);
            menuView.findViewById(R.id.function_menu_compression_button_container).setOnClickListener(this);
            // Once set here, playPreviewAnimation skips the preview for this instance.
            hasShown = true;
        }

        // Update feedback icon
        final int timestamp = FeedbackUtils.getLastRepliedTimestamp();
        // Example: a last reply at 200 against a stored 150 shows the new-feedback icon and keeps
        // 200 in feedbackTimestamp until the feedback button saves it.
        if (timestamp > 0) {
            final int localTimestamp = SettingsManager.getInstance().getInt("user_feedback_timestamp");
            if (timestamp > localTimestamp) {
                setFeedbackIcon(R.drawable.fm_feedback_new_button);
                feedbackTimestamp = timestamp;
            }
        }

        initialized = true;
    }

    @Override
    public final void show(final View view) {
        // The anchor is stored before anything else, so it is set even while the set-up below
        // runs.
        anchorView = view;
        // The feedback icon follows a reply that came after the set-up.
        ensureInitialized();

        setEnabled(true);
        setVisibility(View.VISIBLE);

        final boolean compressed = SettingsManager.getInstance().getBoolean("compression");

        final TextView compressionButton = (TextView) menuView.findViewById(R.id.function_menu_compression_button);
        compressionButton.setSelected(compressed);

        // Example: originalBytes 5,000,000 and compressedBytes 2,000,000 give 3,000,000 bytes
        // saved, formatted by CommonUtils.formatFileSize and shown highlighted, followed by the
        // highlighted savings percent.
        if (compressed) {
            final SpannableStringBuilder ssb = new SpannableStringBuilder();
            final Resources resources = getResources();

            ssb.append(resources.getString(R.string.menu_compression_amount_desc));
            final long compressedBytes = TurboStats.getInstance().compressedBytes;

            final long displayedCompressedBytes = compressedBytes;
            final long originalBytes = TurboStats.getInstance().originalBytes;
            final long bytesSaved = originalBytes - displayedCompressedBytes;
            // Each piece gets its own span from createHighlightStyle, because setSpan on an object
            // already attached moves it instead of adding a second copy.
            appendStyled(ssb, resources.getString(R.string.menu_compression_amount, CommonUtils.formatFileSize(bytesSaved)), createHighlightStyle(resources));
            ssb.append(resources.getString(R.string.menu_compression_rate_desc));
            appendStyled(ssb, resources.getString(R.string.menu_compression_rate, TurboStats.getInstance().getSavingsPercent()), createHighlightStyle(resources));
            compressionButton.setText(ssb);
        } else {
            compressionButton.setText(R.string.menu_compression_off);
        }

        final boolean privateMode = SettingsManager.getInstance().getBoolean("private_mode");
        setPrivateSelected(privateMode);

        // The button shows as selected when images are not being loaded, so its state is the
        // opposite of isLoadImagesOn.
        final boolean noPictureMode = !SettingsManager.getInstance().isLoadImagesOn();
        setNoPictureSelected(noPictureMode);

        final boolean nightModeEnabled = SettingsManager.getInstance().getBoolean("night_mode");
        final View nightModeButton = menuView.findViewById(R.id.function_menu_night_button);
        nightModeButton.setSelected(nightModeEnabled);

        final boolean fullscreenEnabled = SettingsManager.getInstance().getBoolean("fullscreen");
        final View fullscreenButton = menuView.findViewById(R.id.function_menu_fullscreen_button);
        fullscreenButton.setSelected(fullscreenEnabled);

        updateButtonStates();
        // The pager adds its pages on its first layout, after ensureInitialized bound the buttons.
        bindClickListeners(viewPager);

        // Always reopens on the first page, jumping without a smooth scroll.
        viewPager.setCurrentItem(0, false);

        boolean layoutChanged = false;
        // Update the top margin to ensure the whole menu is visible when the action bar is
        // showing.
        final int topInset = actionBar.getTopMargin();
        // layoutParams is the same object given to menuView in updateLayoutParams, so these margin
        // changes affect it as well; setLayoutParams is called only when a value really changed.
        if (layoutParams.topMargin != topInset) {
            layoutParams.topMargin = topInset;
            layoutChanged = true;
        }

        if (layoutParams.bottomMargin != 0) {
            layoutParams.bottomMargin = 0;
            layoutChanged = true;
        }

        if (layoutChanged) {
            setLayoutParams(layoutParams);
        }

        // Detaches any running in- or out-animation before a new listener is installed, so the old
        // listener is not left on the view.
        cancelAnimation();


        // The bottom variant is chosen under the same condition that anchors the menu to the
        // bottom in updateLayoutParams.
        final int animationResId = bottomBarMode && bottomBarVisible ?
                R.animator.function_menu_slide_fade_in_bottom :
                R.animator.function_menu_slide_fade_in;

        // Setup the animation listener
        final Animation animation = AnimationUtils.loadAnimation(getContext(), animationResId);
        animationListener = new FunctionMenuAnimatorListener(this);
        animation.setAnimationListener(animationListener);

        startAnimation(animation);
        postVisibilityEvent(true);

        // Fire menu shown event
        EventBus.post(new MenuShownEvent(true));
    }

    public final void setController(LifecycleCallbacks m) {
        menuController = m;
    }

    @Override
    public final void hide(final Runnable onComplete, final boolean fivePixelsDown) {
        // The runnable is stored before any animation starts, so the listener created below can
        // find it on this menu.
        hideCallback = onComplete;

        cancelAnimation();

        final View view = this;
        animationListener = new FunctionMenuAnimationListener(this);

        // With suppressHide set, or with the second argument false, the listener's start and end
        // callbacks are called directly with null, so hiding finishes within this call.
        if (suppressHide || !fivePixelsDown) {
            animationListener.onAnimationStart(null);
            animationListener.onAnimationEnd(null);
        } else {
            final int animationResId = bottomBarMode && bottomBarVisible ?
                    R.animator.function_menu_slide_fade_out_bottom :
                    R.animator.function_menu_slide_fade_out;
            final Animation animation = AnimationUtils.loadAnimation(getContext(), animationResId);

            animation.setAnimationListener(animationListener);

            view.startAnimation(animation);
            postVisibilityEvent(true);
        }

        // Cleared on both paths so that only one hide after a suppressing click skips its
        // animation.
        suppressHide = false;

        // Fire menu hidden event
        EventBus.post(new MenuShownEvent(false));
    }

    public final void enableBottomBar(final boolean enable) {
        // Does nothing only when the bar is already hidden and enable is false. Every other call
        // stores the new visibility and re-lays out the menu.
        if (bottomBarVisible || enable) {
            bottomBarVisible = enable;
            updateLayoutParams();
        }
    }

    @Override
    public final void resetAnchor() {
        anchorView = null;
    }

    public final void setBottomBarMode(final boolean bottomBarMode) {
        // Re-lays out only on a real change, and hides the menu through the controller before
        // updating the layout.
        if (this.bottomBarMode != bottomBarMode) {
            this.bottomBarMode = bottomBarMode;
            menuController.hideMenu(true);
            updateLayoutParams();
        }
    }

    @Override
    public final void cancelAnimation() {
        // Passes the current listener, which is null after a hidden visibility event.
        ViewUtils.clearAnimationWithListener(this, animationListener);
    }

    /* ##################################

    Event handling

    ################################## */

    @Override
    public void onClick(final View v) {
        // executePendingTransactions returns true when it ran any pending fragment transaction;
        // the click is then dropped and no stats are reported.
        if (((Activity) v.getContext()).getFragmentManager().executePendingTransactions()) {
            return;
        }

        final int id = v.getId();
        // Stays empty except for the private, night and no-picture toggles, which put their on/off
        // state into the stats report.
        String statsState = "";
        switch (id) {
            case R.id.function_menu_dismiss_button: {
                EventBus.post(new CloseMenuEvent());
                break;
            }

            case R.id.function_menu_exit_button: {
                menuController.onExit();
                break;
            }

            case R.id.function_menu_download_button: {
                menuController.hideMenu(false);
                final DownloadsFragment downloadsFragment = DownloadsFragment.newInstance();
                downloadsFragment.selectionHost = AppContext.getMainActivity();
                EventBus.post(new ResumeEvent(downloadsFragment));
                break;
            }

            case R.id.function_menu_bookmark_button: {
                menuController.hideMenu(false);
                EventBus.post(new FragmentSwitch(new BookmarkHistoryFragment()));
                break;
            }

            case R.id.function_menu_saved_page_button: {
                menuController.hideMenu(false);
                EventBus.post(new FragmentSwitch(SavedPageFragment.newInstance()));
                break;
            }

            case R.id.function_menu_suer_center_button: {
                menuController.hideMenu(false);
                EventBus.post(new GiftRefreshEvent());
                break;
            }

            case R.id.function_menu_share_button: {
                menuController.onShare();
                EventBus.post(new ShareEvent("oupeng_menu"));
                break;
            }

            // suppressHide makes the next hide call finish without its out-animation.
            case R.id.function_menu_compression_button_container: {
                suppressHide = true;
                EventBus.post(new ReservedPlaceholder());
                break;
            }

            // The menu stays in place here, and suppressHide makes the next hide skip its
            // animation.
            case R.id.function_menu_find_button: {
                suppressHide = true;
                menuController.onFindInPage();
                break;
            }

            case R.id.function_menu_add_favorite_button: {
                menuController.hideMenu(false);
                EventBus.post(new FragmentSwitch(
                        new FavoriteEditor(),
                        TransactionType.Add,
                        4099));
                break;
            }

            case R.id.function_menu_reload_button: {
                menuController.hideMenu(false);
                EventBus.post(new ReloadPageEvent());
                break;
            }

            case R.id.function_menu_private_button: {
                // Toggles the stored flag, then reads it back so that both the button and the
                // stats show the new value.
                SettingsManager.getInstance().setBoolean("private_mode",
                        !SettingsManager.getInstance().getBoolean("private_mode"));

                setPrivateSelected(SettingsManager.getInstance().getBoolean("private_mode"));
                statsState = StatsReporter.stateName(SettingsManager.getInstance().getBoolean("private_mode"));
                break;
            }

            case R.id.function_menu_night_button: {
                // The menu is hidden first. nightMode is the target state, and the stats record
                // the previous one, so switching to night reports the off state.
                menuController.hideMenu(false);
                final boolean nightMode = !SettingsManager.getInstance().getBoolean("night_mode");
                statsState = StatsReporter.stateName(!nightMode);

                final OperaMainActivity mainActivity = AppContext.getMainActivity();

                // The setting is saved before the cut scene is built, so the rest of the app sees
                // the new mode while the animation plays.
                SettingsManager.getInstance().setBoolean("night_mode", nightMode);
                final NightModeCutScenes nightModeCutScenes = (NightModeCutScenes)
                        mainActivity.getLayoutInflater().inflate(R.layout.nightmode_cut_scenes, null);
                final FrameLayout root = (FrameLayout) mainActivity.findViewById(R.id.drag_area);
                // The cut scene view is laid over the drag_area container and is removed later by
                // removalRunnable.
                root.addView(nightModeCutScenes);

                // Force the current orientation while animating; the removal runnable restores
                // the previous one.
                final int prevRequestedOrientation = mainActivity.getRequestedOrientation();
                final int currentOrientation = DeviceInfoUtils.getScreenOrientation(mainActivity);
                mainActivity.setRequestedOrientation(currentOrientation);

                final Runnable removalRunnable = new CutSceneRemovalRunnable(
                        mainActivity, root, nightModeCutScenes, prevRequestedOrientation, nightMode);

                // The view of the target mode (the moon when turning night on) takes the main
                // path, and the other image takes the second path.
                final View mainAnimatedView = nightMode ?
                        nightModeCutScenes.moonImage:
                        nightModeCutScenes.sunImage;
                final View secondAnimatedView = nightMode ?
                        nightModeCutScenes.sunImage:
                        nightModeCutScenes.moonImage;

                final View cutSceneContainer = (View) nightModeCutScenes.getParent();
                // Uses the shorter side of the drag area: at 1080x1920 the moon becomes 507 px
                // wide (0.47 x 1080 truncated) and the sun 518 px.
                final int shorterSide = cutSceneContainer.getWidth() > cutSceneContainer.getHeight() ?
                        cutSceneContainer.getHeight() : cutSceneContainer.getWidth();
                final float moonSizeRatio = 0.47F;
                nightModeCutScenes.moonImage.getLayoutParams().width = (int) (moonSizeRatio * shorterSide);
                final float sunSizeRatio = 0.48F;
                nightModeCutScenes.sunImage.getLayoutParams().width = (int) (sunSizeRatio * shorterSide);
                // A snapshot of the current screen is shown behind the sun and moon while the
                // theme changes under it.
                nightModeCutScenes.backgroundImage.setImageDrawable(nightModeCutScenes.captureView((View) nightModeCutScenes.getParent()));
                nightModeCutScenes.background.setBackgroundColor(nightMode ?
                        nightModeCutScenes.getResources().getColor(R.color.night_mode_background_color) : Color.WHITE);
                // The color overlay stays opaque for 2100 ms, then fades out over 600 ms, ending
                // at 2700 ms.
                final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
                        nightModeCutScenes.background, "alpha", 1F, 0F);
                alphaAnimator.setInterpolator(new AccelerateInterpolator());
                alphaAnimator.setStartDelay(2100);
                alphaAnimator.setDuration(600);
                alphaAnimator.start();

                // Start animating the second sky image in parallel
                final ObjectAnimator renderSkyAnimator = nightMode ?
                        ObjectAnimator.ofFloat(nightModeCutScenes.backgroundImage, "alpha", 0.40F, 0.10F) :
                        ObjectAnimator.ofFloat(nightModeCutScenes.backgroundImage, "alpha", 0.95F, 0.30F);
                renderSkyAnimator.setDuration(1600);
                renderSkyAnimator.start();

                final View cutSceneView = (View) nightModeCutScenes.getParent();
                final int parentWidth = cutSceneView.getWidth();
                final int parentHeight = cutSceneView.getHeight();
                // Feeds a 0 to 1 fraction over 1000 ms, eased in and out, to
                // BezierTranslateListener, with offsets scaled from the parent size; a 1080 px
                // wide parent gives -972 and 32.4 px horizontally.
                final ValueAnimator mainAnimatorMove = ValueAnimator.ofFloat(0f, 1f);
                mainAnimatorMove.setInterpolator(new AccelerateDecelerateInterpolator());
                mainAnimatorMove.setDuration(1000);
                mainAnimatorMove.addUpdateListener(new BezierTranslateListener(
                        mainAnimatedView,
                        -0.9f * parentWidth,
                        0.03f * parentWidth,
                        0.9f * parentHeight,
                        0.0f * parentHeight,
                        true));

                final ObjectAnimator mainAnimatorAlpha = nightMode ?
                        ObjectAnimator.ofFloat(mainAnimatedView, "alpha", 0f, 1f) :
                        ObjectAnimator.ofFloat(mainAnimatedView, "alpha", 0f, 1f);
                mainAnimatorAlpha.setDuration(1000);

                final ObjectAnimator mainAnimatorAlpha2 = nightMode ?
                        ObjectAnimator.ofFloat(mainAnimatedView, "alpha", 1f, 0f) :
                        ObjectAnimator.ofFloat(mainAnimatedView, "alpha", 1f, 0f);
                mainAnimatorAlpha2.setStartDelay(500);
                mainAnimatorAlpha2.setDuration(500);

                // The main view fades in over 1000 ms, then waits 500 ms and fades out over 500
                // ms. This runs together with the move, after a 400 ms start delay, so it ends
                // near 2400 ms.
                final AnimatorSet mainAnimatorSet = new AnimatorSet();
                mainAnimatorSet.playSequentially(mainAnimatorAlpha, mainAnimatorAlpha2);

                final AnimatorSet mainAnimSet = new AnimatorSet();
                mainAnimSet.playTogether(mainAnimatorMove, mainAnimatorSet);
                mainAnimSet.setStartDelay(400);
                final NightModeCutSceneTask hideBackgroundTask = new NightModeCutSceneTask(nightModeCutScenes);
                // hideBackgroundTask runs 1500 ms after the click, on its own Handler timer apart
                // from the animators.
                new Handler().postDelayed(hideBackgroundTask, 1500);

                final ValueAnimator secondAnimatorMove = ValueAnimator.ofFloat(0f, 1f);
                secondAnimatorMove.setDuration(1000);
                secondAnimatorMove.addUpdateListener(new BezierTranslateListener(
                        secondAnimatedView,
                        parentWidth * 0.0f,
                        parentWidth * 0.9f,
                        parentHeight * 0.0f,
                        0.9f * parentHeight,
                        false));
                // The second path starts 500 ms in. Its alpha rises from 0.5 to 1 over 500 ms,
                // then drops to 0.1 over 1000 ms, so the second set ends near 1500 ms.
                secondAnimatorMove.setStartDelay(500);

                final ObjectAnimator secondAnimatorAlpha = nightMode ?
                        ObjectAnimator.ofFloat(secondAnimatedView, "alpha", 0.5f, 1f) :
                        ObjectAnimator.ofFloat(secondAnimatedView, "alpha", 0.5f, 1f);
                secondAnimatorAlpha.setDuration(500);

                final ObjectAnimator secondAnimatorAlpha2 = nightMode ?
                        ObjectAnimator.ofFloat(secondAnimatedView, "alpha", 1f, 0.1f) :
                        ObjectAnimator.ofFloat(secondAnimatedView, "alpha", 1f, 0.1f);
                secondAnimatorAlpha2.setDuration(1000);

                final AnimatorSet secondAnimatorSet = new AnimatorSet();
                secondAnimatorSet.playSequentially(secondAnimatorAlpha, secondAnimatorAlpha2);

                final AnimatorSet secondAnimSet = new AnimatorSet();
                secondAnimSet.playTogether(secondAnimatorMove, secondAnimatorSet);

                // The starting alphas match the first values of each alpha animator, so the main
                // view stays invisible during its set's 400 ms start delay.
                mainAnimatedView.setAlpha(0.0f);
                mainAnimSet.start();
                secondAnimatedView.setAlpha(0.5f);
                secondAnimSet.start();

                final Handler handler = new Handler();
                // The removal runs at 3000 ms, after the last scheduled animation ends at 2700 ms;
                // it is also what restores the orientation saved above.
                handler.postDelayed(removalRunnable, 3000);

                // The new mode is broadcast and pushed to WebViews right away, without waiting for
                // the cut scene to finish.
                EventBus.post(new FlagHolder2(nightMode));
                WebViewUtils.setNightMode(nightMode);

                if(nightMode) {
                    mainActivity.onNightModeEnabled();
                }
                break;
            }

            case R.id.function_menu_fullscreen_button: {
                menuController.hideMenu(false);
                // Only flips the stored flag after hiding the menu; this handler changes no button
                // state here.
                SettingsManager.getInstance().setBoolean("fullscreen",
                        !SettingsManager.getInstance().getBoolean("fullscreen"));
                break;
            }

            case R.id.function_menu_no_picture_button: {
                // The stored flag is "load images", while the button means "block images", so the
                // button's selected state is the inverse of the new value.
                final boolean currentFlagState = SettingsManager.getInstance().getBoolean("load_images");
                final boolean toState = !currentFlagState;
                SettingsManager.getInstance().setBoolean("load_images", toState);

                setNoPictureSelected(!toState);
                // The toast describes the new state: loading images when toState is true, blocking
                // them otherwise.
                ThemedToast.makeText(getContext(),
                        toState ? R.string.settings_load_images_toast : R.string.settings_block_images_toast,
                        Toast.LENGTH_SHORT).show();

                menuController.hideMenu(true);
                // The stats record the blocked state, matching what the button now shows.
                statsState = StatsReporter.stateName(!toState);
                break;
            }

            case R.id.function_menu_font_button: {
                menuController.hideMenu(true);
                EventBus.post(new ProgressDialogRequest(new ControlCenterDialog()));
                break;
            }

            case R.id.function_menu_settings_button: {
                suppressHide = true;
                menuController.onOpenSettings();
                break;
            }

            case R.id.function_menu_feedback_button: {
                menuController.hideMenu(false);
                EventBus.post(new FeedbackEvent());
                // Saving the acknowledged timestamp means ensureInitialized shows the new-feedback
                // icon again only for a later reply; zeroing the field keeps repeated clicks from
                // saving it again.
                if (feedbackTimestamp > 0) {
                    SettingsManager.getInstance().setInt("user_feedback_timestamp", feedbackTimestamp);
                    setFeedbackIcon(R.drawable.fm_feedback_button);
                    feedbackTimestamp = 0;
                }
                break;
            }

            default: {
                break;
            }
        }

        // Reached after every case, including the default, as long as no pending transaction ran
        // at the top.
        StatsReporter.report(StatsCategory.UI, id, statsState);
    }

    @Override
    public void onFinishInflate() {
        // bottomBarMode starts true. The subscriber is registered for main-thread delivery, and it
        // holds this menu for as long as it stays registered.
        super.onFinishInflate();

        bottomBarMode = true;

        // Register event handler.
        EventBus.register(new FunctionMenuEventSubscriber(this, (byte) 0), EventThread.Main);
    }
}
