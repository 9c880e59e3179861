/*
 * Implements the browser address bar: one URL field plus icon buttons, switching between Browse
 * and Edit modes through setMode. In Browse mode the field shows displayText in hintColor,
 * ellipsized when it is not a URL, and the right-hand mode button offers Reload or Stop depending
 * on loading. In Edit mode the field shows typed text or savedUrl, and each edit runs
 * onTextChanged, which re-decides searchMode and updates the action button label, the left icon,
 * the Clear button and the callback. Button visibility and image changes go through
 * updateImageButton, which fades or cross-fades them and tracks one running animator per view.
 * initialize must run first, because it finds the child views and stores the callback; notEditing
 * keeps programmatic text changes from counting as edits.
 */
package com.opera.android.actionbar;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavik.browser.turbo.R;
import com.opera.android.custom_views.ObservableEditText;
import com.opera.android.nightmode.NightModeRelativeLayout;
import com.opera.android.settings.SettingsManager;

import java.util.HashMap;

import unnamed.AnchorPopupView;
import unnamed.BrowserSelectionCallback;
import unnamed.ButtonState;
import unnamed.ClipboardClickListener;
import unnamed.CommonUtils;
import unnamed.DeviceInfoUtils;
import unnamed.Refreshable;
import unnamed.EventBus;
import unnamed.EventThread;
import unnamed.IconType;
import unnamed.ImageAnimatorListener;
import unnamed.ItemClickListener;
import unnamed.MenuItem;
import unnamed.ModeChangeSubscriber;
import unnamed.NavigationSource;
import unnamed.OmniBarCallback;
import unnamed.OmniBarMode;
import unnamed.PageType;
import unnamed.ScrollListener;
import unnamed.SearchEngineManager;
import unnamed.SearchScope;
import unnamed.SoftInputManager;
import unnamed.SoftInputMode;
import unnamed.StatsCategory;
import unnamed.StatsReporter;
import unnamed.ThemedToast;
import unnamed.UrlEncoder;
import unnamed.ViewUtils;
import unnamed.AppContext;
import unnamed.VoiceSearchEvent;

/**
 * 地址栏的NightModeRelativeLayout
 */
public class OmniBar extends NightModeRelativeLayout implements TextWatcher,
        View.OnClickListener, TextView.OnEditorActionListener,
        ScrollListener, Refreshable, ItemClickListener {

    /**
     * 按钮的点击逻辑回调
     */
    public OmniBarCallback callback;
    /**
     * 输入Url的EditText
     */
    public ObservableEditText urlField;
    /**
     * Row on the left of the URL field; its screen rect anchors the dashboard popup, and in Browse
     * mode it is hidden unless showLeftButton is set.
     */
    public View leftStateButton;
    /**
     * Left icon currently shown; initialize sets it to null, and setIconType compares against it
     * to skip repeated changes.
     */
    protected IconType iconType;
    /**
     * Current action of modeButton; null after initialize, so the first updateButtonState always
     * applies an image, and onClick ignores clicks while it is null.
     */
    protected ButtonState buttonState;
    /**
     * 地址栏是否显示Lock标志
     */
    protected boolean secure;
    /**
     * 标志网页是否在加载
     */
    protected boolean loading;

    /**
     * Browse or Edit; initialize starts it at Browse, and setMode is the path that also refreshes
     * text, search mode and layout when it changes.
     */
    public OmniBarMode mode;
    /**
     * Right-hand button whose click follows buttonState: Clear in Edit mode, Reload or Stop in
     * Browse mode according to loading.
     */
    public ImageView modeButton;

    /**
     * 为true时返回键触发返回,否则只收起软键盘
     */
    private boolean canGoBack = true;
    /**
     * Applied to urlField on entering Edit mode; Browse-mode text is drawn with hintColor instead.
     */
    private ColorStateList textColor;

    /**
     * Url地址栏显示灰色 hint
     */
    private ColorStateList hintColor;

    /**
     * 剪贴板快捷菜单
     */
    private PopupWindow clipboardPopup;

    /**
     * Inflated once on the first showClipboardMenu and reused; its item visibilities are
     * recomputed on each call.
     */
    private View clipboardView;

    /**
     * One handler shared by all clipboard popup items.
     */
    private final View.OnClickListener clipboardClickListener = new ClipboardClickListener(this);

    /**
     * Set true at the end of initialize.
     */
    protected boolean ready;
    /**
     * 保存前一地址栏的inputType
     */
    private int savedInputType = 0;
    /**
     * 语音搜索按钮
     */
    private View voiceSearchButton;
    /**
     * Fade and cross-fade length in ms, read from resources in initialize; it stays 0 before that
     * call.
     */
    private int animDuration;
    /**
     * Whether the last web query passed to setQuery was empty; in Browse mode this hides the mode
     * button.
     */
    private boolean textEmpty;
    /**
     * Set from UrlEncoder.isOperaUiUrl on a non-empty web query; when true the Browse-mode mode
     * button is hidden.
     */
    private boolean textLooksLikeSearch;
    /**
     * Read by updateLeftButton in Browse mode to decide between showing leftStateButton with its
     * margin or hiding it with the other margin.
     */
    public boolean showLeftButton;
    /**
     * 功能设置开关
     */
    private boolean settingEnabled;
    /**
     * Cancel \ Go 等按钮
     */
    private View actionButton;
    /**
     * 为true时不响应输入框的变化
     */
    private boolean notEditing;
    /**
     * 进入编辑模式时恢复的URL
     */
    private String savedUrl = "";
    /**
     * 显示的URL
     */
    private String displayText = "";
    /**
     * 输入内容是否按搜索处理
     */
    protected boolean searchMode;
    /**
     * 图标缓存
     */
    private final SparseArray drawableCache = new SparseArray();
    /**
     * 是否要及时更新输入框
     */
    protected boolean keepTextOnEdit;
    /**
     * 各图标正在进行的动画
     */
    private final HashMap animators = new HashMap();

    public OmniBar(Context context) {
        super(context);
    }

    public OmniBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * defStyle is not passed on; this delegates to the two-argument constructor.
     */
    public OmniBar(Context context, AttributeSet attributeSet, int defStyle) {
        this(context, attributeSet);
    }

    /**
     * 加载一次,然后就一直保存这个图标
     */
    private Drawable loadDrawable(int image) {
        // Drawables are cached per resource id, so repeated button-state changes reuse one
        // instance rather than loading it again.
        Drawable imageDrawable = (Drawable) this.drawableCache.get(image);
        if (imageDrawable == null) {
            imageDrawable = getContext().getResources().getDrawable(image);
            this.drawableCache.put(image, imageDrawable);
        }

        return imageDrawable;
    }

    /**
     * 取消图片动画
     */
    private void cancelAnimation(View v) {
        // end() jumps the animator to its final value and notifies its end listeners, so the view
        // settles in its target state before a new change starts.
        Animator animator = (Animator) this.animators.get(v);
        if (animator != null) {
            animator.end();
        }
    }

    /**
     * 对ImageView的show or hide
     */
    private void updateImageButton(ImageView view, boolean show,
                                   Drawable image, boolean animate) {
        int i = View.VISIBLE;

        // Without animation any running fade is finished first, then the image and visibility are
        // applied directly.
        if (!animate) {
            cancelAnimation(view);
            if (image != null) {
                view.setImageDrawable(image);
            }
            if (!show) {
                i = View.GONE;
            }
            ViewUtils.setVisibilityWithAlpha(view, i);
        } else {
            int final_vis = show ? View.VISIBLE : View.GONE;

            // A bar with zero width has not been laid out, so a fade would not be seen; the final
            // state is applied at once.
            if (getWidth() == 0) {
                if (image != null) {
                    view.setImageDrawable(image);
                }

                ViewUtils.setVisibilityWithAlpha(view, final_vis);
            } else {
                // The view may not have been measured yet, so measure it

                if (view.getMeasuredWidth() == 0) {
                    // makeMeasureSpec(0, 0) is an UNSPECIFIED spec, letting the view take its
                    // natural size before it is animated.
                    int wms = View.MeasureSpec.makeMeasureSpec(0, 0);
                    view.measure(wms, wms);
                }

                cancelAnimation(view);
                // Visibility already matches the target, so only the image may need to change.
                if (view.getVisibility() == final_vis) {
                    if ((image != null) && (view.getVisibility() == 0)) {
                        Drawable originDrawable = view.getDrawable();
                        // A previous cross-fade leaves a TransitionDrawable whose second layer is
                        // the image now shown; taking that layer avoids nesting transitions.
                        if ((originDrawable instanceof TransitionDrawable)) {
                            originDrawable = ((TransitionDrawable) originDrawable)
                                    .getDrawable(1);
                        }

                        Drawable[] drawables = {originDrawable, image};
                        TransitionDrawable td = new TransitionDrawable(
                                drawables);

                        td.setCrossFadeEnabled(true);
                        view.setImageDrawable(td);
                        td.startTransition(animDuration);
                    } else if ((image != null)) {
                        view.setImageDrawable(image);
                    }
                } else {

                    // Visibility must change: fading in (final_vis 0, VISIBLE) sets the new image
                    // and shows the view before alpha runs 0 to 1; fading out runs alpha 1 to 0,
                    // and the listener is given final_vis, fading_in and image.
                    boolean fading_in = final_vis == 0;
                    if (fading_in) {
                        if (image != null) {
                            view.setImageDrawable(image);
                        }
                        view.setVisibility(0);
                    }
                    float final_alpha = fading_in ? 1.0f : 0.0f;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0f - final_alpha, final_alpha}).setDuration(animDuration);
                    animator.setDuration(animDuration);
                    animator.addListener(new ImageAnimatorListener(this, view, final_vis, fading_in, image));
                    // Stored per view so that cancelAnimation can end it when the next update for
                    // the same view arrives.
                    animators.put(view, animator);
                    animator.start();
                }
            }
        }
    }

    /**
     * 显示ImageView
     * There is no Drawable.
     */
    private void showImageButton(ImageView view, boolean show, boolean animate) {
        updateImageButton(view, show, null, animate);
    }

    /**
     * Replaces the selected range, or inserts at the cursor when start equals end; null text
     * becomes empty, and nothing happens when the field reports no selection (-1).
     */
    public static void insertText(OmniBar omni, String text) {
        int startSelection = omni.urlField.getSelectionStart();
        int endSelection = omni.urlField.getSelectionEnd();

        if (startSelection != -1 && endSelection != -1) {
            Editable editable = omni.urlField.getText();

            editable.replace(startSelection, endSelection, text == null ? "" : text);
        }
    }

    /**
     * A valid URL becomes savedUrl and is written to the field only while it has focus; non-empty
     * non-URL text is written directly and leaves savedUrl as it was; empty text clears savedUrl
     * and, when focused, the field.
     */
    private void setUrlText(CharSequence text) {
        String expanded = text.toString();
        if (UrlEncoder.isValidUrl(expanded)) {
            savedUrl = expanded;
        } else if (!TextUtils.isEmpty(expanded)) {
            urlField.setText(expanded);
            return;
        } else {
            savedUrl = "";
        }

        if (urlField.isFocused()) {
            urlField.setText(savedUrl);
        }
    }


    /**
     * Fades the old icon view to INVISIBLE (4) and the new one to VISIBLE (0); the same type again
     * does nothing.
     */
    private void setIconType(IconType type) {
        if (type != iconType) {
            if (iconType != null) {
                ViewUtils
                        .setVisibilityWithAlpha(getIconView(iconType), 4);
            }
            if (type != null) {
                ViewUtils
                        .setVisibilityWithAlpha(getIconView(type), 0);
            }
            iconType = type;
        }
    }

    /**
     * Updates the visibility, state, and icon of the mode button.
     *
     * @param newState State to set the button to
     */
    private void updateButtonState(ButtonState newState) {


        // In Edit mode only Clear is accepted, so a Reload or Stop coming from setLoading while
        // editing is ignored.
        if ((mode == OmniBarMode.Edit) && (newState != ButtonState.Clear)) {
            return;
        }
        Drawable newImage;
        // The voice button is hidden in Edit mode and shown otherwise, but only where voice
        // recognition is available; elsewhere its visibility is left alone.
        if (DeviceInfoUtils.isVoiceRecognitionAvailable(AppContext.getMainActivity())) {
            ViewUtils.setVisibilityWithAlpha(voiceSearchButton, (mode == OmniBarMode.Edit) ? View.GONE : View.VISIBLE);
        }

        if ((buttonState != newState) && (!shouldShowModeButton())) {
            ViewUtils.setVisibilityWithAlpha(modeButton, View.GONE);
        }

        // Same state: only the visibility steps above were needed.
        if (newState == buttonState) {
            return;
        }

        buttonState = newState;
        switch (newState) {
            case Clear:
                newImage = loadDrawable(R.drawable.oupeng_clear);
                break;
            case Reload:
                newImage = loadDrawable(R.drawable.reload);
                break;
            case Stop:
                newImage = loadDrawable(R.drawable.bottom_navigation_bar_stop);
                break;
            default:
                newImage = null;
        }

        // If the current visibility already matches, only the image is swapped; otherwise
        // updateImageButton changes visibility, animating only when isModeButtonVisible holds.
        boolean isVis = modeButton.getVisibility() == View.VISIBLE;
        boolean shouldShow = shouldShowModeButton();

        if (isVis == shouldShow) {
            modeButton.setImageDrawable(newImage);
        } else {
            boolean animate = isModeButtonVisible();
            updateImageButton(modeButton, shouldShow, newImage, animate);
        }
    }

    public static boolean isSettingEnabled(OmniBar omni) {
        return omni.settingEnabled;
    }

    /**
     * Returns the value it stores, so callers can use it inline.
     */
    public static boolean setSettingEnabled(OmniBar omni, boolean enabled) {
        omni.settingEnabled = enabled;
        return enabled;
    }

    /**
     * 对应的IconType显示icon的View.
     *
     * @param type Icon type.
     * @return The view showing the icon.
     */
    private View getIconView(IconType type) {
        // Dashboard and Search map to their own buttons; every other type, including Go, uses
        // url_icon.
        if (type == IconType.Search) {
            return findViewById(R.id.search_engine_button);
        } else if (type == IconType.Dashboard) {
            return findViewById(R.id.dashboard_button);
        } else {
            return findViewById(R.id.url_icon);
        }
    }

    /** Whether the search engine button is the omnibar's icon. */
    public final boolean hasSearchEngineButton() {
        return iconType == IconType.Search;
    }

    public static HashMap getAnimators(OmniBar omni) {
        return omni.animators;
    }

    /**
     * Passes the query to the callback, then reports a UI stat tagged with the title of the
     * current omnibar search engine.
     */
    private void search(String input) {
        callback.onSearch(input);
        StatsReporter.report(StatsCategory.UI,
                PageType.SEARCH_IN_OMNIBAR.id,
                SearchEngineManager.getProvider(SearchScope.OMNI_BAR)
                        .getEngine().getTitle());
    }

    /**
     * Returns the stored value; refresh resets it to true after using a false value once.
     */
    public static boolean setCanGoBack(OmniBar omni, boolean canGoBack) {
        omni.canGoBack = canGoBack;
        return canGoBack;
    }

    public static PopupWindow getClipboardPopup(OmniBar omni) {
        return omni.clipboardPopup;
    }

    public final ObservableEditText getUrlField() {
        return urlField;
    }

    @Override
    public final void onScrolled(View view, int oldFocusLeft, int newFocusLeft) {
        // A horizontal scroll of urlField reapplies updateUrlText, which returns at once in Edit
        // mode.
        if ((oldFocusLeft != newFocusLeft) && (view == urlField)) {
            updateUrlText();
        }
    }

    /**
     * 输入http或其他内容的UrlText情况
     */
    public final void setQuery(CharSequence query, boolean fromWeb) {
        // Only web-originated queries update textEmpty and textLooksLikeSearch, which decide
        // whether the mode button shows in Browse mode.
        if (fromWeb) {
            textEmpty = TextUtils.isEmpty(query.toString());
            if (!textEmpty) {
                this.textLooksLikeSearch = UrlEncoder.isOperaUiUrl(query.toString());
            }
        }

        setUrlText(query);
        if (urlField.isFocused()) {
            // Puts the cursor at the end of the new text while the field is being edited.
            Selection.setSelection(urlField.getText(), urlField.length());
        }
        // updateLayout(true) lets the private-mode and padlock buttons fade.
        updateLayout(true);
        if (!notEditing) {
            updateActionButtonText();
        }

    }

    /**
     * Cancel. Go、Search按钮显示不同文字
     */
    private void updateActionButtonText() {
        // Search input gives Cancel when the field is empty and Search otherwise; URL input gives
        // Go.
        int cancelOrSearch = (searchMode) ?
                (isUrlEmpty()) ? R.string.oupeng_action_button_cancel : R.string.oupeng_action_button_search
                : R.string.oupeng_action_button_go;

        Context context = getContext();
        ((TextView) actionButton).setText(context.getResources().getString(cancelOrSearch));
    }

    /**
     * URL
     */
    private void updateUrlText() {
        // Browse-mode rendering only: text is drawn in hintColor, and non-URL text is cut with an
        // ellipsis to the measured field width; URLs, and any text while the field is still
        // unmeasured, are shown in full.
        if (isEditMode()) return;

        urlField.setTextColor(hintColor);

        String text = displayText;

        if (TextUtils.isEmpty(text)) {
            text = "";
        } else {

            if (!UrlEncoder.isValidUrl(text)) {
                int width = urlField.getMeasuredWidth();
                if (width > 0) {
                    text = TextUtils.ellipsize(text, urlField.getPaint(),
                            width, TextUtils.TruncateAt.END).toString();
                }
            }

        }

        urlField.setText(text);
    }

    @Override
    public final void onItemClick(Object object) {
        // Shows the clicked menu item's title as a short toast.
        MenuItem item = (MenuItem) object;

        ThemedToast.makeText(getContext(), item.title, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * 设置浏览模式下显示的URL
     *
     * @param text
     */
    public final void setDisplayText(String text) {
        // Repeated text and UI URLs (per UrlEncoder.isOperaUiUrl) are ignored, so those pages keep
        // the previous display text.
        if ((!this.displayText.equals(text))
                && (!UrlEncoder.isOperaUiUrl(text))) {
            this.displayText = text;

            updateUrlText();
        }
    }

    /**
     * Must run before the other methods: it finds the child views, stores the callback and sets
     * mode to Browse, with iconType and buttonState null so the first updates apply in full.
     */
    public final void initialize(OmniBarCallback callback) {
        textColor = getResources().getColorStateList(R.color.action_bar_url_text_field_text_color);
        //urlField灰色
        hintColor = getResources().getColorStateList(R.color.action_bar_url_text_field_hint);
        urlField = (ObservableEditText) findViewById(R.id.url_field);

        leftStateButton = findViewById(R.id.left_state_button);

        voiceSearchButton = findViewById(R.id.voice_search_button);

        modeButton = (ImageView) findViewById(R.id.mode_button);

        animDuration = getResources().getInteger(R.integer.action_bar_mode_animation_duration);

        SettingsManager.getInstance();
        settingEnabled = SettingsManager.isFeatureEnabled();

        this.callback = callback;
        this.mode = OmniBarMode.Browse;
        this.iconType = null;
        this.buttonState = null;
        this.secure = false;
        urlField.actionListener = this;
        urlField.setOnEditorActionListener(this);
        urlField.addTextChangedListener(this);

        // Gives the URL field its own selection action-mode callback.
        BrowserSelectionCallback callback1 = new BrowserSelectionCallback(urlField);
        urlField.setCustomSelectionActionModeCallback(callback1);


        findViewById(R.id.dashboard_button).setOnClickListener(this);
        voiceSearchButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        ready = true;

        // Subscribes a ModeChangeSubscriber for this bar, delivered on the main thread.
        EventBus.register(new ModeChangeSubscriber(this, (byte) 0), EventThread.Main);

        actionButton = findViewById(R.id.action_button);
        actionButton.setOnClickListener(this);
        urlField.actionListener = this;
    }

    /**
     * 文本框显示的模式
     *
     * @param mode
     */
    public final void setMode(OmniBarMode mode) {
        if (this.mode == mode) {
            return;
        }
        // On leaving Edit mode non-empty typed text goes through setUrlText, so a valid URL
        // becomes savedUrl for the next edit.
        if (this.mode == OmniBarMode.Edit) {
            String restoreUrl = this.urlField.getText().toString();
            if (!TextUtils.isEmpty(restoreUrl)) {
                setUrlText(restoreUrl);
            }
        }
        this.mode = mode;
        // Set before the setText calls below so onTextChanged treats them as non-edits outside
        // Edit mode.
        notEditing = mode != OmniBarMode.Edit;

        if (isEditMode()) {
            //编辑模式Url文本颜色
            urlField.setTextColor(textColor);
            // Entering Edit mode restores savedUrl unless onClose asked to keep the text in the
            // field.
            if (!keepTextOnEdit) {
                urlField.setText(savedUrl);
            }
        } else {
            updateUrlText();
        }
        updateSearchMode();
        // updateLayout(false) applies the private-mode and padlock changes without fading.
        updateLayout(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Shows the keyboard, then empties the field; onTextChanged then updates search mode and
     * buttons.
     */
    public final void clearUrl() {
        SoftInputManager.showKeyboard(urlField);
        urlField.setText("");
    }

    /**
     * Sets whether the current page is secure (eg. if the user should see
     * the padlock icon).
     *
     * @param secure True if the current page is secure.
     */
    public final void setSecure(boolean secure) {
        // The padlock fades in or out only when the value actually changes.
        if (this.secure == secure) {
            return;
        }

        this.secure = secure;
        showImageButton((ImageButton) findViewById(R.id.padlock_button), secure, true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 更新左侧按钮和地址栏的左边距
     */
    public final void updateLeftButton() {
        Resources resources = getResources();

        // Left margin used while leftStateButton is visible; the next value is the margin used
        // when it is gone.
        int dp_12 = resources.getDimensionPixelSize(R.dimen.action_bar_url_field_web_page_left_margin);
        int dp_16 = resources.getDimensionPixelSize(R.dimen.action_bar_url_field_web_page_left_margin_no_left_button);
        if (mode == OmniBarMode.Edit) {
            leftStateButton.setVisibility(View.VISIBLE);

            // Edit mode shows the Search icon for search text and Go for URL text; Browse mode
            // always shows Dashboard.
            setIconType(searchMode ? IconType.Search : IconType.Go);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) urlField.getLayoutParams();
            layoutParams.leftMargin = dp_12;
        } else {
            if (showLeftButton) {
                leftStateButton.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) urlField.getLayoutParams();
                layoutParams.leftMargin = dp_12;
            } else {
                leftStateButton.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) urlField.getLayoutParams();
                layoutParams.leftMargin = dp_16;
            }

            setIconType(IconType.Dashboard);
        }
    }


    /**
     * Refreshes the left button and switches the mode button between Stop and Reload;
     * updateButtonState ignores this in Edit mode.
     */
    public final void setLoading(boolean loading) {
        this.loading = loading;
        updateLeftButton();
        updateButtonState(loading ? ButtonState.Stop : ButtonState.Reload);
    }


    /**
     * 恢复保存的inputType并显示软键盘
     */
    public final void showKeyboard() {
        // An inputType of 0 means input is off; savedInputType is put back and then reset to 0
        // before the keyboard is shown.
        if (urlField.getInputType() == 0) {
            this.urlField.setInputType(this.savedInputType);
            this.savedInputType = 0;
            this.urlField.setCursorVisible(true);
        }
        SoftInputManager.showKeyboard(urlField);
        urlField.setCursorVisible(true);
    }

    /**
     * Updates the visibility of the private mode button.
     */
    public final void updatePrivateModeButton(boolean animate) {
        ImageButton button = (ImageButton) findViewById(R.id.private_mode_button);
        // Shown only in Browse mode and only while the private_mode setting is true.
        boolean show = (mode == OmniBarMode.Browse) && SettingsManager.getInstance().getBoolean("private_mode");
        showImageButton(button, show, animate);
    }

    /**
     * 显示如割,拷,贴，全选的Menu
     */
    public final void showClipboardMenu() {
        // Closes any open selection UI first so the popup does not overlap it.
        dismissSelection();

        String urlText = this.urlField.getText().toString();
        String clipboardText = "";
        if (CommonUtils.hasClipboardText()) {
            clipboardText = CommonUtils.getClipboardText().trim();
        }
        boolean isUrlTextEmpty = TextUtils.isEmpty(urlText);
        boolean isClipboardTextEmpty = TextUtils.isEmpty(clipboardText);

        // Shown only when the field or the clipboard has text: copy, cut, select and their
        // separators need field text, paste needs clipboard text, and separator 3 needs both.
        if ((!isUrlTextEmpty) || (!isClipboardTextEmpty)) {

            if (clipboardView == null) {
                clipboardView = View.inflate(getContext(),
                        R.layout.popup_clipboard_shortcuts, null);


                clipboardView.findViewById(R.id.clipboard_copy).setOnClickListener(clipboardClickListener);
                clipboardView.findViewById(R.id.clipboard_cut)
                        .setOnClickListener(clipboardClickListener);
                clipboardView.findViewById(R.id.clipboard_paste)
                        .setOnClickListener(clipboardClickListener);
                clipboardView.findViewById(R.id.clipboard_select)
                        .setOnClickListener(clipboardClickListener);
                clipboardView.findViewById(R.id.clipboard_paste_go_or_search)
                        .setOnClickListener(clipboardClickListener);
            }

            clipboardView.findViewById(R.id.clipboard_copy).setVisibility(
                    isUrlTextEmpty ? View.GONE : View.VISIBLE);

            clipboardView.findViewById(R.id.clipboard_separator_1).setVisibility(
                    isUrlTextEmpty ? View.GONE : View.VISIBLE);

            clipboardView.findViewById(R.id.clipboard_cut).setVisibility(
                    isUrlTextEmpty ? View.GONE : View.VISIBLE);

            clipboardView.findViewById(R.id.clipboard_separator_2).setVisibility(
                    isUrlTextEmpty ? View.GONE : View.VISIBLE);

            clipboardView.findViewById(R.id.clipboard_select).setVisibility(
                    isUrlTextEmpty ? View.GONE : View.VISIBLE);

            clipboardView.findViewById(R.id.clipboard_separator_3).setVisibility(
                    (isUrlTextEmpty) || (isClipboardTextEmpty) ? View.GONE : View.VISIBLE);

            clipboardView.findViewById(R.id.clipboard_paste).setVisibility(
                    isClipboardTextEmpty ? View.GONE : View.VISIBLE);

            if (this.clipboardPopup == null) {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                this.clipboardPopup = new PopupWindow(clipboardView, -1,
                        -2);

                // Sets the popup's window layout type to 1002 through reflection.
                CommonUtils.invokeMethod(this.clipboardPopup, "setWindowLayoutType",
                        new Class[]{Integer.TYPE}, Integer.valueOf(1002));

                // A background drawable together with outside-touchable lets a tap outside the
                // popup dismiss it.
                this.clipboardPopup.setBackgroundDrawable(new ColorDrawable(0));
                this.clipboardPopup.setOutsideTouchable(true);
            }

            clipboardPopup.showAsDropDown(this.urlField);
        }
    }


    public final void setReady(boolean ready) {

        if (this.ready == ready) {
            return;
        }
        this.ready = ready;
    }

    @Override
    public final void refresh() {
        // Acts as the back handler: closes the clipboard popup, then forwards back to the
        // callback, or, when canGoBack is false, only hides the keyboard and sets canGoBack again
        // so the next press goes back.
        if (clipboardPopup != null) {
            clipboardPopup.dismiss();
        }
        if (canGoBack) {
            this.callback.onBackPressed();
        } else {
            SoftInputManager.hideKeyboard(urlField);
            canGoBack = true;
        }

    }

    @Override
    public final void setRefreshing(boolean editing) {

        // Entering editing stops the window resizing for the keyboard and puts the cursor at the
        // end; leaving puts it at 0, restores resize mode after a delay and closes selection UI.
        notEditing = (!editing);
        Activity activity = (Activity) getContext();

        if (editing) {
            SoftInputManager.setAdjustNothing(activity.getWindow());
        }
        Selection.setSelection(urlField.getText(), editing ? urlField.length() : 0);

        callback.onEditingChanged(editing);

        if (!editing) {
            SoftInputManager.setSoftInputModeDelayed(activity.getWindow(), SoftInputMode.ADJUST_RESIZE);
            dismissSelection();

        }

        // Cleared on every call, so a keep request from onClose lasts only until this runs.
        keepTextOnEdit = false;
    }

    @Override
    public final void onClose() {
        // Asks that the current text be kept when Edit mode starts, then tells the callback
        // editing begins.
        keepTextOnEdit = true;

        callback.onEditStart();
    }

    /*
    编辑模式下输入内容是否按搜索处理
     */
    public final boolean isSearchMode() {
        // searchMode can hold a stale value outside Edit mode, so it counts only while editing.
        return (mode == OmniBarMode.Edit) && (searchMode);
    }

    /**
     * Checks whether url is empty.
     *
     * @return True if url is empty.
     */
    public final boolean isUrlEmpty() {
        return TextUtils.isEmpty(urlField.getText().toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.mode_button) {
            if (buttonState == null) {
                return;
            }
            // The mode button does whatever its current state shows, and reports Reload and Stop
            // as UI stats.
            switch (buttonState) {
                case Clear:
                    clearUrl();
                    break;
                case Reload:
                    callback.onReload();
                    StatsReporter.report(StatsCategory.UI,
                            PageType.OMNI_BAR_REFRESH.id);
                    break;
                case Stop:
                    callback.onStop();
                    StatsReporter.report(StatsCategory.UI,
                            PageType.OMNI_BAR_STOP.id);
                    break;
            }
        } else if (id == R.id.action_button) {
            // In search mode an empty field makes the button act as Cancel (back), otherwise the
            // raw text is searched; URL input navigates with trimmed text.
            if (searchMode) {
                if (isUrlEmpty()) {
                    callback.onBackPressed();
                } else {
                    search(urlField.getText().toString());
                }
            } else {
                callback.onNavigate(urlField.getText().toString().trim(), NavigationSource.Typed);
            }
        } else if ((id == R.id.dashboard_button)
                && (iconType == IconType.Dashboard)) {
            Rect anchorRect = AnchorPopupView.getScreenRect(leftStateButton);
            // The anchor rect is shrunk on the right and bottom by inset dimensions before the
            // callback gets it.
            anchorRect.right -= getContext().getResources().getDimensionPixelSize(R.dimen.dashboard_button_inset_right);


            anchorRect.bottom -= getContext().getResources().getDimensionPixelSize(R.dimen.omni_dashboard_intrusion);

            callback.onDashboardClick(anchorRect);

        } else if (id == R.id.voice_search_button) {
            EventBus.post(new VoiceSearchEvent());
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Enter key events are handled: the search or navigation runs on key-up, and key-down
        // is also consumed so one press acts once; IME actions with no KeyEvent return false.
        if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (searchMode) {
                    String query = v.getText().toString();
                    search(query);
                } else {
                    callback.onNavigate(v.getText().toString().trim(), NavigationSource.Typed);
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Ignored while notEditing, so text set by code does not change search mode, buttons or
        // trigger the callback.
        if (!notEditing) {
            updateSearchMode();


            updateActionButtonText();
            updateLeftButton();
            // While Clear is shown it follows the text: visible with text in the field, faded out
            // when the field is empty.
            if ((mode == OmniBarMode.Edit) && (buttonState == ButtonState.Clear)) {
                showImageButton(modeButton, shouldShowModeButton(), true);
            }

            if (mode == OmniBarMode.Edit) {
                this.callback.onUrlChanged(s);
            }
        }
    }

    /**
     * lastMode is the animate flag for the private-mode and padlock buttons.
     */
    private void updateLayout(boolean lastMode) {
        updatePrivateModeButton(lastMode);

        showImageButton((ImageButton) findViewById(R.id.padlock_button),
                (mode != OmniBarMode.Edit) && (secure), lastMode);

        updateLeftButton();


        Resources resources = getResources();
        // Mode button width is set per mode; Edit mode then asks for Clear, Browse mode for Stop
        // or Reload according to loading.
        if (mode == OmniBarMode.Edit) {
            modeButton.getLayoutParams().width = resources.getDimensionPixelSize(
                    R.dimen.action_bar_mode_button_width_edit_mode);

            updateButtonState(ButtonState.Clear);
        } else {
            modeButton.getLayoutParams().width = resources.getDimensionPixelSize(
                    R.dimen.action_bar_mode_button_width_browser_mode);

            ButtonState state = loading ? ButtonState.Stop : ButtonState.Reload;

            // State already matches, so updateButtonState would return early; visibility is
            // refreshed here directly.
            if (buttonState == state) {
                showImageButton(modeButton, shouldShowModeButton(), isModeButtonVisible());
            } else {
                updateButtonState(state);
            }

        }


    }

    /**
     * Returns true if the mode button should be visible as it is right now.
     * This is visibility both at start of animation and at the end of
     * animation.
     */
    private boolean isModeButtonVisible() {
        // Used as the animate flag for the mode button: true when it should show or when the last
        // web query was non-empty.
        return (shouldShowModeButton()) || (!textEmpty);
    }

    /**
     * 更新搜索模式
     */
    private void updateSearchMode() {
        // Anything that is not a valid URL after trimming is treated as a search.
        searchMode = !UrlEncoder.isValidUrl(urlField.getText().toString().trim());
    }

    /**
     * 移除选择区域,移除Selection，消除悬浮模式
     */
    private void dismissSelection() {
        boolean hasValidSelection = false;

        // Acts only when a context menu or action mode is open: the selection is removed, the menu
        // closed and the action mode finished, and both fields are set to null.
        if ((urlField.contextMenu != null) || (urlField.actionMode != null)) {
            hasValidSelection = true;
        }

        if (hasValidSelection) {
            Selection.removeSelection(urlField.getText());
            ObservableEditText field = urlField;
            if (field.contextMenu != null) {
                field.contextMenu.close();
                field.contextMenu = null;
            }
            ObservableEditText field1 = urlField;
            if (field1.actionMode != null) {
                field1.actionMode.finish();
                field1.actionMode = null;
            }
        }
    }

    /**
     * 是否显示模式按钮
     */
    private boolean shouldShowModeButton() {
        // Edit mode hides it while notEditing or the field is empty; Browse mode hides it when the
        // last web query was empty or looked like a UI URL. Example: typing "abc" while editing
        // shows Clear, deleting it hides Clear.
        boolean ret = true;
        if (mode == OmniBarMode.Edit) {
            if ((notEditing) || (urlField.length() <= 0)) {
                ret = false;
            }
        } else {


            if ((textEmpty) || (textLooksLikeSearch)) {
                ret = false;
            }

        }


        return ret;
    }

    private boolean isEditMode() {
        return this.mode == OmniBarMode.Edit;
    }
}
