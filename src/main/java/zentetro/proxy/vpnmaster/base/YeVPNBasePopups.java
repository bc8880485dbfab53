/*
 * Base popup that inflates a layout supplied by a subclass and finds its animated view and
 * tap-to-dismiss view by ids the subclass returns, showing with a scale animation. showPopupWindow
 * shows the popup at once when YeVPNPopupUtils.bluevpn_isUICreated is set and otherwise hands this
 * instance to YeVPNPopupUtils.setPopupInstance; showPopup shows it and then calls initPopView.
 */
package zentetro.proxy.vpnmaster.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.LayoutRes;

import zentetro.proxy.vpnmaster.utils.YeVPNPopupUtils;

import razerdp.basepopup.BasePopupWindow;

public abstract class YeVPNBasePopups extends BasePopupWindow {
    /**
     * Set in onCreatePopupView; initAnimaView and getClickToDismissView look ids up in it, so they
     * depend on that call having run.
     */
    private View view;

    public YeVPNBasePopups(Activity context) {
        super(context);
    }

    @Override
    public View onCreatePopupView() {
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        return view;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    protected Animation initShowAnimation() {
        return getDefaultScaleAnimation();
    }

    @Override
    public View initAnimaView() {
        return view.findViewById(getAnimId());
    }

    @Override
    public View getClickToDismissView() {
        return view.findViewById(getDisMissView());
    }

    protected abstract int getAnimId();

    protected abstract int getDisMissView();

    @Override
    public void showPopupWindow() {
        if (YeVPNPopupUtils.bluevpn_isUICreated) {
            showPopup();
        } else {
            YeVPNPopupUtils.setPopupInstance(this);
        }
    }

    public void showPopup() {
        super.showPopupWindow();
        initPopView();
    }

    protected abstract void initPopView();

}
