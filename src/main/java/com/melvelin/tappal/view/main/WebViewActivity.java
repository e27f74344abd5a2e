package com.melvelin.tappal.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melvelin.tappal.R;
import com.melvelin.tappal.inject.SavedState;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.view.BaseActionBarActivity;

import java.util.Observable;

/**
 * Shows one web page under the given title, with a progress bar until the page has loaded.
 */
public class WebViewActivity extends BaseActionBarActivity<JsonModel<NetData<? extends Parcelable>>> {

    @ViewInject(value = R.id.tp_webview)
    private WebView webView;

    @ViewInject(value = R.id.tp_webview_progress)
    private ProgressBar progressBar;

    @SavedState
    private String title;

    @SavedState
    private String url;

    /**
     * The last argument is always "" at the call sites and is not used.
     */
    public static void start(Activity activity, String title, String url, String unused) {
        activity.startActivity(createIntent(activity, title, url));
    }

    /**
     * For a result: the caller learns when the page is left.
     */
    public static void start(Activity activity, String title, String url, int requestCode) {
        activity.startActivityForResult(createIntent(activity, title, url), requestCode);
    }

    private static Intent createIntent(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected JsonModel<NetData<? extends Parcelable>> createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_webview;
    }

    @Override
    public void onRestoreState(Bundle extras) {
        if (extras != null) {
            title = extras.getString("title");
            url = extras.getString("url");
        }
    }

    @Override
    public void initViews() {
        setTitleText(title);
        showBackButton(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.loadUrl(url);
    }

    final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onUpdate(int type, Observable observable, Object data) {
    }
}
