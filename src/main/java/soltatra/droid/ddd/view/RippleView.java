/*
 * Custom view that animates an expanding, fading circle. animateRipple stores the centre and
 * drives a ValueAnimator whose updates set the radius and paint colour and then invalidate the
 * view. onDraw paints the circle only while that animator runs.
 */
package soltatra.droid.ddd.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a circle that spreads from a point and fades out, to mark a row that has just moved.
 */
public class RippleView extends View {

    /**
     * Ripple length in milliseconds.
     */
    private static final int DURATION = 400;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rippleX;
    private float rippleY;
    private float radius;
    private ValueAnimator animator;

    public RippleView(Context context) {
        super(context);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts a ripple at (x, y); its radius grows to the view's diagonal while it fades.
     */
    public void animateRipple(float x, float y) {
        rippleX = x;
        rippleY = y;
        // A new ripple cancels the running one, so two animators never write the same radius.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // On a 300 by 400 view the diagonal is 500, so halfway through the animation the
                // radius is 250.
                radius = fraction * (float) Math.hypot(getWidth(), getHeight());
                // Alpha falls from 120 to 0 as fraction goes from 0 to 1.
                paint.setColor(Color.argb((int) (120 * (1 - fraction)), 0, 120, 215));
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Once the animator has stopped, the next redraw paints no circle.
        if (animator != null && animator.isRunning()) {
            canvas.drawCircle(rippleX, rippleY, radius, paint);
        }
    }
}
