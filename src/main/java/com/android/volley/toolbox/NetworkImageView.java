package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * <p>一个在后台下载url图片的ImageView，把工作交给了imageContainer</p>
 * <p>It works like this:</p>
 * <ul>
 * <li>Set the default image resource ID with
 * {@link #setDefaultImageResId(int)}</li>
 * <li>Set the error image resource ID with
 * {@link #setErrorImageResId(int)}</li>
 * <li>Then call {@link #setImageUrl(String, ImageLoader)}</li>
 * </ul>
 */
public class NetworkImageView extends ImageView {
    /**
     * The URL of the network image to load
     */
    private String url;

    int defaultImageResId;

    /**
     * The container of the current image request
     */
    private ImageLoader.ImageContainer imageContainer;

    /**
     * The ImageLoader used to load the image
     */
    private ImageLoader imageLoader;

    int errorImageResId;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * <p>Sets URL of the image that should be loaded into this view.</p>
     *
     * @param url         The URL that should be loaded into this ImageView.
     * @param imageLoader ImageLoader that will be used to make the request.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        // Both values are stored before loading, so a load deferred for lack of size can still use
        // them from onLayout.
        this.url = url;
        this.imageLoader = imageLoader;
        // The URL has potentially changed. See if we need to load it.
        loadImageIfNecessary(false);
    }

    /**
     * <p>Sets the default image resource ID to be used for this view.</p>
     *
     * @param defaultImage Default image resource ID to use, or 0 for "no image".
     */
    public void setDefaultImageResId(int defaultImage) {
        defaultImageResId = defaultImage;
    }

    /**
     * <p>Sets the error image resource ID to be used for this view in the event that the image
     * requested fails to load.</p>
     *
     * @param errorImage Error image resource ID to use, or 0 for "no image".
     */
    public void setErrorImageResId(int errorImage) {
        errorImageResId = errorImage;
    }

    /**
     * Loads the image for the view if it isn't already loaded.
     *
     * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
     */
    private void loadImageIfNecessary(final boolean isInLayoutPass) {
        // Width and height stay 0 until the view is laid out. onLayout calls back in with
        // isInLayoutPass true, so a skipped load is retried once bounds exist.
        int width = getWidth();
        int height = getHeight();

        // if the view's bounds aren't known yet, hold off on loading the image.
        if (width == 0 && height == 0) {
            return;
        }

        // if the URL to be loaded in this view is empty, cancel any old requests and clear the
        // currently loaded image.
        if (TextUtils.isEmpty(url)) {
            // A null or empty url cancels any request in flight. It also drops the container, so a
            // later URL starts a fresh request.
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            // 没有imageUrl情况下，设置为null
            setImageBitmap(null);
            return;
        }

        // If there is a pending request to load this URL, don't bother starting a new request.
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            // The same URL is already requested, so the container is kept rather than issuing a
            // duplicate request.
            if (imageContainer.getRequestUrl().equals(url)) {
                return;
            } else {
                // The pending request is for a different URL. Cancel it.
                imageContainer.cancelRequest();
                // Clears the previous URL's bitmap so it does not stay visible while the new one
                // loads.
                setImageBitmap(null);
            }
        }

        // imageLoader must be non-null whenever url is non-empty. The returned container replaces
        // the old one, so later calls can compare or cancel it.
        imageContainer = imageLoader.get(url, new n(this, isInLayoutPass));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super so getWidth and getHeight reflect the new bounds.
        loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops a late response from setting a bitmap on a view that is off
        // screen. Nulling the container makes the next layout pass request the image again.
        if (imageContainer != null) {
            // If the view was bound to an image response, then cancel the bitmap response
            // and clear the image
            imageContainer.cancelRequest();
            setImageBitmap(null);
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

}
