/*
 * Error popup that shows the given message in the dialog_net layout. It keeps the layout's default
 * text when the message is null or empty, and the base class's dismiss view closes it.
 */
package zentetro.proxy.vpnmaster.Tips;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.base.YeVPNBasePopups;

public class YeVPNErrorPopUp extends YeVPNBasePopups implements View.OnClickListener {
    private String bluevpn_errorString;
    private TextView bluevpn_textView;
    public YeVPNErrorPopUp(Activity activity) {
        super(activity);
    }

    public YeVPNErrorPopUp(Activity activity,String errorstring) {
        this(activity);
        bluevpn_errorString = errorstring;
    }

    @Override
    protected void initPopView() {
        bluevpn_textView = (TextView) findViewById(R.id.tv_dialog_msg);
        // The layout must contain tv_dialog_msg, because the text view is used here without a null
        // check.
        if(bluevpn_errorString!= null && !"".equals(bluevpn_errorString)){
            bluevpn_textView.setText(bluevpn_errorString);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses on any click delivered to this listener, whatever the view.
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_net;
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
