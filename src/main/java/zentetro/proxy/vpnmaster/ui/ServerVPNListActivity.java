/*
 * Lists VPN servers grouped by country and hands the chosen one back to the calling screen.
 * initViews sets up the RecyclerView with an adapter that starts empty, plus a banner ad; loadData
 * then requests the server list. ServerListSubscriber sorts the result, interleaves country header
 * entries and pushes the list into the adapter. The static setResult packs a picked server's
 * country, address name and URL into a result Intent and finishes the activity passed in. onResume
 * refreshes the remaining-time label each time the screen returns to the front.
 */
package zentetro.proxy.vpnmaster.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zentetro.proxy.vpnmaster.FbNativeBannerAds;
import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.adapter.BlueVPNListAdapter;
import zentetro.proxy.vpnmaster.base.YeVPNBaseActivity;
import zentetro.proxy.vpnmaster.base.YeVPNMyDecoration;
import zentetro.proxy.vpnmaster.core.YeVPNLocalVpnService;
import zentetro.proxy.vpnmaster.http.YeVPNBaseAppResponse;
import zentetro.proxy.vpnmaster.http.api.BlueVPNSSHttpUtil;
import zentetro.proxy.vpnmaster.http.api.BlueVPNUnifySubscriber;
import zentetro.proxy.vpnmaster.model.YeVPNBean;
import zentetro.proxy.vpnmaster.utils.YeVPNCountryIcoUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNNetUtils;
import zentetro.proxy.vpnmaster.utils.YeVPNTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ServerVPNListActivity extends YeVPNBaseActivity {

    private RecyclerView recyclerView;

    private BlueVPNListAdapter adapter;
    private LinearLayout container;
    private YeVPNMyDecoration decoration;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_server_vpnlist;
    }

    @Override
    protected int getMenuId() {
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        recyclerView = findViewById(R.id.recycle_servers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Data starts as null and is filled later by setNewData in onNext; the two layouts are for
        // server rows and for country header rows.
        adapter = new BlueVPNListAdapter(R.layout.row_vpn_list, R.layout.row_header_vpncontry, null, this);
        recyclerView.setAdapter(adapter);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle(R.string.switch_region_title);

        // The banner is placed into the linear_adview container.
        FbNativeBannerAds.bannerAds(this, findViewById(R.id.linear_adview));


    }

    @Override
    protected void initData() {



    }

    @Override
    protected void initListeners() {

    }

    public void onViewBack(View v) {
        onBackPressed();
    }

    @Override
    protected void loadData() {

        // The response arrives through ServerListSubscriber, which builds the grouped list.
        BlueVPNSSHttpUtil.getServerAddress(this).subscribe(new ServerListSubscriber());
    }

    /**
     * Passes the selected server back to whatever started the activity held by mContext, then
     * closes that activity.
     */
    public static void setResult(Context mContext, YeVPNBean.VpnDetail detail) {
        Intent resultIntent = new Intent(mContext, ServerVPNListActivity.class);

        resultIntent.putExtra("country", detail.getCountry());
        resultIntent.putExtra("address_name", detail.getAddress_name());
        resultIntent.putExtra("ssurl", detail.getSsurl());
        // If mContext is not an Activity the cast throws and the exception is caught, so no result
        // is set and nothing finishes.
        try {
            Activity activity = ((Activity) mContext);
            activity.setResult(RESULT_OK, resultIntent);
            activity.finish();
        } catch (Exception e) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        TextView remainingTimeText = findViewById(R.id.tv_remainning_time);
        // Reread on every resume, so time changed on another screen shows here.
        remainingTimeText.setText(YeVPNTimeUtils.getLeftTime(YeVPNLocalVpnService.getLeftTime()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    class ServerListSubscriber extends BlueVPNUnifySubscriber<YeVPNBaseAppResponse<YeVPNBean>> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

            // After the base subscriber's own error handling, the network-error handling in
            // YeVPNNetUtils runs for this activity.
            YeVPNNetUtils.onNetworkWrong(ServerVPNListActivity.this);
        }

        @Override
        public void onNext(YeVPNBaseAppResponse<YeVPNBean> responseData) {
            List<YeVPNBean.VpnDetail> list = responseData.data.getList();

            // Sorts by country in descending order (rhs compared with lhs), so equal countries end
            // up next to each other; every entry needs a non-null country here.
            Collections.sort(list, new Comparator<YeVPNBean.VpnDetail>() {

                @Override
                public int compare(YeVPNBean.VpnDetail lhs,
                                   YeVPNBean.VpnDetail rhs) {
                    return rhs.getCountry().compareTo(lhs.getCountry());
                }

            });
            // Servers grouped by country, each group preceded by a header entry
            List<YeVPNBean.VpnDetail> groupedList = new ArrayList<YeVPNBean.VpnDetail>();
            // A header goes before the first server and again whenever the next server's country
            // differs. Example: sorted countries US, US, JP give header US, US, US, header JP, JP.
            // An empty list gives an empty grouped list.
            for (int i = 0; i < list.size(); i++) {
                String country = list.get(i).getCountry();
                if (groupedList.size() <= 0) {
                    // Header entries are built with true and the country's display name, and they
                    // keep the same country value through setCountry.
                    YeVPNBean.VpnDetail currentDetail = new YeVPNBean.VpnDetail(true, YeVPNCountryIcoUtil.getContryName(country));
                    currentDetail.setCountry(country);
                    groupedList.add(currentDetail);

                }
                groupedList.add(list.get(i));
                if (i + 1 != list.size()) {
                    String nextCountry = list.get(i + 1).getCountry();
                    if (!country.equals(nextCountry)) {
                        YeVPNBean.VpnDetail currentbaseVpnData = new YeVPNBean.VpnDetail(true, YeVPNCountryIcoUtil.getContryName(nextCountry));
                        currentbaseVpnData.setCountry(nextCountry);
                        groupedList.add(currentbaseVpnData);
                    }
                }


            }
            // Replaces the adapter's contents with the grouped list.
            adapter.setNewData(groupedList);



        }
    }

}
