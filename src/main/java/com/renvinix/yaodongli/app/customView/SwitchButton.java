/*
 * Draws an on/off switch as a coloured rounded track with a white round thumb, and mirrors its
 * checked state into the shared AppFlags.dndEnabled flag. setChecked stores the state, copies it
 * to the flag once construction has finished, and redraws. onDraw reads isChecked for both the
 * track colour and the side the thumb sits on.
 */
package com.renvinix.yaodongli.app.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

import com.renvinix.yaodongli.app.global.AppFlags;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap flips the state before the
 * click listener runs. The state is also kept in AppFlags.dndEnabled, which the do-not-disturb
 * listener reads.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * False while super(context, attrs) runs, so a setChecked made during construction leaves
     * AppFlags.dndEnabled untouched.
     */
    private boolean ready;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackgroundDrawable(null);
        ready = true;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (ready) {
            AppFlags.dndEnabled = checked;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Wants 50 by 30 dp. resolveSize keeps an exact parent size or caps the size at an AT_MOST
        // limit, so density 2 gives 100 by 60 px.
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        track.set(0, 0, width, height);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isChecked() ? Color.rgb(76, 217, 100) : Color.rgb(220, 220, 220));
        canvas.drawRoundRect(track, radius, radius, paint);

        float inset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // The thumb is centred one radius from the active end: at 100 by 60 px it sits at x 70
        // when checked and at 30 when not.
        float cx = isChecked() ? width - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
