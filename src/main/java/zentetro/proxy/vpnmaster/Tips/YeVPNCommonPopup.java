/*
 * Message popup with a message text and an OK button whose label can be replaced. Tapping OK or
 * the base class's dismiss view closes it. Texts given to the constructors are applied in
 * initPopView, and null or empty texts leave the layout's own strings in place.
 */
package zentetro.proxy.vpnmaster.Tips;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.base.YeVPNBasePopups;

public class YeVPNCommonPopup extends YeVPNBasePopups implements View.OnClickListener {
    private String bluevpn_text;
    private String bluevpn_text2;
    private TextView bluevpn_textView;
    private TextView bluevpn_textView2;

    public YeVPNCommonPopup(Activity activity) {
        super(activity);
    }

    public YeVPNCommonPopup(Activity activity, String text) {
        // Delegates to the Activity constructor, then stores the message for initPopView.
        this(activity);
        bluevpn_text = text;
    }

    public YeVPNCommonPopup(Activity activity, String text, String text2) {
        this(activity);
        bluevpn_text = text;
        bluevpn_text2 = text2;
    }

    @Override
    protected void initPopView() {
        bluevpn_textView = (TextView) findViewById(R.id.tv_dialog_msg);
        // TextUtils.isEmpty covers both null and "", and in either case the layout's default text
        // stays.
        if (bluevpn_textView != null && !TextUtils.isEmpty(bluevpn_text)) {
            bluevpn_textView.setText(bluevpn_text);
        }
        bluevpn_textView2 = (TextView) findViewById(R.id.btn_dialog_ok);
        if (bluevpn_textView2 != null && !TextUtils.isEmpty(bluevpn_text2)) {
            bluevpn_textView2.setText(bluevpn_text2);
        }
        // The OK listener is set whether or not a custom label was given.
        if(bluevpn_textView2 != null){
            bluevpn_textView2.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_dialog_ok){
            dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_common;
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
