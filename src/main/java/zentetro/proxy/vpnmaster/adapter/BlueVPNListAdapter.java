/*
 * Binds VPN server rows and section headers in a sectioned list. It marks the saved default server
 * with a checked radio icon. Tapping a row saves that server id and opens a confirmation dialog.
 * One native ad is requested when the adapter is built; loadNativeAd's listener records it in
 * loadedAd once loaded, and only after that does showDialog fill the dialog's ad slot through
 * inflateAd. The preference key "default_serverid" carries the chosen id across convert calls and
 * taps, and selectedImageView tracks the status icon last drawn as checked so that a new tap can
 * clear it.
 */
package zentetro.proxy.vpnmaster.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.model.YeVPNBean;
import zentetro.proxy.vpnmaster.ui.ServerVPNListActivity;
import zentetro.proxy.vpnmaster.utils.YeVPNCountryIcoUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNSPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BlueVPNListAdapter extends BaseSectionQuickAdapter<YeVPNBean.VpnDetail, BaseViewHolder> {
    /**
     * Server id last read from or written to preferences; convert and the click listeners it
     * creates both use it.
     */
    private String userServerId;
    /**
     * Status icon last drawn as checked, so the next selection can reset it to the unconnected
     * icon.
     */
    private ImageView selectedImageView;

    private NativeAd nativeAd;
    private Context context;
    /**
     * Set only by onAdLoaded; showDialog compares it with nativeAd to tell whether the ad has
     * finished loading.
     */
    private Ad loadedAd;

    public BlueVPNListAdapter(int layoutResId, int sectionHeadResId, List<YeVPNBean.VpnDetail> data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
        // The ad request starts here, once per adapter, and loads asynchronously, so dialogs
        // opened before it finishes show no ad.
        loadNativeAd();
    }


    @Override
    protected void convertHead(BaseViewHolder holder, YeVPNBean.VpnDetail item) {
        holder.setText(R.id.tv_header, item.header);
    }

    @Override
    protected void convert(BaseViewHolder holder, YeVPNBean.VpnDetail item) {
        // The default is this row's own id: when nothing is saved yet, the row matches itself
        // below, gets checked and has its id saved, so later rows compare against that saved id.
        this.userServerId = (String) YeVPNSPUtil.getPreferences().get(mContext, "default_serverid", item.getServer_id());
        // Reset first because holders are reused; a recycled row could otherwise keep an earlier
        // row's checked icon.
        holder.setImageResource(R.id.iv_item_image_status, R.mipmap.icon_connect_no);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userServerId = item.getServer_id();
                if (userServerId != null) {
                    YeVPNSPUtil.getPreferences().put(mContext, "default_serverid", userServerId);
                }

                showDialog(mContext, item);

                // Only one icon is tracked, so just the last checked row is cleared before the
                // tapped row is checked.
                if (selectedImageView != null) {
                    selectedImageView.setImageResource(R.mipmap.icon_connect_no);
                }

                holder.setImageResource(R.id.iv_item_image_status, R.drawable.ic_radio_btn_checked);
                selectedImageView = holder.getView(R.id.iv_item_image_status);
            }
        });

        if (item.getServer_id() != null && userServerId.equals(item.getServer_id())) {
            holder.setImageResource(R.id.iv_item_image_status, R.drawable.ic_radio_btn_checked);
            selectedImageView = holder.getView(R.id.iv_item_image_status);
            YeVPNSPUtil.getPreferences().put(mContext, "default_serverid", userServerId);
        }

        if (item.getAddress_name() != null) {
            holder.setText(R.id.tv_server_address, item.getAddress_name());
        }
        if (item.getCountry() != null) {
            holder.setImageResource(R.id.bluevpn_item_image_country, YeVPNCountryIcoUtil.getRes(item.getCountry()));
        }


        // The ping value is formatted through the text_msecond format string resource.
        holder.setText(R.id.tv_item_text_ping, String.format(mContext.getString(R.string.text_msecond), item.getPing()));
    }


    void showDialog(Context mContext, YeVPNBean.VpnDetail vpnDetail) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.dialog_exit, null);
        // Not cancelable, so back presses and taps outside the dialog don't close it; the cancel
        // button dismisses it.
        alertDialog.setCancelable(false);
        alertDialog.setView(view);
        Button bt_yes = view.findViewById(R.id.yesButton);
        TextView textView_one = view.findViewById(R.id.text_one);
        textView_one.setText(mContext.getString(R.string.connect_conform));
        FrameLayout adContainer = view.findViewById(R.id.native_ad_container);
        adContainer.removeAllViews();

        // The ad is shown only after onAdLoaded has fired for this same NativeAd; before loading,
        // or after onError, loadedAd stays null and the slot stays empty.
        if (nativeAd != null && nativeAd == loadedAd) {
            inflateAd(nativeAd, adContainer);
        } else {
            adContainer.removeAllViews();
        }

        Button bt_no = view.findViewById(R.id.cancelButton);
        final AlertDialog dialog = alertDialog.create();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.yesButton) {
                    // Yes hands the chosen server to ServerVPNListActivity.setResult; this
                    // listener does not dismiss the dialog itself.
                    ServerVPNListActivity.setResult(mContext, vpnDetail);
                } else if (id == R.id.cancelButton) {
                    dialog.dismiss();
                }
            }
        };
        bt_no.setOnClickListener(listener);
        bt_yes.setOnClickListener(listener);
        // A transparent window background lets the dialog_exit layout's own background set the
        // visible shape.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }


    private void loadNativeAd() {
        nativeAd = new NativeAd(context, context.getString(R.string.facebook_native));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loadedAd = ad; // 广告加载成功后赋值
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

        /**
         * Builds the ad view inside the dialog's container and binds the shared NativeAd to it;
         * the same NativeAd object serves every dialog this adapter opens.
         */
        private void inflateAd(NativeAd nativeAd, FrameLayout adContainer) {
            NativeAdLayout adNativeLayout = new NativeAdLayout(context);
            adContainer.removeAllViews(); // Remove any existing views
            adContainer.addView(adNativeLayout);

            // Releases views registered by an earlier dialog before the new ones are registered at
            // the end.
            nativeAd.unregisterView();

            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, adNativeLayout, false);
            adNativeLayout.addView(adView);

            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, adNativeLayout);
            adChoicesContainer.removeAllViews();
            // Inserted at index 0 so the ad choices control comes first in its container.
            adChoicesContainer.addView(adOptionsView, 0);

            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Only the title and the call-to-action button are passed as clickable; the media and
            // icon views go to the register call separately.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        }



}
