/*
 * Draws one drawable that either spins about the view's centre or is painted in place, tinted by a
 * colour state list. Attributes give the drawable resource id and the tint colours. The drawable
 * itself is loaded only when the VisibilityLoader attached at construction calls onVisible. While
 * a drawable is set, onDraw keeps scheduling its own redraws.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.opera.android.nightmode.NightModeView;

import unnamed.PopupStyles;
import unnamed.PointDrawableUpdatable;
import unnamed.VisibilityLoader;

public class Spinner extends NightModeView implements PointDrawableUpdatable {
	private int drawableResId;
	private ColorStateList tintColors;

	private Drawable drawable;
	private long lastFrameTime;
	private VisibilityLoader animator;

	/**
	 * If true, spinner drawable will be rotated constantly. Otherwise, it will just be render regularly.
	 */
	public boolean rotating = true;

	public Spinner(Context context) {
		super(context);
		loadAttributes(context, null);
	}

	public Spinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public Spinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		TypedArray a;

		a = context.obtainStyledAttributes(attrs, PopupStyles.Spinner);
		for (int i = 0, count = a.getIndexCount(); i < count; i++) {
            int attribute = a.getIndex(i);

			switch (attribute) {
				case 0:
					drawableResId = a.getResourceId(attribute, 0);
					break;
			}
		}
		a.recycle();

		a = context.obtainStyledAttributes(attrs, PopupStyles.NightMode);
		for (int i = 0, count = a.getIndexCount(); i < count; i++) {
            int attribute = a.getIndex(i);

			switch (attribute) {
				case 1:
					tintColors = a.getColorStateList(attribute);
					break;
			}
		}
		a.recycle();

		// Created last, so animator is still null while the superclass constructor runs, which is
		// why onVisibilityChanged checks it before use.
		animator = new VisibilityLoader();
		animator.attach(this, this);
	}

	private void applyTint() {
		if (drawable != null && tintColors != null) {
			// The fallback -1 is opaque white, which under MULTIPLY leaves the drawable's colours
			// unchanged.
			int color = tintColors.getColorForState(getDrawableState(), -1);
			drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		}
	}

	@Override
	public final void onVisible() {
		// Loads at most once, since later callbacks find drawable already set.
		if (drawable == null && drawableResId > 0) {
			setDrawable(getResources().getDrawable(drawableResId));
		}
	}

	public final void setDrawable(Drawable d) {
		drawable = d;

		updateBounds();
		applyTint();
		invalidate();
	}

	public final void updateBounds() {
		if (drawable != null) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			if (rotating) {
				// Centred on the origin because onDraw translates to the view centre before
				// rotating: a 100x100 view gives -50,-50 to 50,50. A later change to rotating
				// moves the bounds only at the next layout or setDrawable.
				drawable.setBounds(-width / 2, -height / 2, width / 2, height / 2);
			}
			else {
				drawable.setBounds(0, 0, width, height);
			}
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		applyTint();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		animator.checkVisibility();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (drawable != null) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();

			// tick
			if (rotating) {
				// Calculate rotation
				long angle = SystemClock.uptimeMillis() / 3 % 360;

				// The angle rises one degree per 3 ms, a full turn per 1080 ms; at uptime 3000 ms
				// it is 1000 % 360 = 280, and the minus sign turns the drawable counter-clockwise.
				canvas.save();
				canvas.translate(width / 2.f, height / 2.f);
				canvas.rotate(-angle);
				drawable.draw(canvas);
				canvas.restore();
			}
			else {
				drawable.draw(canvas);
			}

			// schedule the next frame every 50 ms
			long curTime = SystemClock.uptimeMillis();
			long deltaTime = curTime - lastFrameTime;
			// Posting only after 50 ms have passed stops extra onDraw calls from queuing more
			// delayed invalidates; a call inside that window relies on the invalidate already
			// pending.
			if (deltaTime >= 50) {
				lastFrameTime = SystemClock.uptimeMillis();
				postInvalidateDelayed(50);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateBounds();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (animator != null) {
			animator.onVisibilityChanged(visibility);
		}
	}
}
