/*
 * Draws a splash image scaled to fill the view. The image is decoded once, at construction, from a
 * file path kept in settings. Both constructors run initSplash, which decodes the bitmap and
 * caches the default display. onDraw then uses the display rotation and the view's shape to decide
 * whether to rotate the canvas, and draws a vertically centred band of the image whose aspect
 * matches the view. If decoding yields no bitmap, only the superclass drawing happens.
 */
package com.opera.android.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Surface;

import com.opera.android.settings.SettingsManager;

import unnamed.SplashLayout;
import unnamed.AppContext;
import unnamed.BitmapUtils;

public class PushedSplash extends SplashLayout {
	
	private Bitmap splashBitmap;
	
	private Display display;

	public PushedSplash(Context context) {
		super(context);
		
		initSplash();
	}

	public PushedSplash(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initSplash();
	}
	
	private void initSplash() {
		// Without this, a view flagged as not drawing would skip the onDraw below.
		setWillNotDraw(false);
		
		// decode the pushed splash image.
		final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        splashBitmap = BitmapUtils.decodeFileWithOptions(SettingsManager.getInstance().getString("pushed_splash_path"), opts);

        display = AppContext.getMainActivity().getWindowManager().getDefaultDisplay();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (splashBitmap != null) {
			int measuredWidth = getWidth();
			int measuredHeight = getHeight();
			// A view wider than it is tall gets the image drawn a quarter turn round.
			boolean needRotate = measuredWidth > measuredHeight;
			
			//--------------------------------
			// Rotate screen according to the rotate angle
			// [1].Rotate screen
			// [2].Then offset screen
			//--------------------------------
			int offsetX = 0;
			int offsetY = 0;
			int rotateAngle = 0;
			switch (display.getRotation()) {
			case Surface.ROTATION_90:
				// Example for a 1280x720 view at ROTATION_90: the canvas turns -90 degrees and
				// shifts -720 on x, so the rect (0,0,720,1280) lands exactly on the view. Any
				// other rotation turns +90 degrees and shifts -1280 on y instead.
				rotateAngle = (needRotate ? -90:0);
				offsetX = (needRotate ? -measuredHeight:0);
				break;
			default:
				rotateAngle = (needRotate ? 90:0);
				offsetY = (needRotate ? -measuredWidth:0);
				break;
			}
			
			if (needRotate) {
				canvas.save();
				canvas.rotate(rotateAngle);
				canvas.translate(offsetX, offsetY);
			} else {
				// In portrait, this swap means the destination rect below, built as (height,
				// width), covers the view without rotating.
				int temp = measuredWidth;
				measuredWidth = measuredHeight;
				measuredHeight = temp;
			}

			// (1).Calculate destination rectangle's width and height.
			// (2).Guarantee the center of destination rectangle and source rectangle 
			//     must locate at the height center of source image.
			//     here only rendered center part of splash image
			int mbWidth = splashBitmap.getWidth();
			// The band keeps the bitmap's full width and takes the height that matches the view's
			// aspect. Example: a 720x1280 view and a 1080x2400 bitmap give min(1280*1080/720,
			// 2400) = 1920 rows. The offset is then (2400-1920)/2 = 240, so rows 240 to 2160 are
			// drawn.
			int mbHeight = Math.min((measuredWidth * mbWidth) / measuredHeight,
					splashBitmap.getHeight());
			int offsetTop =  Math.max(0, (splashBitmap.getHeight() - mbHeight) / 2);
			int mbBottom = mbHeight + offsetTop;
			
			Rect srcRect = new Rect(0, offsetTop, mbWidth, mbBottom);
			canvas.drawBitmap(splashBitmap,
					srcRect, new Rect(0, 0, measuredHeight, measuredWidth), null);
			
			// Balances the save() that was made only in the rotated case.
			if (needRotate) {
				canvas.restore();
			}
		}
	}

}
