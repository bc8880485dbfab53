// Stand-in for BasePopup 1.x (razerdp.basepopup.BasePopupWindow): a full-screen view in a PopupWindow.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

/**
 * Builds its views in the constructor and shows them over the activity, centred.
 */
public abstract class BasePopupWindow {
    /**
     * The constructor calls the subclass hooks for the popup view, the animated view and the
     * click-to-dismiss view, then wraps the popup view in a focusable, full-screen PopupWindow, so
     * subclass fields are not yet set when those hooks run.
     */
    private Context mContext;
    private View mPopupView;
    private View mAnimaView;
    private PopupWindow mPopupWindow;
    private OnDismissListener mOnDismissListener;

    public BasePopupWindow(Context context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BasePopupWindow.this.onDismiss();
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
    }

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    protected Animation initShowAnimation() {
        return null;
    }

    public View getClickToDismissView() {
        return null;
    }

    public void showPopupWindow() {
        mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Animation animation = initShowAnimation();
        if (animation != null && mAnimaView != null) {
            mAnimaView.startAnimation(animation);
        }
    }

    /**
     * Safe to call when not showing.
     */
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * Does the same as dismiss here, whereas in BasePopup dismiss plays an exit animation first
     * and only this method skips it.
     */
    public void dismissWithOutAnima() {
        mPopupWindow.dismiss();
    }

    /**
     * Runs when the window closes, before the listener.
     */
    public void onDismiss() {
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public View findViewById(int id) {
        return mPopupView.findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }

    protected Animation getDefaultScaleAnimation() {
        Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        return animation;
    }

    public static abstract class OnDismissListener {
        public abstract void onDismiss();
    }
}
