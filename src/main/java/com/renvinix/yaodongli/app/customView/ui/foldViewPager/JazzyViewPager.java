package com.renvinix.yaodongli.app.customView.ui.foldViewPager;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * ViewPager that animates the two pages in view while it is dragged: Tablet turns them like the
 * sides of a tablet, and with fading on the leaving page fades out as the next one fades in.
 * The adapter registers the object at each position so the pager can find its view.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard,
		Tablet
	}

	private TransitionEffect effect = TransitionEffect.Standard;
	private boolean fadeEnabled = false;
	/**
	 * Entries are only put or replaced, never removed here, so an old entry stays until its
	 * position is registered again.
	 */
	private HashMap<Integer, Object> objects = new HashMap<Integer, Object>();
	private final Camera camera = new Camera();
	private final Matrix matrix = new Matrix();
	/**
	 * Reused for every frame to avoid allocating while dragging.
	 */
	private final float[] tempFloat2 = new float[2];

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setObjectForPosition(Object obj, int position) {
		objects.put(Integer.valueOf(position), obj);
	}

	/**
	 * A registered fragment gives its view; a registered view is returned as it is.
	 */
	public View findViewFromObject(int position) {
		Object o = objects.get(Integer.valueOf(position));
		if (o instanceof Fragment) {
			return ((Fragment) o).getView();
		}
		if (o instanceof View) {
			return (View) o;
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Offsets within 0.0001 of a whole page count as no drag, which puts the pages back.
		float effectOffset = Math.abs(positionOffset) < 0.0001f ? 0 : positionOffset;
		// The page at position and the one after it. An unregistered position gives null and is
		// skipped.
		View left = findViewFromObject(position);
		View right = findViewFromObject(position + 1);
		if (fadeEnabled) {
			animateFade(left, right, effectOffset);
		}
		if (effect == TransitionEffect.Tablet) {
			animateTablet(left, right, effectOffset);
		}
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	private void animateFade(View left, View right, float positionOffset) {
		if (left != null) {
			// At offset 0.25, the left page's alpha is 0.75 and the right page's is 0.25. At
			// offset 0, the right page is fully opaque.
			left.setAlpha(1 - positionOffset);
		}
		if (right != null) {
			right.setAlpha(positionOffset == 0 ? 1 : positionOffset);
		}
	}

	private void animateTablet(View left, View right, float positionOffset) {
		if (left != null) {
			// The left page turns from 0 to 30 degrees and the right page from -30 to 0. At offset
			// 0.5, they are at 15 and -15.
			float rotation = 30.0f * positionOffset;
			left.setPivotX(left.getMeasuredWidth() * 0.5f);
			left.setPivotY(left.getMeasuredHeight() * 0.5f);
			left.setTranslationX(getOffsetXForRotation(rotation, left.getMeasuredWidth(), left.getMeasuredHeight()));
			left.setRotationY(rotation);
		}
		if (right != null) {
			float rotation = positionOffset == 0 ? 0 : -30.0f * (1 - positionOffset);
			right.setPivotX(right.getMeasuredWidth() * 0.5f);
			right.setPivotY(right.getMeasuredHeight() * 0.5f);
			right.setTranslationX(getOffsetXForRotation(rotation, right.getMeasuredWidth(), right.getMeasuredHeight()));
			right.setRotationY(rotation);
		}
	}

	/**
	 * The horizontal shift that keeps a page turned by degrees against its neighbour.
	 */
	private float getOffsetXForRotation(float degrees, int width, int height) {
		if (degrees == 0) {
			return 0;
		}
		matrix.reset();
		camera.save();
		// Rotates by the absolute angle so both sides share one matrix; the sign is applied on
		// return.
		camera.rotateY(Math.abs(degrees));
		camera.getMatrix(matrix);
		camera.restore();

		// These translations make the rotation turn about the page centre.
		matrix.preTranslate(-width * 0.5f, -height * 0.5f);
		matrix.postTranslate(width * 0.5f, height * 0.5f);
		tempFloat2[0] = width;
		tempFloat2[1] = height;
		// Maps the bottom-right corner. How far it moves inward is the shift, signed like degrees.
		matrix.mapPoints(tempFloat2);
		return (width - tempFloat2[0]) * (degrees > 0.0f ? 1.0f : -1.0f);
	}
}
