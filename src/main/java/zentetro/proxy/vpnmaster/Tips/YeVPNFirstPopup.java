/*
 * Popup showing the dialog_first layout that closes when its animated container or the dismiss
 * view is tapped.
 */
package zentetro.proxy.vpnmaster.Tips;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.base.YeVPNBasePopups;

public class YeVPNFirstPopup extends YeVPNBasePopups implements View.OnClickListener {
    private LinearLayout bluevpn_con;

    public YeVPNFirstPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initPopView() {
        // This container is also the animated view named by getAnimId, so a tap anywhere on the
        // dialog body closes the popup.
        bluevpn_con = (LinearLayout) findViewById(R.id.ll_dailog_animation);
        bluevpn_con.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_first;
    }

    @Override
    protected int getAnimId() {
        return R.id.ll_dailog_animation;
    }

    @Override
    protected int getDisMissView() {
        return R.id.bluevpn_click_to_dismiss;
    }

}
