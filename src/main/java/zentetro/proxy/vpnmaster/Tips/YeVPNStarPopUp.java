/*
 * Popup showing five stars from dialog_star, lighting the first rank of them with icon_star_light
 * when the view is set up. The rank comes from the constructor or from setRank, and the dismiss
 * view closes the popup.
 */
package zentetro.proxy.vpnmaster.Tips;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.base.YeVPNBasePopups;

public class YeVPNStarPopUp extends YeVPNBasePopups implements View.OnClickListener {
    private ImageView bluevpn_star0;
    private ImageView bluevpn_star1;
    private ImageView bluevpn_star2;
    private ImageView bluevpn_star3;
    private ImageView bluevpn_star4;
    private ImageView[] bluevpn_imageViews;
    private int bluevpn_rank;

    public YeVPNStarPopUp(Activity activity) {
        super(activity);
    }

    public YeVPNStarPopUp(Activity activity, int rank) {
        this(activity);
        bluevpn_rank = rank;
    }

    @Override
    protected void initPopView() {
        // Gathers the five star views into an array so the loop below can light them by index.
        bluevpn_imageViews = new ImageView[5];
        bluevpn_star0 = (ImageView) findViewById(R.id.iv_star0);
        bluevpn_star1 = (ImageView) findViewById(R.id.iv_star1);
        bluevpn_star2 = (ImageView) findViewById(R.id.iv_star2);
        bluevpn_star3 = (ImageView) findViewById(R.id.iv_star3);
        bluevpn_star4 = (ImageView) findViewById(R.id.iv_star4);
        bluevpn_imageViews[0] = bluevpn_star0;
        bluevpn_imageViews[1] = bluevpn_star1;
        bluevpn_imageViews[2] = bluevpn_star2;
        bluevpn_imageViews[3] = bluevpn_star3;
        bluevpn_imageViews[4] = bluevpn_star4;
        // Example: rank 3 lights stars 0, 1 and 2 and leaves stars 3 and 4 as the layout draws
        // them; the rank must be from 0 to 5, because a higher value indexes past the array.
        for (int i = 0; i < bluevpn_rank; i++) {
            bluevpn_imageViews[i].setImageResource(R.mipmap.icon_star_light);
        }
    }

    /**
     * Only stores the value; the stars are lit from it in initPopView, so changing it does not
     * redraw views already set up.
     */
    public void setRank(int rank) {
        bluevpn_rank = rank;
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_star;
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
