/*
 * Builds the user tab's list from a header layout, an order date adapter and a nested
 * UserHeadFragment found by id. The header's background image is held at a 720:386 aspect. If no
 * one is logged in, initViews starts the login screen for result with code 999. Activity results
 * are forwarded to the head fragment, which is removed again when the view is destroyed. The
 * static helpers reuse a fragment found under its class-name tag or make a new one.
 */
package com.melvelin.tappal.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.UserPage;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.view.BaseFragment;
import com.melvelin.tappal.view.MineListView;
import com.melvelin.tappal.view.login.LoginActivity;

import java.util.Observable;

/**
 * User tab page with a header image and an order list. createPresenter returns null, so onUpdate
 * has nothing to handle.
 */
public class UserFragment extends BaseFragment<JsonModel<NetData<? extends Parcelable>>> {

    @ViewInject(R.id.list_view)
    private MineListView listView;
    private UserOrderDateAdapter userAdapter;
    private UserHeadFragment headFragment;

    @Override
    protected JsonModel<NetData<? extends Parcelable>> createPresenter() {
        return null;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onShown() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_user;
    }

    @Override
    public void initViews() {
        userAdapter = new UserOrderDateAdapter(getActivity().getLayoutInflater());
        View headView = getActivity().getLayoutInflater().inflate(R.layout.tp_user_head, null);
        listView.addHeaderView(headView);
        listView.setImageAspect((ImageView) headView.findViewById(R.id.tp_head_bg), 720, 386);

        listView.setAdapter(userAdapter);
        // The head fragment is looked up through getFragmentManager, the same manager
        // onDestroyView later uses to remove it.
        headFragment = (UserHeadFragment) getFragmentManager()
                .findFragmentById(R.id.tp_user_head_fragment);
        if (!AppPreferences.getInstance().isLoggedIn()) {
            LoginActivity.startForResult(getActivity(), 999);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // headFragment is null until initViews runs, so results that arrive earlier go only to
        // super.
        if (headFragment != null) {
            headFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onUpdate(int type, Observable observable, Object data) {

    }

    @Override
    public void onDestroyView() {
        if (headFragment != null) {
            try {
                // A failure to build or commit the removal is printed and does not stop
                // super.onDestroyView.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(headFragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.onDestroyView();
    }

    public static final UserFragment attachUserFragment(UserPage page, FragmentManager fragmentManager, int layout) {
        // A fragment already registered under the class simple name is reused, so repeated
        // attaches do not stack instances. Each time, the page is stored under PAGEDATA in fresh
        // arguments.
        UserFragment fragment = (UserFragment) fragmentManager.findFragmentByTag(UserFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new UserFragment();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAGEDATA", page);
        fragment.setArguments(bundle);
        ft.replace(layout, fragment, UserFragment.class.getSimpleName());
        ft.commit();
        return fragment;
    }

    /**
     * Does the same lookup as attachUserFragment but with no transaction or arguments. A new
     * instance is not added to the manager.
     */
    public static final UserFragment obtain(FragmentManager fragmentManager) {
        UserFragment fragment = (UserFragment) fragmentManager.findFragmentByTag(UserFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new UserFragment();
        }
        return fragment;
    }
}
