/*
 * Opens the bag help page in WebViewActivity on any click, with a title from a string resource, a
 * fixed address and an empty last argument.
 */
package com.melvelin.tappal.view.user;

import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.view.main.WebViewActivity;

class BagHelpClickListener implements View.OnClickListener {
    final UserBagActivity activity;

    BagHelpClickListener(UserBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.start(activity, activity.getString(R.string.tp_user_bag_help_title), "http://i.shopapp.example/client/ci_setting_bag_info.php", "");
    }
}
