/*
 * Checks the server list screen end to end. It opens the list either from the main screen or from
 * the start screen through LoaderSuperVpnActivity, waits for its seven rows, taps one, confirms
 * the dialog and passes the result back by hand the way Android would. pick holds the steps both
 * tests share and returns the finished list, so callers can read its rows and result. The outcome
 * is checked on YeVPNLocalVpnService.bluevpn_ProxyUrl, and decode turns the returned ssurl extra
 * back into that URL.
 */
package zentetro.proxy.vpnmaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import zentetro.proxy.vpnmaster.AppHost;
import zentetro.proxy.vpnmaster.R;
import zentetro.proxy.vpnmaster.core.YeVPNLocalVpnService;
import zentetro.proxy.vpnmaster.utils.YeVPNCountryIcoUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNDeviceCuidUtil;
import zentetro.proxy.vpnmaster.utils.YeVPNEnyUtils;
import zentetro.servervpnsecond.activity.LoaderSuperVpnActivity;

@RunWith(RobolectricTestRunner.class)
public class ServerListTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    /**
     * Undoes the encoding with YeVPNEnyUtils.xorPass keyed by this device's id. YeVPNUtilsTest
     * shows that encoding is a byte-wise XOR with the id followed by Base64.
     */
    private static String decode(String ssurl) {
        return YeVPNEnyUtils.xorPass(YeVPNDeviceCuidUtil.getDeviceUuid(RuntimeEnvironment.getApplication()), ssurl);
    }

    /**
     * Gives null while position i has no bound view holder, for example before the first layout,
     * so callers can poll on it.
     */
    private static View row(RecyclerView list, int i) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        return holder == null ? null : holder.itemView;
    }

    /**
     * The resource id the row's flag drawable was created from, read through Robolectric's
     * drawable shadow; it throws if row i is not laid out.
     */
    private static int flag(RecyclerView list, int i) {
        ImageView view = row(list, i).findViewById(R.id.bluevpn_item_image_country);
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static ServerVPNListActivity pick(IntentForResult started, int i) throws Exception {
        // Both callers start the list with request code 0.
        assertEquals(0, started.requestCode);
        ServerVPNListActivity list = AppHost.show(ServerVPNListActivity.class, started.intent);
        RecyclerView rv = list.findViewById(R.id.recycle_servers);
        // Rows arrive asynchronously. Seven adapter items plus a view at the last position (6)
        // mean the list is both loaded and laid out, so row(rv, i) is safe afterwards.
        assertTrue(AppHost.waitFor(() -> rv.getAdapter().getItemCount() == 7 && row(rv, 6) != null));
        row(rv, i).performClick();
        // A tap on a server row opens a confirm dialog instead of returning at once, and its yes
        // button then finishes the list with RESULT_OK.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.connect_conform), ((TextView) confirm.findViewById(R.id.text_one)).getText().toString());
        confirm.findViewById(R.id.yesButton).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        return list;
    }

    // The list groups servers by country under one header each; a confirmed pick switches the main screen's server.
    @Test
    public void pickedServerSwitchesMainScreen() throws Exception {
        MainActivity main = AppHost.show(MainActivity.class, new Intent());
        main.findViewById(R.id.ll_server_connect).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Position 4 is Tokyo, since header rows take positions too: 0 header, 1 New York, 2 Los
        // Angeles, 3 header, 4 Tokyo.
        ServerVPNListActivity list = pick(started, 4);
        RecyclerView rv = list.findViewById(R.id.recycle_servers);
        String[] rows = new String[7];
        for (int i = 0; i < 7; i++) {
            View header = row(rv, i).findViewById(R.id.tv_header);
            // Header rows get a leading #, so the array shows grouping and order together.
            rows[i] = header != null ? "#" + ((TextView) header).getText()
                    : ((TextView) row(rv, i).findViewById(R.id.tv_server_address)).getText().toString();
        }
        assertEquals("[#United States, New York, Los Angeles, #Japan, Tokyo, #Germany, Frankfurt]", Arrays.toString(rows));
        // Each country shows its own flag; a country without one shows the placeholder.
        assertEquals(R.drawable.flag_us, flag(rv, 2));
        assertEquals(R.drawable.flag_jp, flag(rv, 4));
        assertEquals(R.drawable.flag_de, flag(rv, 6));
        // Checked on the util directly, because no listed server is in FR.
        assertEquals(R.drawable.flag_placeholder, YeVPNCountryIcoUtil.getRes("FR"));
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("Tokyo", result.getStringExtra("address_name"));
        // Feeds the list's own result intent back to the main screen under the intent it started.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        // The main screen turns the encoded ssurl into this proxy URL. The next line shows the
        // extra carries the same URL only in encoded form.
        assertEquals("ss://aes-256-cfb:jp-tyo-secret@127.0.0.1:8491", YeVPNLocalVpnService.bluevpn_ProxyUrl);
        assertEquals(YeVPNLocalVpnService.bluevpn_ProxyUrl, decode(result.getStringExtra("ssurl")));
        assertEquals("Tokyo", ((TextView) main.findViewById(R.id.tv_server_address)).getText().toString());
    }

    // The start screen's "select server" reaches the list through LoaderSuperVpnActivity and gets its result back.
    @Test
    public void startScreenPicksThroughLoader() throws Exception {
        StartActivity start = AppHost.show(StartActivity.class, new Intent());
        start.findViewById(R.id.btn_select_server).performClick();
        IntentForResult toLoader = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(0, toLoader.requestCode);
        assertEquals(LoaderSuperVpnActivity.class.getName(), toLoader.intent.getComponent().getClassName());
        // The loader is a screen of its own: it starts the list for result and passes the list's
        // result on to whoever started it.
        LoaderSuperVpnActivity loader = AppHost.show(LoaderSuperVpnActivity.class, toLoader.intent);
        IntentForResult toList = shadowOf(loader).getNextStartedActivityForResult();
        // Position 2 is Los Angeles, the second server under the United States header.
        ServerVPNListActivity list = pick(toList, 2);
        // Results are chained by hand, first from the list to the loader and then from the loader
        // to the start screen. The loader finishes once it has the pick.
        shadowOf(loader).receiveResult(toList.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(loader.isFinishing());
        shadowOf(start).receiveResult(toLoader.intent, shadowOf(loader).getResultCode(), shadowOf(loader).getResultIntent());
        // The Los Angeles URL here shows the start screen took the pick from the loader's result.
        assertEquals("ss://aes-256-cfb:us-la-secret@127.0.0.1:8489", YeVPNLocalVpnService.bluevpn_ProxyUrl);
    }
}
