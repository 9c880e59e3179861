/*
 * Builds rounded icon bitmaps for a URL: a saved speed-dial thumbnail when one exists, otherwise a
 * generated tile with a coloured background and either the site's favicon or its first letter.
 * createIcon picks the source, drawLetterIcon draws the tile, and ThumbnailRenderer rounds the
 * corners with the shared radius. Resources, background palette and radius are loaded once from
 * the application context when the class initializes.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lanvavik.browser.turbo.R;

import java.io.File;

public final class LetterIconFactory {
   /**
    * Style flags that decide whether a white circle and the favicon image are drawn.
    */
   private static IconStyle iconStyle;
   private static final Resources resources;
   private static final int[] bgColors;
   private static final int cornerRadius;

   static {
      iconStyle = IconStyle.OUPENG_11;
      resources = AppContext.getAppContext().getResources();
      bgColors = resources.getIntArray(R.array.site_icon_bg_colors);
      cornerRadius = resources.getDimensionPixelSize(R.dimen.favorite_corner_radius);
   }

   private static Bitmap drawLetterIcon(int width, int height, Bitmap favicon, String url) {
      // Keeps only the part of the label returned by TitleCache.trimHostLabels before its first
      // dot; an empty result yields no icon.
      String label = TitleCache.trimHostLabels(url, 1);
      int dotIndex = label.indexOf(46);
      if(dotIndex != -1) {
         label = label.substring(0, dotIndex);
      }

      Bitmap icon;
      if(TextUtils.isEmpty(label)) {
         icon = null;
      } else {
         // RGB_565 has no alpha channel, so the tile is fully opaque.
         icon = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
         Canvas canvas = new Canvas(icon);
         Paint paint = new Paint(1);
         int color;
         if(favicon != null) {
            color = BitmapUtils.getDominantColor(favicon);
         } else {
            // Without a favicon the colour comes from the palette by URL hash; abs of the
            // remainder keeps the index in range, e.g. hash -7 with 5 colours gives index 2.
            color = bgColors[Math.abs(url.hashCode() % bgColors.length)];
         }

         canvas.drawColor(color);
         if(iconStyle.hasCircle()) {
            paint.setColor(-1);
            canvas.drawCircle((float)width / 2.0F, (float)height / 2.0F, (float)width / 2.8F, paint);
         }

         if(iconStyle.hasImage() && favicon != null) {
            int imageWidth = favicon.getWidth();
            int imageHeight = favicon.getHeight();
            // The favicon's longer side is scaled to 1.2 times the circle radius, e.g. a 100-pixel
            // tile gives a 42-pixel box, so a 16x32 favicon becomes 21x42, centred.
            int maxSize = (int)((float)width / 2.8F * 1.2F);
            int largestSide = Math.max(imageWidth, imageHeight);
            float scale = (float)maxSize / (float)largestSide;
            int scaledWidth = (int)((float)imageWidth * scale);
            int scaledHeight = (int)(scale * (float)imageHeight);
            Rect bounds = new Rect(0, 0, scaledWidth, scaledHeight);
            bounds.offset((width - scaledWidth) / 2, (height - scaledHeight) / 2);
            canvas.drawBitmap(favicon, (Rect)null, bounds, paint);
         } else {
            // Without the white circle the letter is drawn in white.
            if(!iconStyle.hasCircle()) {
               color = -1;
            }

            float radius = (float)width / 2.8F;
            float center = (float)width / 2.0F;
            Typeface typeface = Typeface.create((String)null, 1);
            paint.setColor(color);
            paint.setTypeface(typeface);
            paint.setTextSize((float)((int)(radius * 1.4F)));
            paint.setTextAlign(Paint.Align.CENTER);
            char letter = Character.toUpperCase(label.charAt(0));
            iconStyle.prepare();
            int drawableId;
            if(letter >= 'A' && letter <= 'Z' || letter >= '0' && letter <= '9') {
               char lowerLetter = Character.toLowerCase(letter);
               Context context = AppContext.getAppContext();
               // Letters and digits look up a drawable named site_icon_ plus the lowercase
               // character; a missing resource or any other character gives 0 and the letter is
               // drawn as text instead.
               drawableId = context.getResources().getIdentifier("site_icon_" + lowerLetter, "drawable", context.getPackageName());
            } else {
               drawableId = 0;
            }

            if(drawableId != 0) {
               Drawable drawable = AppContext.getAppContext().getResources().getDrawable(drawableId);
               // The drawable covers the middle half of the tile and is tinted with the chosen
               // colour.
               drawable.setBounds(new Rect((int)center / 2, (int)center / 2, (int)center * 3 / 2, (int)center * 3 / 2));
               drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
               drawable.draw(canvas);
            } else {
               Rect textBounds = new Rect();
               char[] chars = new char[]{letter};
               paint.getTextBounds(chars, 0, 1, textBounds);
               canvas.drawText(chars, 0, 1, (float)width / 2.0F, (float)(textBounds.height() + height) / 2.0F, paint);
            }
         }
      }

      return icon;
   }

   public static Bitmap createDefaultIcon(int width, int height, String url) {
      return createIcon((FavoriteItem3)null, width, height, url);
   }

   public static Bitmap createIcon(FavoriteItem3 item, int width, int height, String url) {
      // Non-positive sizes throw IllegalArgumentException.
      if(width > 0 && height > 0) {
         Bitmap icon;
         // The loop runs once and only serves as a block to break out of once an icon is chosen.
         while(true) {
            // Redirect hosts skip the speed-dial lookup and go straight to the favicon cache.
            if(!BrowserUrls.isRedirectHost(url)) {
               FavoriteItem3 favorite;
               if(item == null) {
                  favorite = SpeedDialManager.getInstance().findByTitle(url);
               } else {
                  favorite = item;
               }

               if(favorite != null) {
                  Bitmap thumbnail = BitmapUtils.decodeFile(favorite.getThumbnailUrl());
                  if(thumbnail != null) {
                     Bitmap scaled = Bitmap.createScaledBitmap(thumbnail, width, height, true);
                     // createScaledBitmap can return the same bitmap when no scaling is needed, so
                     // the source is recycled only when a new one was made.
                     if(scaled != thumbnail) {
                        thumbnail.recycle();
                     }

                     icon = scaled;
                  } else {
                     icon = drawLetterIcon(width, height, (Bitmap)null, url);
                  }
                  break;
               }
            }

            FaviconCache cache = FaviconCache.getInstance();
            String fileName = FaviconCache.fileNameFor(url);
            Bitmap cached = null;
            if(fileName != null) {
               // The in-memory cache is checked first; on a miss the file is decoded from the
               // cache directory and stored for later calls.
               cached = (Bitmap)cache.bitmapCache.get(fileName);
               if(cached == null) {
                  cached = BitmapUtils.decodeFile(new File(cache.directory, fileName).getAbsolutePath());
                  if(cached != null) {
                     cache.bitmapCache.put(fileName, cached);
                  }
               }
            }

            // A recycled cached bitmap is treated as absent, so drawing never reads freed pixels.
            icon = drawLetterIcon(width, height, cached != null && cached.isRecycled() ? null : cached, url);
            break;
         }

         Bitmap rounded;
         if(icon != null) {
            rounded = ThumbnailRenderer.render(resources, icon, width, height, cornerRadius);
            // The unrounded tile is recycled once the rounded copy exists.
            icon.recycle();
         } else {
            rounded = null;
         }

         return rounded;
      } else {
         throw new IllegalArgumentException("w:" + width + ", h:" + height);
      }
   }
}
