package com.renvinix.yaodongli.app.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvinix.yaogeili.R;

/**
 * A row of stars; tapping the n-th star fills the first n and reports n. Star count, size and
 * the empty and filled drawables come from the layout attributes.
 */
public class RatingBarView extends LinearLayout {

    public interface OnRatingChangedListener {
        void onRatingChanged(Object sender, int starCount);
    }

    boolean clickable = true;
    OnRatingChangedListener listener;
    /**
     * Passed back to the listener as the sender; no bar sets one, so it stays null.
     */
    Object ratingId;
    private float starImageSize;
    private int starCount;
    private Drawable starEmptyDrawable;
    private Drawable starFillDrawable;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBarView);
        // The defaults are five stars of 20 px each; the default is a raw pixel value, not dp.
        starImageSize = typedArray.getDimension(R.styleable.RatingBarView_starImageSize, 20);
        starCount = typedArray.getInteger(R.styleable.RatingBarView_starCount, 5);
        starEmptyDrawable = typedArray.getDrawable(R.styleable.RatingBarView_starEmpty);
        starFillDrawable = typedArray.getDrawable(R.styleable.RatingBarView_starFill);
        typedArray.recycle();

        // The stars are the only children, in order, so setStar can address star n as child n-1.
        for (int i = 0; i < starCount; ++i) {
            ImageView imageView = getStarImageView(context);
            imageView.setOnClickListener(new RatingStarClickListener(this));
            addView(imageView);
        }
    }

    private ImageView getStarImageView(Context context) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(Math.round(starImageSize),
                Math.round(starImageSize));
        imageView.setLayoutParams(params);
        // The 5 px right padding sits inside the fixed star size and takes space from the
        // drawable.
        imageView.setPadding(0, 0, 5, 0);
        imageView.setImageDrawable(starEmptyDrawable);
        return imageView;
    }

    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnRatingListener(OnRatingChangedListener onRatingListener) {
        this.listener = onRatingListener;
    }

    /**
     * Fills the first starCount stars and empties the rest; the count is kept within 0 and the
     * number of stars.
     */
    public void setStar(int starCount) {
        // With 5 stars, setStar(7) fills all 5 and setStar(-2) empties all. setStar(3) fills stars
        // 1 to 3 and empties 4 and 5.
        starCount = starCount > this.starCount ? this.starCount : starCount;
        starCount = starCount < 0 ? 0 : starCount;
        for (int i = 0; i < starCount; ++i) {
            ((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
        }
        for (int i = this.starCount - 1; i >= starCount; --i) {
            ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
        }
    }
}
