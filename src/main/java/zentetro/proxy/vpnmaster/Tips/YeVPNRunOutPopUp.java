/*
 * Popup for the dialog_run_out layout with a message and an OK button whose texts can be replaced.
 * Tapping OK or the dismiss view closes it. Null or empty texts leave the layout's own strings in
 * place.
 */
package zentetro.proxy.vpnmaster.Tips;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.base.YeVPNBasePopups;

public class YeVPNRunOutPopUp extends YeVPNBasePopups implements View.OnClickListener {
    private String bluevpn_text;
    private String bluevpn_text2;
    private TextView bluevpn_textView;
    private TextView bluevpn_textView2;

    /**
     * With this constructor both texts stay null, so the layout's defaults are shown.
     */
    public YeVPNRunOutPopUp(Activity activity) {
        super(activity);
    }

    public YeVPNRunOutPopUp(Activity activity, String text, String text2) {
        this(activity);
        bluevpn_text = text;
        bluevpn_text2 = text2;
    }

    @Override
    protected void initPopView() {
        bluevpn_textView = (TextView) findViewById(R.id.tv_dialog_msg);
        if (bluevpn_textView != null && !TextUtils.isEmpty(bluevpn_text)) {
            bluevpn_textView.setText(bluevpn_text);
        }
        bluevpn_textView2 = (TextView) findViewById(R.id.btn_dialog_ok);
        // The listener is attached even when no custom label was given, so OK always closes the
        // popup once the view exists.
        if (bluevpn_textView2 != null) {
            if (!TextUtils.isEmpty(bluevpn_text2)) {
                bluevpn_textView2.setText(bluevpn_text2);
            }
            bluevpn_textView2.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_dialog_ok) {
            dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_run_out;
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
