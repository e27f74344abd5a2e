/*
 * Hides the activity's progress indicator once the WebView reports a progress of 100; lower values
 * leave it showing.
 */
package com.melvelin.tappal.view.main;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {

    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100)
            activity.hideProgress();
    }
}
