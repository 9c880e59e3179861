/*
 * Groups integer arrays with index constants into them: one array per style name, and each
 * constant, named after its array plus an entry name, holds the position of that entry. The
 * literal entries in each array appear in ascending order. The same value can sit in several
 * arrays at different positions, so an index only has meaning alongside its own array. Adding or
 * reordering an entry shifts every later position, and each matching constant must then be
 * renumbered.
 */
package unnamed;

public final class PopupStyles {
    /**
     * A single-entry array like this one pairs with an index of 0, its only valid position.
     */
    public static final int AnimatedToggleSwitch_animated = 0;
    public static final int[] AnimatedToggleSwitch = {
            2130772024
    };
    /**
     * Captioned's one entry is also the entry at index 0 in CaptionedSeekBar, FramelessButton and
     * SettingsStatusButton, so all four share the caption value.
     */
    public static final int Captioned_caption = 0;
    public static final int[] Captioned = {
            2130771978
    };
    /**
     * The constants are listed alphabetically, not by index: max_value is declared before
     * min_value but holds 3, while min_value holds 2.
     */
    public static final int CaptionedSeekBar_caption = 0;
    public static final int CaptionedSeekBar_def_value = 1;
    public static final int CaptionedSeekBar_max_value = 3;
    public static final int CaptionedSeekBar_min_value = 2;
    public static final int CaptionedSeekBar_step_size = 4;
    /**
     * Five entries give valid indices 0 to 4; step_size = 4 picks the last one.
     */
    public static final int[] CaptionedSeekBar = {
            2130771978, 2130771983, 2130771984, 2130771985, 2130771986
    };
    /**
     * The eighteen DragSortListView indices cover 0 to 17, each used once: collapsed_height at 0
     * is the first entry and use_default_controller at 17 the last.
     */
    public static final int DragSortListView_click_remove_id = 16;
    public static final int DragSortListView_collapsed_height = 0;
    public static final int DragSortListView_drag_enabled = 10;
    public static final int DragSortListView_drag_handle_id = 14;
    public static final int DragSortListView_drag_scroll_start = 1;
    public static final int DragSortListView_drag_start_mode = 13;
    public static final int DragSortListView_drop_animation_duration = 9;
    public static final int DragSortListView_fling_handle_id = 15;
    public static final int DragSortListView_float_alpha = 6;
    public static final int DragSortListView_float_background_color = 3;
    public static final int DragSortListView_max_drag_scroll_speed = 2;
    public static final int DragSortListView_remove_animation_duration = 8;
    public static final int DragSortListView_remove_enabled = 12;
    public static final int DragSortListView_remove_mode = 4;
    public static final int DragSortListView_slide_shuffle_speed = 7;
    public static final int DragSortListView_sort_enabled = 11;
    public static final int DragSortListView_track_drag_sort = 5;
    public static final int DragSortListView_use_default_controller = 17;
    /**
     * The eighteen entries are consecutive values, so value and position rise together one for
     * one.
     */
    public static final int[] DragSortListView = {
            2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074
    };
    /**
     * DynamicSpaceView and MinMaxLinearLayout begin with the same two entries, and both map
     * maxWidth to 0 and maxHeight to 1.
     */
    public static final int DynamicSpaceView_maxHeight = 1;
    public static final int DynamicSpaceView_maxWidth = 0;
    public static final int[] DynamicSpaceView = {
            2130771997, 2130771998
    };
    public static final int EditStateImageButton_state_edited = 0;
    public static final int[] EditStateImageButton = {
            2130771996
    };
    public static final int FastScrollButton_state_direction_up = 0;
    public static final int[] FastScrollButton = {
            2130771995
    };
    /**
     * Five consecutive entries, bounded by horizontalSpacing at 0 and colPerPage at 4.
     */
    public static final int FavoriteGridView_colPerPage = 4;
    public static final int FavoriteGridView_horizontalSpacing = 0;
    public static final int FavoriteGridView_itemTitleColor = 2;
    public static final int FavoriteGridView_rowPerPage = 3;
    public static final int FavoriteGridView_verticalSpacing = 1;
    public static final int[] FavoriteGridView = {
            2130771970, 2130771971, 2130771972, 2130771973, 2130771974
    };
    /**
     * item_spacing is index 0 and folder_tint index 1, the reverse of their declaration order.
     */
    public static final int FolderPreviewLayout_folder_tint = 1;
    public static final int FolderPreviewLayout_item_spacing = 0;
    public static final int[] FolderPreviewLayout = {
            2130771968, 2130771969
    };
    /**
     * Reuses Captioned's entry at 0 for caption and adds image at 1.
     */
    public static final int FramelessButton_caption = 0;
    public static final int FramelessButton_image = 1;
    public static final int[] FramelessButton = {
            2130771978, 2130771988
    };
    /**
     * IndeterminateBar and LazyLoadingView share their first entry, and each reads background at
     * index 0.
     */
    public static final int IndeterminateBar_background = 0;
    public static final int IndeterminateBar_foreground = 1;
    public static final int[] IndeterminateBar = {
            2130772015, 2130772016
    };
    public static final int LazyLoadingTextView_drawablePosition = 0;
    public static final int[] LazyLoadingTextView = {
            2130772020
    };
    public static final int LazyLoadingView_background = 0;
    /**
     * Four entries, background 0, srcRequiredState 1, src 2 and fullStateSrc 3, so
     * LazyLoadingView[LazyLoadingView_src] is the third value.
     */
    public static final int LazyLoadingView_fullStateSrc = 3;
    public static final int LazyLoadingView_src = 2;
    public static final int LazyLoadingView_srcRequiredState = 1;
    public static final int[] LazyLoadingView = {
            2130772015, 2130772017, 2130772018, 2130772019
    };
    public static final int LoadingProgressBar_progress_drawable_height = 1;
    public static final int LoadingProgressBar_progress_tip_drawable = 0;
    public static final int[] LoadingProgressBar = {
            2130771989, 2130771990
    };
    /**
     * After the two limits shared with DynamicSpaceView, orientation sits at 2, then minWidth at 3
     * and minHeight at 4.
     */
    public static final int MinMaxLinearLayout_maxHeight = 1;
    public static final int MinMaxLinearLayout_maxWidth = 0;
    public static final int MinMaxLinearLayout_minHeight = 4;
    public static final int MinMaxLinearLayout_minWidth = 3;
    public static final int MinMaxLinearLayout_orientation = 2;
    public static final int[] MinMaxLinearLayout = {
            2130771997, 2130771998, 2130772007, 2130772008, 2130772009
    };
    /**
     * This LayoutParams array is separate from MinMaxLinearLayout's own, so layout_maxWidth is 2
     * here while maxWidth is 0 there; pairing a constant from one set with the other array picks
     * the wrong entry.
     */
    public static final int MinMaxLinearLayout_LayoutParams_layout_gravity = 4;
    public static final int MinMaxLinearLayout_LayoutParams_layout_maxHeight = 3;
    public static final int MinMaxLinearLayout_LayoutParams_layout_maxWidth = 2;
    public static final int MinMaxLinearLayout_LayoutParams_layout_minHeight = 1;
    public static final int MinMaxLinearLayout_LayoutParams_layout_minWidth = 0;
    public static final int[] MinMaxLinearLayout_LayoutParams = {
            2130772010, 2130772011, 2130772012, 2130772013, 2130772014
    };
    /**
     * CompressionMode, like Portrait below it, has one entry at index 0.
     */
    public static final int CompressionMode_compression_mode = 0;
    public static final int[] CompressionMode = {
            2130771991
    };
    public static final int NightMode_night_mode = 0;
    public static final int NightMode_translucentBgTintColor = 2;
    public static final int NightMode_translucentTintColor = 1;
    /**
     * The three entries are consecutive: night_mode is 0, translucentTintColor 1 and
     * translucentBgTintColor 2.
     */
    public static final int[] NightMode = {
            2130772053, 2130772054, 2130772055
    };
    public static final int OperaListView_fixItemHeight = 1;
    public static final int OperaListView_lineFilled = 0;
    public static final int[] OperaListView = {
            2130772021, 2130772022
    };
    /**
     * page_drawable is 0, spacing 1 and hide_in_single_page 2, declared in the reverse order.
     */
    public static final int PageIndicator_hide_in_single_page = 2;
    public static final int PageIndicator_page_drawable = 0;
    public static final int PageIndicator_spacing = 1;
    public static final int[] PageIndicator = {
            2130771992, 2130771993, 2130771994
    };
    public static final int PopupSearchEngineGridView_searchTitleColor = 0;
    public static final int[] PopupSearchEngineGridView = {
            2130772023
    };
    /**
     * Seven positions, 0 to 6, in the order top, bottom, inset_left, inset_top, inset_right,
     * inset_bottom, inset_by_padding.
     */
    public static final int Popup_LayoutParams_decoration_bottom = 1;
    public static final int Popup_LayoutParams_decoration_inset_bottom = 5;
    public static final int Popup_LayoutParams_decoration_inset_by_padding = 6;
    public static final int Popup_LayoutParams_decoration_inset_left = 2;
    public static final int Popup_LayoutParams_decoration_inset_right = 4;
    public static final int Popup_LayoutParams_decoration_inset_top = 3;
    public static final int Popup_LayoutParams_decoration_top = 0;
    public static final int[] Popup_LayoutParams = {
            2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006
    };
    public static final int Portrait_portrait_mode = 0;
    public static final int[] Portrait = {
            2130771979
    };
    /**
     * All fourteen positions, 0 to 13, are used. circle_color at 2 pairs with its night variant at
     * 4 and ring_color at 3 with 5, while text_color at 11 and its night variant at 12 are
     * adjacent.
     */
    public static final int RingProgress_circle_color = 2;
    public static final int RingProgress_circle_color_night_mode = 4;
    public static final int RingProgress_circle_radius = 0;
    public static final int RingProgress_dragging_circle_radius = 1;
    public static final int RingProgress_ring_center_drawable = 8;
    public static final int RingProgress_ring_color = 3;
    public static final int RingProgress_ring_color_night_mode = 5;
    public static final int RingProgress_ring_distance = 7;
    public static final int RingProgress_ring_drawable_tint = 13;
    public static final int RingProgress_ring_mark = 9;
    public static final int RingProgress_ring_radius = 6;
    public static final int RingProgress_text_color = 11;
    public static final int RingProgress_text_color_night_mode = 12;
    public static final int RingProgress_text_size = 10;
    public static final int[] RingProgress = {
            2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040
    };
    /**
     * Covers 0 to 11: track sizes 0 to 2, day colours 3 to 6, night colours 7 to 10 and knobRadius
     * 11. Each day colour at i has its night variant at i + 4, for example knobOnColor 5 and
     * knobOnColorNightMode 9.
     */
    public static final int RoundedToggleSwitch_knobOffColor = 6;
    public static final int RoundedToggleSwitch_knobOffColorNightMode = 10;
    public static final int RoundedToggleSwitch_knobOnColor = 5;
    public static final int RoundedToggleSwitch_knobOnColorNightMode = 9;
    public static final int RoundedToggleSwitch_knobRadius = 11;
    public static final int RoundedToggleSwitch_traceOffColor = 3;
    public static final int RoundedToggleSwitch_traceOffColorNightMode = 7;
    public static final int RoundedToggleSwitch_traceOnColor = 4;
    public static final int RoundedToggleSwitch_traceOnColorNightMode = 8;
    public static final int RoundedToggleSwitch_trackHeight = 1;
    public static final int RoundedToggleSwitch_trackPadding = 2;
    public static final int RoundedToggleSwitch_trackWidth = 0;
    public static final int[] RoundedToggleSwitch = {
            2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052
    };
    public static final int SettingsSection_line_thickness = 0;
    public static final int SettingsSection_separator_color = 1;
    public static final int[] SettingsSection = {
            2130771976, 2130771977
    };
    /**
     * Shares caption at 0 with Captioned and status at 1 with Status, whose only entry, at 0, is
     * the same value.
     */
    public static final int SettingsStatusButton_caption = 0;
    public static final int SettingsStatusButton_status = 1;
    public static final int SettingsStatusButton_useContentContainerBg = 2;
    public static final int[] SettingsStatusButton = {
            2130771978, 2130771981, 2130771982
    };
    public static final int SlidelinePageIndicator_android_background = 0;
    public static final int SlidelinePageIndicator_selectedColor = 1;
    /**
     * The first entry is the platform's background attribute constant rather than a literal, and
     * the index constant above it points at that entry as 0.
     */
    public static final int[] SlidelinePageIndicator = {
            android.R.attr.background, 2130772026
    };
    public static final int Spinner_drawable = 0;
    public static final int[] Spinner = {
            2130771999
    };
    public static final int Status_status = 0;
    public static final int[] Status = {
            2130771981
    };
    public static final int Theme_use_theme_color = 0;
    public static final int[] Theme = {
            2130771980
    };
    public static final int ThumbnailImageView_corner_radius = 0;
    public static final int[] ThumbnailImageView = {
            2130771975
    };
    public static final int Tintable_tintColor = 0;
    public static final int[] Tintable = {
            2130772056
    };
    /**
     * ToggleSwitch_enabled and AnimatedToggleSwitch_animated are both 0, but each indexes its own
     * single-entry array.
     */
    public static final int ToggleSwitch_enabled = 0;
    public static final int[] ToggleSwitch = {
            2130771987
    };
    /**
     * The View indices run 0 to 44, one per entry. background is 12, padding 13, and the four side
     * paddings follow at 14 to 17 in the order left, top, right, bottom.
     */
    public static final int View_android_background = 12;
    public static final int View_android_clickable = 29;
    public static final int View_android_contentDescription = 41;
    public static final int View_android_drawingCacheQuality = 32;
    public static final int View_android_duplicateParentState = 33;
    public static final int View_android_fadeScrollbars = 44;
    public static final int View_android_fadingEdge = 23;
    public static final int View_android_fadingEdgeLength = 24;
    public static final int View_android_fitsSystemWindows = 21;
    public static final int View_android_focusable = 18;
    public static final int View_android_focusableInTouchMode = 19;
    public static final int View_android_hapticFeedbackEnabled = 39;
    public static final int View_android_id = 8;
    public static final int View_android_isScrollContainer = 38;
    public static final int View_android_keepScreenOn = 37;
    public static final int View_android_longClickable = 30;
    public static final int View_android_minHeight = 35;
    public static final int View_android_minWidth = 34;
    public static final int View_android_nextFocusDown = 28;
    public static final int View_android_nextFocusLeft = 25;
    public static final int View_android_nextFocusRight = 26;
    public static final int View_android_nextFocusUp = 27;
    public static final int View_android_onClick = 40;
    public static final int View_android_padding = 13;
    public static final int View_android_paddingBottom = 17;
    public static final int View_android_paddingLeft = 14;
    public static final int View_android_paddingRight = 16;
    public static final int View_android_paddingTop = 15;
    public static final int View_android_saveEnabled = 31;
    public static final int View_android_scrollX = 10;
    public static final int View_android_scrollY = 11;
    public static final int View_android_scrollbarAlwaysDrawHorizontalTrack = 5;
    public static final int View_android_scrollbarAlwaysDrawVerticalTrack = 6;
    public static final int View_android_scrollbarDefaultDelayBeforeFade = 43;
    public static final int View_android_scrollbarFadeDuration = 42;
    public static final int View_android_scrollbarSize = 0;
    public static final int View_android_scrollbarStyle = 7;
    public static final int View_android_scrollbarThumbHorizontal = 1;
    public static final int View_android_scrollbarThumbVertical = 2;
    public static final int View_android_scrollbarTrackHorizontal = 3;
    public static final int View_android_scrollbarTrackVertical = 4;
    public static final int View_android_scrollbars = 22;
    public static final int View_android_soundEffectsEnabled = 36;
    public static final int View_android_tag = 9;
    public static final int View_android_visibility = 20;
    /**
     * These values lie in a different numeric range from the other arrays, but the same position
     * rule holds: View[View_android_id] is the ninth entry.
     */
    public static final int[] View = {
            16842851, 16842852, 16842853, 16842854, 16842855, 16842856, 16842857, 16842879, 16842960, 16842961, 16842962, 16842963, 16842964, 16842965, 16842966, 16842967, 16842968, 16842969, 16842970, 16842971, 16842972, 16842973, 16842974, 16842975, 16842976, 16842977, 16842978, 16842979, 16842980, 16842981, 16842982, 16842983, 16842984, 16842985, 16843071, 16843072, 16843285, 16843286, 16843342, 16843358, 16843375, 16843379, 16843432, 16843433, 16843434
    };
    public static final int ViewPagerIndicator_SlidelinePageIndicatorStyle = 0;
    public static final int[] ViewPagerIndicator = {
            2130772025
    };
}
