/*
 * Draws its image as a circle with three white rings around it, and scales the image the way
 * centerCrop does. Every way of setting an image turns the drawable into a bitmap and then calls
 * setupShader. setupShader builds a clamped BitmapShader from that bitmap, works out the ring and
 * image radii from the view's current size and borderWidth, and sets the shader matrix. onDraw
 * reads those radii. Between rings it changes borderWidth and runs setupShader again, so each ring
 * gets the radius and stroke of the width just set. Setup calls made before the constructor
 * finishes are held back until it does.
 */
package com.renvinix.yaodongli.app.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renvinix.yaogeili.R;

public class CircleImageView extends ImageView {

    private static final ImageView.ScaleType FIXED_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * ready turns true only at the end of the constructor, so earlier setupShader calls just raise
     * pendingSetup. Neither field has an initializer, so a pendingSetup raised while the
     * superclass constructor runs survives until this constructor checks it.
     */
    private boolean ready;
    private boolean pendingSetup;

    /**
     * Holds the bitmap behind the shader. It is null when there is no drawable or the drawable
     * could not be converted, and setupShader then does nothing.
     */
    private Bitmap sourceBitmap;

    private float borderRadius;// 外边框圆的半径
    private float fillRadius;// 填充圆的半径

    private BitmapShader shader;

    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * imageRect is the view bounds inset by borderWidth on every side, and the shader matrix maps
     * the bitmap into it.
     */
    private final RectF imageRect = new RectF();
    private final RectF borderRect = new RectF();

    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();

    private int borderColor = Color.BLACK;// 外圈边框的颜色
    private int borderWidth = 0;// 外圈边框的宽度

    public CircleImageView(Context paramContext) {
        this(paramContext, null);
    }

    public CircleImageView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public CircleImageView(Context paramContext, AttributeSet paramAttributeSet,
                               int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);

        // Calls super directly because the override below never passes a type on.
        super.setScaleType(FIXED_SCALE_TYPE);
        // The border width and colour are read by styleable index 0 and 1, and the defaults apply
        // when an attribute is absent.
        TypedArray paramTypedArray = paramContext.obtainStyledAttributes(
                paramAttributeSet, R.styleable.CircleImageView, paramInt, 0);

        // 得到边框宽度
        this.borderWidth = paramTypedArray.getDimensionPixelSize(0, 0);
        // 得到边框颜色
        this.borderColor = paramTypedArray.getColor(1, -16777216);

        paramTypedArray.recycle();

        // Runs any setup held back by calls made before construction finished, now that the
        // attributes are read.
        this.ready = true;
        if (this.pendingSetup) {
            setupShader();
            this.pendingSetup = false;
        }
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return FIXED_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ImageView.ScaleType paramScaleType) {
        if (paramScaleType != FIXED_SCALE_TYPE)
            throw new IllegalArgumentException(String.format(
                    "ScaleType %s not supported.", paramScaleType));
    }

    @Override
    protected void onDraw(Canvas paramCanvas) {
        // Without a drawable nothing is drawn, rings included.
        if (getDrawable() == null)
            return;

        // 画原有的图片
        paramCanvas.drawCircle(getWidth() / 2,
                getHeight() / 2, fillRadius-10,
                this.imagePaint);

        // The image circle above uses the radii from the last setup; after an earlier draw that
        // setup ran with borderWidth 2. Setting 6 and running setupShader again gives this ring a
        // 6 px stroke and a radius of (side - 6) / 2 - 14. For a 100 px square view that is 47 -
        // 14 = 33.
        this.borderWidth = 6;
        setupShader();
        // setupShader resets the border paint to borderColor, so white has to be set again after
        // each call.
        this.borderPaint.setColor(Color.WHITE);

        paramCanvas.drawCircle(getWidth() / 2, getHeight() / 2,
                borderRadius - 14,
                this.borderPaint);

        // 在图片上画一个白色的圆圈
        this.borderWidth = 2;
        // Back to a 2 px stroke: the radius is (100 - 2) / 2 - 6 = 43 for the same view.
        setupShader();
        this.borderPaint.setColor(Color.WHITE);

        paramCanvas.drawCircle(getWidth() / 2, getHeight() / 2,
                borderRadius - 6,
                this.borderPaint);

        // 在图片的最外层再画一层白色的圆圈
        this.borderWidth = 2;
        setupShader();
        this.borderPaint.setColor(Color.WHITE);

        // The outermost ring sits at the full borderRadius, 49 for that view, so the 2 px stroke
        // ends at the view edge.
        paramCanvas.drawCircle(getWidth() / 2, getHeight() / 2,
                borderRadius,
                this.borderPaint);
    }

    @Override
    protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3,
                                 int paramInt4) {
        super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
        // The radii and the matrix depend on the view size, so they are rebuilt whenever it
        // changes.
        setupShader();
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    /**
     * @param paramInt
     *            设置边框的颜色
     */
    public void setBorderColor(int paramInt) {
        if (paramInt == this.borderColor)
            return;

        this.borderColor = paramInt;
        // Only the paint changes for a colour, so the shader is not rebuilt.
        this.borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    /**
     * @param paramInt
     *            设置边框的宽度
     */
    public void setBorderWidth(int paramInt) {
        if (paramInt == this.borderWidth)
            return;

        this.borderWidth = paramInt;
        // A new width changes the radii and the image inset, so the whole setup is rebuilt, and
        // that also invalidates the view.
        setupShader();
    }

    @Override
    public void setImageBitmap(Bitmap paramBitmap) {
        super.setImageBitmap(paramBitmap);
        this.sourceBitmap = paramBitmap;
        setupShader();
    }

    @Override
    public void setImageDrawable(Drawable paramDrawable) {
        super.setImageDrawable(paramDrawable);
        // A null drawable gives a null bitmap and leaves the old shader in place, but onDraw draws
        // nothing without a drawable.
        this.sourceBitmap = drawableToBitmap(paramDrawable);
        setupShader();
    }

    @Override
    public void setImageResource(int paramInt) {
        super.setImageResource(paramInt);
        // Reads back the drawable that the superclass resolved from the resource id.
        this.sourceBitmap = drawableToBitmap(getDrawable());
        setupShader();
    }

    /**
     * @param paramDrawable
     *            把一个组件转化为bitmap
     */
    private Bitmap drawableToBitmap(Drawable paramDrawable) {
        Bitmap localBitmap = null;

        if (paramDrawable != null) {
            // A BitmapDrawable's own bitmap is used as it is, without drawing into a new one.
            if ((paramDrawable instanceof BitmapDrawable)) {
                localBitmap = ((BitmapDrawable) paramDrawable).getBitmap();
            } else {
                try {
                    if ((paramDrawable instanceof ColorDrawable)) {
                        // A colour has no intrinsic size, so it is drawn into a single pixel, and
                        // the clamped shader spreads that pixel over the whole circle.
                        localBitmap = Bitmap.createBitmap(1, 1,
                                CircleImageView.BITMAP_CONFIG);
                    } else {
                        // A drawable with no intrinsic size reports zero or -1, createBitmap then
                        // throws IllegalArgumentException, and the catch below turns that into
                        // null.
                        localBitmap = Bitmap.createBitmap(
                                paramDrawable.getIntrinsicWidth(),
                                paramDrawable.getIntrinsicHeight(),
                                CircleImageView.BITMAP_CONFIG);
                    }

                    Canvas localCanvas = new Canvas(localBitmap);
                    paramDrawable.setBounds(0, 0, localCanvas.getWidth(),
                            localCanvas.getHeight());
                    paramDrawable.draw(localCanvas);
                } catch (OutOfMemoryError localOutOfMemoryError) {
                    // Running out of memory and a bad size both give a null bitmap, so the view
                    // shows no image instead of failing.
                    localBitmap = null;
                } catch (IllegalArgumentException localIllegalArgumentException) {
                    localBitmap = null;
                }
            }
        }

        return localBitmap;
    }

    private void setupShader() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

        if (sourceBitmap == null) {
            return;
        }
        // CLAMP repeats the edge pixels beyond the bitmap, so the circle stays filled where the
        // scaled image ends.
        shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = sourceBitmap.getHeight();
        bitmapWidth = sourceBitmap.getWidth();

        borderRect.set(0.0F, 0.0F, getWidth(), getHeight());
        // This is the radius of a stroke centred inside the view. For 100 x 80 and borderWidth 2
        // it is min(78/2, 98/2) = 39.
        borderRadius = Math.min((this.borderRect.height() - borderWidth) / 2.0F,
                (borderRect.width() - borderWidth) / 2.0F);

        // For example, 100 x 100 with width 2 gives the rect (2, 2, 98, 98), which is 96 wide, so
        // fillRadius is 48.
        imageRect.set(borderWidth, borderWidth, borderRect.width() - borderWidth,
                borderRect.height() - borderWidth);
        fillRadius = Math.min(imageRect.height() / 2.0F, imageRect.width() / 2.0F);

        // Must come after the bitmap size and imageRect updates above, because it reads both.
        updateShaderMatrix();
        invalidate();

    }

    // 按centerCrop的方式缩放图片并居中
    private void updateShaderMatrix() {
        float scale = 0.0F;
        float width = 0.0F;
        float height = 0.0F;
        shaderMatrix.set(null);

        // Compares aspect ratios without dividing. It is true when the bitmap is relatively wider
        // than imageRect, so height sets the scale and the sides are cropped. A 200 x 100 bitmap
        // in a 96 px square gives 200*96 > 96*100, a scale of 0.96 and an x offset of (96 - 192) /
        // 2 = -48.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            width = (imageRect.width() - bitmapWidth * scale) * 0.5F;
        } else {
            scale = imageRect.width() / bitmapWidth;
            height = (imageRect.height() - bitmapHeight * scale) * 0.5F;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and truncating, then moved by borderWidth to start at
        // imageRect's corner. -48 becomes (int) -47.5 = -47, so x is -45 with a width of 2.
        shaderMatrix.postTranslate((int) (width + 0.5f) + borderWidth, (int) (height + 0.5f)
                + borderWidth);

        shader.setLocalMatrix(shaderMatrix);
    }

}
