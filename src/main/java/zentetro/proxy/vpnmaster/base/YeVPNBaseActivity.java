package zentetro.proxy.vpnmaster.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import zentetro.proxy.vpnmaster.utils.YeVPNPopupUtils;

/**
 * Base screen: sets the subclass layout, then runs initViews, initListeners, initData and
 * loadData in that order. A popup parked before the window had focus is shown once it has.
 */
public abstract class YeVPNBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Popups asked for from here until the window has focus are parked.
        YeVPNPopupUtils.bluevpn_isUICreated = false;
        setContentView(getLayoutId());
        initViews(savedInstanceState);
        initListeners();
        initData();
        loadData();
    }

    protected abstract int getLayoutId();

    /**
     * 0 means the screen has no options menu.
     */
    protected abstract int getMenuId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initListeners();

    protected abstract void initData();

    protected abstract void loadData();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuId() != 0) {
            getMenuInflater().inflate(getMenuId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            YeVPNPopupUtils.bluevpn_isUICreated = true;
            YeVPNPopupUtils.showPopupInstance();
        }
    }
}
