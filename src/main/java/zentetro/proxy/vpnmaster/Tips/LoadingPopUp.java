/*
 * Loading popup with an optional message and a spinning PlaneRotateLoading indicator. The spinner
 * starts when the view is set up and stops on dismiss. Because there is no dismiss view, the code
 * that shows this popup must close it, as CheckPopup does.
 */
package zentetro.proxy.vpnmaster.Tips;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.base.YeVPNBasePopups;
import zentetro.proxy.vpnmaster.widgets.PlaneRotateLoading;

public class LoadingPopUp extends YeVPNBasePopups implements View.OnClickListener {
    private TextView textView;
    /**
     * Empty by default, so the one-argument constructor shows a blank message.
     */
    private String text = "";
    private PlaneRotateLoading rotateLoading;


    public LoadingPopUp(Activity activity) {
        super(activity);
    }

    public LoadingPopUp(Activity activity, String text) {
        super(activity);
        this.text = text;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Stops the spinner started in initPopView, which must therefore have run before
        // dismissal.
        rotateLoading.stop();
    }

    @Override
    protected void initPopView() {
        textView = (TextView) findViewById(R.id.textView);
        if (textView != null) {
            textView.setText(text);
        }
        rotateLoading = (PlaneRotateLoading) findViewById(R.id.rotateloading);
        rotateLoading.start();
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.dilaog_login_loading;
    }

    @Override
    protected int getAnimId() {
        return R.id.ll_dialog_anima;
    }

    @Override
    protected int getDisMissView() {
        // View.NO_ID means no tap target is set up to close this popup.
        return View.NO_ID;
    }
}
