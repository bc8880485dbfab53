/*
 * Daily check-in popup that shows a seven-step streak and lets the user claim today's reward once.
 * When the view is built, it reads today's claim flag and the streak count from the Tips
 * preferences. It enables the claim button only if today is unclaimed and the device uses
 * automatic time and an automatic time zone. A click shows a loading popup and calls getLucky. On
 * a response it marks the next step, saves today's flag and the new count, passes the returned
 * total time to the VPN service, and closes itself two seconds later. The streak count and the
 * checked flag are static, so all instances share them.
 */
package zentetro.proxy.vpnmaster.Tips;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.base.YeVPNBasePopups;
import zentetro.proxy.vpnmaster.core.YeVPNLocalVpnService;
import zentetro.proxy.vpnmaster.http.YeVPNBaseAppResponse;
import zentetro.proxy.vpnmaster.http.api.BlueVPNSSHttpUtil;
import zentetro.proxy.vpnmaster.http.api.BlueVPNUnifySubscriber;
import zentetro.proxy.vpnmaster.model.YeVPNLuckyData;
import zentetro.proxy.vpnmaster.utils.YeVPNDeviceCuidUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNEnyUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CheckPopup extends YeVPNBasePopups implements View.OnClickListener{
    private Button btn_get;
    private TextView txt_count;
    /**
     * Claimed step count, read from the "7_days_gift" preference and capped at TIME_COUNT after a
     * claim; it is static, so every instance shares it.
     */
    public static int continuousDay;
    private CheckItemCon[] cons;
    /**
     * Number of steps in the streak row, and also the cap for continuousDay.
     */
    private static final int TIME_COUNT = 7;
    /**
     * This is static. onCreatePopupView sets it to true, so the button stays disabled, and clears
     * it only when today is unclaimed and both automatic settings are on. It is set back to true
     * after a successful claim.
     */
    public static boolean checked = true;
    /**
     * Remaining time supplied by the caller; it is sent as left_time and also used to build the
     * secret.
     */
    private int lastTime;
    private boolean currentday;
    /**
     * This and todaystring are set in onCreatePopupView and used by onNext to save the claim, so a
     * claim can only follow view creation.
     */
    private SharedPreferences timepref;
    private String todaystring;

    public CheckPopup(Activity activity, int lastTime) {
        super(activity);
        this.lastTime = lastTime;
    }

    /**
     * Left empty because this popup fills its view in onCreatePopupView.
     */
    @Override
    protected void initPopView() {

    }


    @Override
    public View onCreatePopupView() {
        // The base class inflates the layout, and everything below looks up and fills views in
        // that result.
        View popup = super.onCreatePopupView();
       Calendar currentCalendar = Calendar.getInstance();
        int day = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int month = currentCalendar.get(Calendar.MONTH);
        int year = currentCalendar.get(Calendar.YEAR);
        // Key for today's claim flag: year, zero-based month and day joined with dashes, so no two
        // dates share a key.
        todaystring = year+"-"+month+"-"+day;
        // Mode 0 is Context.MODE_PRIVATE.
        timepref = popup.getContext().getSharedPreferences("zentetro.proxy.vpnmaster.Tips",0);
        // False when no claim has been saved under today's key.
        currentday=timepref.getBoolean(todaystring,false);
        continuousDay=timepref.getInt("7_days_gift",0);
        // Reset on every creation, so the button is disabled unless the checks below clear the
        // flag.
        checked = true;
        // Example: if today is unclaimed and automatic time is on but the automatic time zone is
        // off, checked stays true and the button stays disabled.
        if (!currentday){
            boolean desualttimezone = CheckPopup.isZoneAutomatic(popup.getContext()); //automatic time zone
            boolean desualttime =CheckPopup. isTimeAutomatic(popup.getContext()); // automatic time
            if (desualttime&&desualttimezone)
            checked=false;
        }
        LinearLayout ll_linear = popup.findViewById(R.id.ll_dialycheck_linear);
        txt_count = popup.findViewById(R.id.tv_daily_check_txt_day_count);
        txt_count.setText(String.valueOf(continuousDay));

        btn_get = popup.findViewById(R.id.btn_dialycheck_get);
        // The listener is attached only when the button is enabled, so a disabled button also has
        // no click handler.
        if(checked){
            btn_get.setEnabled(false);
        }else {
            btn_get.setOnClickListener(this);
        }

        // Items are labelled 1 to 7. Example: with continuousDay 3, items 1 to 3 are shown as
        // checked and items 4 to 7 are not.
        cons = new CheckItemCon[TIME_COUNT];
        for (int i = 0; i < TIME_COUNT; i++) {
            cons[i] = new CheckItemCon(getContext(), i);
            ll_linear.addView(cons[i].linearLayout);
            if((i+1) <= continuousDay){
                cons[i].checked();
            }
        }

        return popup;
    }

    /**
     * Reads the automatic date-and-time setting from Settings.Global on API 17 and up, and from
     * Settings.System before that; a missing value counts as off.
     */
    public static boolean isTimeAutomatic(Context c) {
        return Build.VERSION.SDK_INT >= 17 ?
                Settings.Global.getInt(c.getContentResolver(),
                        Settings.Global.AUTO_TIME, 0) == 1 :
                Settings.System.getInt(c.getContentResolver(),
                        Settings.System.AUTO_TIME, 0) == 1;
    }

    /**
     * Works like isTimeAutomatic, but reads the automatic time zone setting.
     */
    public static boolean isZoneAutomatic(Context c) {
        return Build.VERSION.SDK_INT >= 17 ?
                Settings.Global.getInt(c.getContentResolver(),
                        Settings.Global.AUTO_TIME_ZONE, 0) == 1 :
                Settings.System.getInt(c.getContentResolver(),
                        Settings.System.AUTO_TIME_ZONE, 0) == 1;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_dialycheck_get){
            // The cast requires the popup's context to be an Activity.
            final LoadingPopUp loadingPopup = new LoadingPopUp((Activity) getContext());
            loadingPopup.showPopupWindow();
            Map<String, Object> params = new HashMap<>();
            // The device id is read twice: once for cuid and once, together with lastTime, to
            // build the secret.
            params.put("cuid", YeVPNDeviceCuidUtil.getDeviceUuid(getContext()));
            params.put("left_time", lastTime);
            params.put("step", 2);
            params.put("secret", YeVPNEnyUtils.getSecretStr(YeVPNDeviceCuidUtil.getDeviceUuid(getContext()),lastTime));
            BlueVPNSSHttpUtil.getLucky(params).subscribe(new BlueVPNUnifySubscriber<YeVPNBaseAppResponse<YeVPNLuckyData>>() {
                @Override
                public void onCompleted() {
                    loadingPopup.dismissWithOutAnima();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    loadingPopup.dismissWithOutAnima();
                }

                @Override
                public void onNext(YeVPNBaseAppResponse<YeVPNLuckyData> appResponse) {
                    // Skips the update if the popup's context or views are gone when the response
                    // arrives.
                    if(CheckPopup.this.getContext() == null || cons == null || btn_get == null || txt_count == null){
                        return;
                    }
                    checked=true;
                    btn_get.setEnabled(false);
                    // Example: a count of 0 becomes 1 and marks cons[0]; a count of 7 becomes 8,
                    // is capped back to 7, and marks cons[6] again.
                    continuousDay++;
                    if(continuousDay > TIME_COUNT){
                        continuousDay = TIME_COUNT;
                    }
                    cons[continuousDay-1].checked();
                    txt_count.setText(String.valueOf(continuousDay));
                    // Saving true under today's key keeps the button disabled for the rest of the
                    // day; apply writes asynchronously.
                    SharedPreferences.Editor editor = timepref.edit();
                    editor.putBoolean(todaystring,true);
                    editor.putInt("7_days_gift",continuousDay);
                    editor.apply();
                    YeVPNLocalVpnService.setLeftTime(appResponse.data.getTotal_time());
                   // Dismisses on the main thread two seconds after the claim, so the new check
                   // mark stays visible for that time.
                   Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                           .subscribe(new TimerAction());
                }
                class TimerAction implements Action1<Long> {
                    @Override
                    public void call(Long newNumber) {
                        CheckPopup.this.dismiss();
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_check;
    }

    @Override
    protected int getAnimId() {
        return R.id.ll_dialog_anima;
    }

    @Override
    protected int getDisMissView() {
        return R.id.click_to_dismiss;
    }

    /**
     * One step of the streak row: a numbered label and a check image that checked() makes visible
     * along with a checked background.
     */
    private static class CheckItemCon{
        private LinearLayout linearLayout;
        private TextView txt_index;
        private ImageView img_checked;
        private Context mContext;

        private CheckItemCon(Context context, int index){
            mContext = context;
            // Inflated without a parent, so the XML root's layout attributes are not applied, and
            // addView in onCreatePopupView supplies default params.
            linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.row_checkdialog, null);
            txt_index = linearLayout.findViewById(R.id.tv_check_index);
            txt_index.setText(String.valueOf(index+1));
            img_checked = linearLayout.findViewById(R.id.iv_check_img_checked);
        }

        private void checked(){
            img_checked.setVisibility(View.VISIBLE);
            txt_index.setBackground(mContext.getResources().getDrawable(R.drawable.daily_item_background_checked));
        }

    }
}
