package com.melvelin.tappal.view.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Msg;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.service.DataService;
import com.melvelin.tappal.view.BaseActionBarActivity;
import com.melvelin.tappal.view.BaseFragment;
import com.melvelin.tappal.view.PullToRefreshHost;
import com.melvelin.tappal.view.brand.BrandListFragment;
import com.melvelin.tappal.view.more.MoreFragment;
import com.melvelin.tappal.view.user.UserFragmentFactory;

import java.util.Observable;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

/**
 * Main screen: the bottom tabs home, brands, more and user over one content area. It does the
 * start-up work (screen width, DataService, city choice) and listens for MainMessageReceiver's
 * broadcasts while it lives.
 */
public class MainActivity extends BaseActionBarActivity<JsonModel<NetData<? extends Parcelable>>>
        implements SelectionCallback, PullToRefreshHost {

    static final String ACTION_MAIN_MESSAGE = "com.melvelin.tappal.action.MAIN_MESSAGE";

    static final int TAB_HOME = 1;
    static final int TAB_BRAND = 2;
    static final int TAB_MORE = 3;
    static final int TAB_USER = 4;

    BottomBar bottomBar;
    private MainMessageReceiver messageReceiver;
    private PullToRefreshAttacher attacher;
    private MainFragment mainFragment;
    private String homeCity;
    private UserFragmentFactory userFragmentFactory = UserFragmentFactory.create();

    /**
     * Type 0 refreshes the unread badge, 1 shows the user tab again, 2 opens the extra "message".
     */
    public static void sendTypeBroadcast(Context context, int type) {
        Intent intent = new Intent(ACTION_MAIN_MESSAGE);
        intent.putExtra("type", type);
        context.sendBroadcast(intent);
    }

    @Override
    protected JsonModel<NetData<? extends Parcelable>> createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_main;
    }

    @Override
    public void initViews() {
        // The home banner and other blocks are sized from the stored screen width.
        AppPreferences.getInstance().setWidth(getResources().getDisplayMetrics().widthPixels);
        startService(new Intent(this, DataService.class));

        bottomBar = new BottomBar(findViewById(R.id.tp_bottom_bar), this);
        bottomBar.setMessageCount(AppPreferences.getInstance().getNewMsgNum());
        messageReceiver = new MainMessageReceiver(this);
        registerReceiver(messageReceiver, new IntentFilter(ACTION_MAIN_MESSAGE));

        accept(TAB_HOME, false);
        if (!AppPreferences.getInstance().hasCityInfo()) {
            CityListActivity.start(this);
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * A notification's message arrives from ServiceHelper under "message" and is passed on as a
     * type 2 broadcast. "state" comes after a logout: the user tab is shown again.
     */
    private void handleIntent(Intent intent) {
        Msg message = intent.getParcelableExtra("message");
        if (message != null) {
            Intent broadcast = new Intent(ACTION_MAIN_MESSAGE);
            broadcast.putExtra("type", 2);
            broadcast.putExtra("message", message);
            sendBroadcast(broadcast);
        }
        if (intent.hasExtra("state")) {
            accept(TAB_USER, false);
        }
    }

    /**
     * Shows the tab at position. isSelected tells that the bar has already marked the tab; when it
     * is false the bar is marked here. Returns false for an unknown position.
     */
    @Override
    public boolean accept(int position, boolean isSelected) {
        FragmentManager fm = getSupportFragmentManager();
        switch (position) {
            case TAB_HOME:
                // The home page loads for one city: a newly chosen city reloads it (no second
                // version check).
                String city = AppPreferences.getInstance().getCityCode();
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                } else if (!TextUtils.equals(city, homeCity)) {
                    mainFragment.onRefreshStarted(null);
                }
                homeCity = city;
                fm.beginTransaction().replace(R.id.tp_main_content, mainFragment,
                        MainFragment.class.getSimpleName()).commit();
                break;

            case TAB_BRAND:
                BrandListFragment.show(fm, R.id.tp_main_content);
                break;

            case TAB_MORE:
                MoreFragment.showFragment(fm, R.id.tp_main_content);
                break;

            case TAB_USER:
                // The factory gives the login page while logged out and the user page after.
                BaseFragment userFragment = userFragmentFactory.getFragment(fm);
                fm.beginTransaction().replace(R.id.tp_main_content, userFragment,
                        userFragment.getClass().getSimpleName()).commit();
                break;

            default:
                return false;
        }
        if (!isSelected) {
            bottomBar.setSelection(position);
        }
        return true;
    }

    /**
     * Created on first use, because restored fragments attach during super.onCreate.
     */
    @Override
    public PullToRefreshAttacher getAttacher() {
        if (attacher == null) {
            attacher = PullToRefreshAttacher.get(this);
        }
        return attacher;
    }

    /**
     * Back from the city list with another city, the home page is loaded again for it.
     */
    @Override
    public void onShown() {
        if (mainFragment != null && mainFragment.isVisible()
                && !TextUtils.equals(AppPreferences.getInstance().getCityCode(), homeCity)) {
            accept(TAB_HOME, false);
        }
    }

    @Override
    public void onUpdate(int type, Observable observable, Object data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }
    }
}
