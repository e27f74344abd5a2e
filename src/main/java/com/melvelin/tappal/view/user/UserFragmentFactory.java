/*
 * Chooses the fragment for the user tab by login state. It creates a LoginFragment or obtains a
 * UserFragment the first time each is needed and caches it in this factory.
 */
package com.melvelin.tappal.view.user;

import android.support.v4.app.FragmentManager;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.view.BaseFragment;
import com.melvelin.tappal.view.login.LoginFragment;

public class UserFragmentFactory {

    private LoginFragment loginFragment;
    private UserFragment userFragment;

    public static final UserFragmentFactory create() {
        return new UserFragmentFactory();
    }
    public BaseFragment getFragment(FragmentManager fragmentManager) {
        BaseFragment fragment;
        // The login check runs on every call, so the same factory switches between its two cached
        // fragments as the login state changes.
        if (!AppPreferences.getInstance().isLoggedIn()) {
            if(loginFragment == null){
                loginFragment = LoginFragment.newInstance();
            }
            fragment = loginFragment;
        } else {
            if(userFragment == null){
                userFragment = UserFragment.obtain(fragmentManager);
            }
            fragment = userFragment;
        }
        return fragment;
    }
}
