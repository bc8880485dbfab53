package zentetro.proxy.vpnmaster.utils;

import android.content.Context;
import android.widget.Toast;

import zentetro.proxy.vpnmaster.R;

public class YeVPNRatingGuideToast {

    /**
     * Asks for five stars in a toast, then opens the store page. The second argument is not read.
     */
    public static void fiveStarsGuideClick(Context context, String from) {
        Toast.makeText(context, R.string.rate_five_stars, Toast.LENGTH_LONG).show();
        YeVPNPackageUtils.goToGooogleStore(context);
    }
}
