// Stand-in for the ZXing capture demo's viewfinder (a renderer): a plain view over the preview that
// is redrawn when asked.
package com.mining.app.zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike ZXing's, draws no frame or laser.
 */
public final class ViewfinderView extends View {

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawViewfinder() {
        invalidate();
    }
}
