/*
 * A custom-drawn on/off switch: a rounded track with a circular thumb whose position and colors
 * follow a spring's value from 0 (off) to 1 (on). setChecked moves the spring's target between
 * those two values. A ToggleSwitchListener is added to the spring's listeners while the view is
 * attached, and applyProgress is the static entry through which a progress value reaches
 * updateAnimation. updateAnimation sets the thumb position and blends the track and thumb colors
 * for day or night mode. Sizes and eight colors come from styled attributes. Night mode is read
 * from settings when the view is built and again on each attach.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;

import com.opera.android.settings.SettingsManager;

import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.BooleanChangeListener;
import unnamed.ChoreographerFrameScheduler;
import unnamed.CommonUtils;
import unnamed.DpSize;
import unnamed.Spring;
import unnamed.EventHandler;
import unnamed.FrameTicker;
import unnamed.NightModeListener;
import unnamed.PopupStyles;
import unnamed.SpringSystem;
import unnamed.ToggleSwitchClickListener;
import unnamed.ToggleSwitchListener;

/**
 * A toggle switch for rounded toggle buttons
 */
public class RoundedToggleSwitch extends View implements NightModeListener {

    /**
     * One paint shared by every instance. onDraw sets its color before each shape it draws.
     */
    private static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        PAINT.setStyle(Paint.Style.FILL);
        PAINT.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Horizontal margin on each side of the track. onMeasure counts it twice in the width.
     */
    private int inset;
    private int trackWidth;
    private int trackHeight;
    private int thumbRadius;


    /** Track color when thumb is turned on, */
    private int onTrackColor;

    /** Track color when thumb is turned off, */
    private int offTrackColor;

    /** Night mode's track color when thumb is turned on, */
    private int onTrackColorNight;

    /** Night mode's track color when thumb is turned off, */
    private int offTrackColorNight;

    /** Thumb color when thumb is turned on, */
    private int onThumbColor;

    /** Thumb color when thumb is turned off, */
    private int offThumbColor;

    /** Night mode's thumb color when thumb is turned on, */
    private int onThumbColorNight;

    /** Night mode's thumb color when thumb is turned off, */
    private int offThumbColorNight;

    /** It is the current track color used to paint the track, */
    private int currentTrackColor;

    /** It is the current thumb color used to paint the thumb, */
    private int currentThumbColor;

    /**
     * Thumb center x. It moves from thumbStartX at progress 0 to thumbEndX at progress 1.
     */
    private float thumbX;
    private float thumbStartX;
    private float thumbEndX;

    /**
     * Writing this directly skips the spring and changeListener. setChecked updates all three
     * together.
     */
    public boolean checked;

    /** Call back function whenever a change happens */
    public BooleanChangeListener changeListener;

    private boolean nightMode;

    /**
     * Created and registered in initFromAttributes. Its current value is the progress used by
     * setNightMode and setChecked.
     */
    private Spring spring;

    public RoundedToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public RoundedToggleSwitch(Context context,
                               AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    /**
     * Position uses the raw progress. The color fraction first goes through CommonUtils.clampFloat
     * with bound 1. Example: thumb start 14, end 54 and progress 0.5 give thumbX 34.
     * postInvalidate lets this run off the UI thread.
     */
    private void updateAnimation(double progress) {
        this.thumbX = (float) (
                this.thumbStartX
                + (this.thumbEndX - this.thumbStartX) * progress);

        final float x = CommonUtils.clampFloat((float) progress, 1);

        this.currentTrackColor = (
                CommonUtils.blendColors(this.nightMode
                            ? this.onTrackColorNight
                            : this.onTrackColor,
                        this.nightMode
                            ? this.offTrackColorNight
                            : this.offTrackColor, x));

        this.currentThumbColor = (
                CommonUtils.blendColors(this.nightMode
                        ? this.onThumbColorNight
                        : this.onThumbColor,
                        this.nightMode
                            ? this.offThumbColorNight
                            : this.offThumbColor, x));

        postInvalidate();
    }

    /**
     * Added to the spring's listeners on attach and removed on detach, so only an attached view is
     * registered.
     */
    private final EventHandler listener = new ToggleSwitchListener(this);

    private void initFromAttributes(AttributeSet attrs) {
        final SpringSystem springSystem;
        // Below API 16 there is no Choreographer, so frames are driven through a Handler-based
        // FrameTicker.
        if (Build.VERSION.SDK_INT < 16) {
            springSystem = new SpringSystem(new FrameTicker(new Handler()));
        } else {
            springSystem = new SpringSystem(
                    new ChoreographerFrameScheduler(
                            Choreographer.getInstance()));
        }

        // Register a new spring with the spring system.
        final Spring newSpring = new Spring(springSystem);
        // Registration writes straight into the system's map keyed by spring id. A duplicate id
        // throws instead of replacing the existing entry.
        if (springSystem.springsById.containsKey(newSpring.id)) {
            throw new IllegalArgumentException("spring is already registered");
        }
        springSystem.springsById.put(newSpring.id, newSpring);
        this.spring = newSpring;

        spring.setConfig(DpSize.create(50, 6));

        // In edit mode the settings are not read and night mode is always on.
        nightMode = this.isInEditMode()
                || SettingsManager.getInstance().getBoolean("night_mode");

        TypedArray a = getContext().obtainStyledAttributes(attrs,
                PopupStyles.RoundedToggleSwitch);
        // Total track width (includes rounded bits) in pixels.
        trackWidth = a.getDimensionPixelSize(0, 0);
        trackHeight = a.getDimensionPixelSize(1, 0);
        inset = a.getDimensionPixelSize(2, 0);

        // Missing day colors default to -1, which as an ARGB int is opaque white. Missing night
        // colors fall back to the matching day colors.
        onTrackColor = a.getColor(4, -1);
        offTrackColor = a.getColor(3, -1);
        onTrackColorNight = a.getColor(8, onTrackColor);
        offTrackColorNight = a.getColor(7, offTrackColor);

        // Starts with the off colors, matching the unchecked state the switch is built in.
        currentTrackColor = nightMode ? offTrackColorNight : offTrackColor;

        onThumbColor = a.getColor(5, -1);
        offThumbColor = a.getColor(6, -1);
        onThumbColorNight = a.getColor(9, onThumbColor);
        offThumbColorNight = a.getColor(10, offThumbColor);

        currentThumbColor = nightMode ? offThumbColorNight : offThumbColor;

        thumbRadius = a.getDimensionPixelSize(11, 0);
        a.recycle();

        // Keeps the thumb circle inside the track's ends: inset 4, track width 60 and radius 10
        // give a start of 14 and an end of 54.
        thumbStartX = inset + thumbRadius;
        thumbEndX = inset + trackWidth - thumbRadius;

        // checked has not been set by this point, so it is false and the thumb starts at
        // thumbStartX.
        thumbX = checked ? thumbEndX : thumbStartX;
        setOnClickListener(new ToggleSwitchClickListener(this));
    }

    /**
     * Static entry that lets other classes feed spring progress into updateAnimation.
     */
    public static void applyProgress(RoundedToggleSwitch rts,
                                     double progress) {
        rts.updateAnimation(progress);
    }

    /**
     * Does nothing when the state is unchanged. Otherwise the target is 1 for checked and 0 for
     * unchecked. changeListener gets the new value last, whether or not the change is animated.
     */
    public final void setChecked(boolean checked, final boolean animated) {
        if (this.checked != checked) {
            double endValue = 0;

            this.checked = checked;
            if (this.checked) {
                endValue = 1;
            }
            if (!animated) {
                // Jump to the end value and bring the spring to rest.
                spring.startValue = endValue;
                spring.currentState.first = endValue;
                spring.system.startSpring(spring.id);
                for (EventHandler handler
                        : (CopyOnWriteArraySet<EventHandler>) spring.listeners) {
                    handler.onEvent(spring);
                }
                spring.endValue = spring.currentState.first;
                spring.previousState.first = spring.currentState.first;
                spring.currentState.second = 0;
                updateAnimation(endValue);
            }

            // The spring is restarted toward endValue from its current value when the target
            // differs or the spring reports it is not at rest. This is the path that produces the
            // animation.
            if (spring.endValue != endValue || !spring.isAtRest()) {
                spring.startValue = spring.currentState.first;
                spring.endValue = endValue;
                spring.system.startSpring(spring.id);
                for (Object handler : spring.listeners) {
                }
            }

            if (changeListener != null) {
                changeListener.onChanged(this.checked);
            }
        }
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        // Recolors at the spring's current value, so a mode switch takes effect at once, even in
        // the middle of an animation.
        if (nightMode != this.nightMode) {
            this.nightMode = nightMode;
            updateAnimation(spring.currentState.first);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.listener == null) {
            throw new IllegalArgumentException("newListener is required");
        }
        this.spring.listeners.add(this.listener);
        if (!this.isInEditMode()) {
            // Reads the setting again on each attach, which picks up changes made while the view
            // was detached.
            setNightMode(SettingsManager.getInstance().getBoolean("night_mode"));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.listener == null) {
            throw new IllegalArgumentException("listenerToRemove is required");
        }
        this.spring.listeners.remove(this.listener);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final int h = getHeight();
        PAINT.setColor(currentTrackColor);

        // The track is centered vertically, and its corner radius is half its height, which gives
        // it round ends.
        canvas.drawRoundRect(
            new RectF(inset, (h - trackHeight) / 2, inset + trackWidth,
                (h + trackHeight) / 2), trackHeight / 2, trackHeight / 2, PAINT);

        PAINT.setColor(currentThumbColor);
        canvas.drawCircle(thumbX, h / 2, thumbRadius, PAINT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. Width is the track plus an inset on each side; height is
        // the larger of the thumb diameter and the track height. A 60x20 track with inset 4 and
        // radius 12 gives 68x24.
        setMeasuredDimension(trackWidth + (inset << 1),
                Math.max(thumbRadius << 1, trackHeight));
    }
}
