/*
 * Popup announcing time credited to the user. It fills the button text from a format string with
 * the given amount, then closes itself without animation once a countdown finishes. The countdown
 * starts in initPopView on an Rx interval whose ticks map to 3, 2, 1, 0; only the completion is
 * acted on.
 */
package zentetro.proxy.vpnmaster.Tips;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.base.YeVPNBasePopups;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class YeVPNGetTimePopUp extends YeVPNBasePopups {

    private TextView bluevpn_timeText;
    /**
     * The activity is kept so initPopView can read the format string resource.
     */
    private Context bluevpn_mContext;
    private int bluevpn_time;


    public YeVPNGetTimePopUp(Activity activity,int time) {
        super(activity);
        bluevpn_mContext = activity;
        bluevpn_time = time;
    }

    @Override
    protected void initPopView() {
        bluevpn_timeText = (TextView) findViewById(R.id.btn_dialog_ok);
        if (bluevpn_timeText != null){
            // Formats the stored int into the string resource, so the resource needs a matching
            // integer placeholder.
            bluevpn_timeText.setText(String.format(bluevpn_mContext.getString(R.string.arc_text_lefttime_int_da), bluevpn_time));
        }
        // Counts down from 3 once a second, then closes the popup.
        Observable.interval(1, TimeUnit.SECONDS).take(4).map(new CountdownMapper())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CountdownSubscriber());
    }

    /**
     * Dismisses without animation when the fourth tick completes the stream; tick values and
     * errors are ignored.
     */
    class CountdownSubscriber extends Subscriber<Integer> {

        @Override
        public void onCompleted() {
            dismissWithOutAnima();
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Integer times) {
        }
    }

    class CountdownMapper implements Func1<Long, Integer> {

        @Override
        public Integer call(Long aLong) {
            // Example: ticks 0, 1, 2 and 3 map to 3, 2, 1 and 0.
            return 3 - aLong.intValue();
        }
    }

    @Override
    protected int getAnimId() {
        return R.id.ll_dailog_animation;
    }

    @Override
    protected int getDisMissView() {
        // The close icon is the dismiss view, so a tap on it can close the popup before the
        // countdown ends.
        return R.id.iv_close_dailog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gettime;
    }
}
