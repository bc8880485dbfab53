/*
 * Draws a spinning three-quarter ring. start builds a looping ValueAnimator that takes an angle
 * from 0 to 360 once a second, and each update stores the angle and asks for a redraw. onDraw
 * paints a 270° arc from that angle. stop cancels and drops the animator, and onDraw draws only
 * while the animator is set, so a stopped view is blank.
 */
package zentetro.proxy.vpnmaster.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinner: a blue arc turning once a second between start and stop.
 */
public class PlaneRotateLoading extends View {

    private final Paint bluevpn_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bluevpn_rect = new RectF();
    /**
     * Null while stopped; onDraw uses this field as its running flag.
     */
    private ValueAnimator bluevpn_animator;
    private float bluevpn_angle;

    public PlaneRotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        bluevpn_paint.setStyle(Paint.Style.STROKE);
        bluevpn_paint.setStrokeCap(Paint.Cap.ROUND);
        bluevpn_paint.setColor(0xFF1565C0);
    }

    public void start() {
        // Stopping first means a second start never leaves two animators writing the angle.
        stop();
        bluevpn_animator = ValueAnimator.ofFloat(0, 360);
        bluevpn_animator.setDuration(1000);
        // The repeat is infinite and the interpolator linear, so the turn speed is constant and
        // the jump from 360 back to 0 looks the same on screen.
        bluevpn_animator.setRepeatCount(ValueAnimator.INFINITE);
        bluevpn_animator.setInterpolator(new LinearInterpolator());
        bluevpn_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bluevpn_angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        bluevpn_animator.start();
    }

    public void stop() {
        if (bluevpn_animator != null) {
            bluevpn_animator.cancel();
            bluevpn_animator = null;
        }
        // The redraw lets onDraw see the null animator and clear the arc.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing shows while stopped.
        if (bluevpn_animator == null) {
            return;
        }
        // The stroke is a tenth of the shorter side, and the rect is inset by it. For a 100x80
        // view the stroke is 8 and the rect is (8,8,92,72). The stroke is centred on the rect's
        // edge, so 4 px of margin stay clear.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        bluevpn_paint.setStrokeWidth(stroke);
        bluevpn_rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // With useCenter false, only the curved line is drawn, and a 90° gap is left.
        canvas.drawArc(bluevpn_rect, bluevpn_angle, 270, false, bluevpn_paint);
    }
}
