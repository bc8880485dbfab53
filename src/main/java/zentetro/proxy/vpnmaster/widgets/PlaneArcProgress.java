package zentetro.proxy.vpnmaster.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The connect ring: a 270 degree arc filled by progress 0..100, with the tips text (the time left)
 * in the middle, in the app's blue on a light background.
 */
public class PlaneArcProgress extends View {

    private static onStatusListener bluevpn_listener;
    /**
     * True only while the progress animates.
     */
    public boolean bluevpn_isTimeChange = false;
    private int bluevpn_progress = 0;
    private String bluevpn_tipsText = "";
    private ValueAnimator bluevpn_animator;
    private final Paint bluevpn_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bluevpn_rect = new RectF();

    public PlaneArcProgress(Context context) {
        this(context, null);
    }

    public PlaneArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        bluevpn_paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Static: the listener hears every ring; screens set it in initListeners and clear it with
     * null on destroy.
     */
    public static void setListener(onStatusListener listener) {
        bluevpn_listener = listener;
    }

    /**
     * Connecting: moves slowly toward 90.
     */
    public void start() {
        animateTo(90, 3000, null);
    }

    /**
     * Connected: runs on to 100, then calls onSuccess.
     */
    public void stop_success() {
        animateTo(100, 500, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled run ends below 100 and does not count as success.
                if (bluevpn_progress == 100 && bluevpn_listener != null) {
                    bluevpn_listener.onSuccess();
                }
            }
        });
    }

    /**
     * Shows connected at once, without the animation or onSuccess.
     */
    public void stop_success_no_connecting() {
        cancelAnimation();
        setProgress(100);
    }

    public void stop_error() {
        cancelAnimation();
        setProgress(0);
    }

    public void setTipsText(String text) {
        bluevpn_tipsText = text;
        invalidate();
    }

    public String getTipsText() {
        return bluevpn_tipsText;
    }

    private void animateTo(int target, long duration, Animator.AnimatorListener endListener) {
        cancelAnimation();
        bluevpn_animator = ValueAnimator.ofInt(bluevpn_progress, target);
        bluevpn_animator.setDuration(duration);
        bluevpn_animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Integer) animation.getAnimatedValue());
            }
        });
        bluevpn_animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bluevpn_isTimeChange = false;
            }
        });
        if (endListener != null) {
            bluevpn_animator.addListener(endListener);
        }
        bluevpn_isTimeChange = true;
        bluevpn_animator.start();
    }

    /**
     * Cancelling also runs the end listeners, which clear bluevpn_isTimeChange.
     */
    private void cancelAnimation() {
        if (bluevpn_animator != null) {
            bluevpn_animator.cancel();
            bluevpn_animator = null;
        }
    }

    private void setProgress(int progress) {
        bluevpn_progress = progress;
        if (bluevpn_listener != null) {
            bluevpn_listener.onProgressChange(progress);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 16f;
        bluevpn_rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        bluevpn_paint.setStyle(Paint.Style.STROKE);
        bluevpn_paint.setStrokeCap(Paint.Cap.ROUND);
        bluevpn_paint.setStrokeWidth(stroke);
        bluevpn_paint.setColor(0x331565C0);
        canvas.drawArc(bluevpn_rect, 135, 270, false, bluevpn_paint);
        bluevpn_paint.setColor(0xFF1565C0);
        canvas.drawArc(bluevpn_rect, 135, 270 * bluevpn_progress / 100f, false, bluevpn_paint);
        bluevpn_paint.setStyle(Paint.Style.FILL);
        bluevpn_paint.setColor(0xFF212121);
        bluevpn_paint.setTextSize(stroke * 2);
        // Centres the text vertically on the middle of the view.
        canvas.drawText(bluevpn_tipsText, getWidth() / 2f,
                (getHeight() - bluevpn_paint.ascent() - bluevpn_paint.descent()) / 2f, bluevpn_paint);
    }

    public interface onStatusListener {
        void onProgressChange(int progress);

        void onSuccess();
    }
}
