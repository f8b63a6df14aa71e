package com.renvinix.yaodongli.app.customView;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Frees the bitmap an image view shows once the screen no longer needs it.
 */
public class BitmapRecycler {

    /**
     * The view is cleared first so it never draws a recycled bitmap. A null view or a drawable
     * that is not a bitmap is left alone.
     */
    public static void recycle(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is taken before the view is cleared, because getDrawable returns null
            // afterwards.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            imageView.setImageDrawable(null);
            // A bitmap already recycled elsewhere is not recycled a second time.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
