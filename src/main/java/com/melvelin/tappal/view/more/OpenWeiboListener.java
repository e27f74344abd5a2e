/*
 * About-screen handler that opens a fixed Weibo profile page in WebViewActivity. The page title is
 * the same string as the view's label.
 */
package com.melvelin.tappal.view.more;

import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.view.main.WebViewActivity;

class OpenWeiboListener implements View.OnClickListener {

    final AboutActivity activity;

    OpenWeiboListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String weiboUrl = "http://m.weibo.cn/u/1000000001";
        WebViewActivity.start(activity, activity.getString(R.string.tp_about_sina), weiboUrl, "");
    }
}
