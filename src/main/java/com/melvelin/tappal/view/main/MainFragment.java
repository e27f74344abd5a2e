/*
 * Main product screen: a pull-to-refresh list of recommended products below a MainHeaderView,
 * backed by a MainModel presenter. Loading asks the model for recommendations and for taste and
 * brand data. Each model result arrives in onUpdate, which hides the loading state and re-posts
 * the result code as a message. onMessage then refreshes the list for code 103 and passes every
 * message to the header. A version reply with code 10 is checked directly against the model's
 * minimum and maximum versions and may open a forced or an optional download dialog.
 */
package com.melvelin.tappal.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.ProductList;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.model.MainModel;
import com.melvelin.tappal.util.FileDownloader;
import com.melvelin.tappal.view.AlertDialogFragment;
import com.melvelin.tappal.view.BaseListFragment;
import com.melvelin.tappal.view.custom.CountdownHandler;
import com.melvelin.tappal.view.product.ProductListAdapter;

import java.util.Observable;

public class MainFragment extends BaseListFragment implements CountdownHandler {

    private ProductListAdapter listAdapter;
    private MainHeaderView headerView;

    @Override
    protected JsonModel createPresenter() {
        return createModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tp_pull_list;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    protected MainModel createModel() {
        return new MainModel();
    }

    @Override
    public void initViews() {
        super.initViews();
        headerView = new MainHeaderView(getActivity(), (MainModel) getPresenter(), this);
        listAdapter = new ProductListAdapter(getActivity(), getActivity().getLayoutInflater());

        addHeaderView(headerView.getView());
        setAdapter(listAdapter);

        // The first load shows the loading indicator and requests data without the refresh flag.
        showLoading();
        loadData(false);
    }

    @Override
    public void onLoadMored(View refreshView) {
        ((MainModel) getPresenter()).loadRecommend(false);
    }

    @Override
    public void onRefreshStarted(View view) {
        loadData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCountdownFinished() {
        ((MainModel) getPresenter()).loadTasteAndBrand();
    }

    /**
     * The refresh flag is passed only to the recommendation load; loadTasteAndBrand takes no flag.
     */
    private void loadData(boolean refresh) {
        ((MainModel) getPresenter()).loadRecommend(refresh);
        ((MainModel) getPresenter()).loadTasteAndBrand();
    }

    @Override
    public void onShown() {
        ((MainModel) getPresenter()).checkVersion();
        if (headerView != null) {
            headerView.onResume();
        }
        ((MainModel) getPresenter()).recordUserLogin();
        ((MainModel) getPresenter()).syncServerTime();
        ((MainModel) getPresenter()).recordUserLogin();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The header is paused here and resumed in onShown.
        if (headerView != null) {
            headerView.onPause();
        }
    }

    private void refreshList() {
        ProductList productList = ((MainModel) this.getPresenter()).getRecommendList();
        // The paging flag, the items and the empty-text state must all be set before
        // notifyDataSetChanged, so the list redraws with the new data.
        setHasMore(productList.hasNextPage());
        listAdapter.setItems(productList.getProducts());
        showNoResourceText(listAdapter.isEmpty());
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMessage(Message uiMsg) {
        // Code 103 rebuilds the product list from the model. Every message, including 103, also
        // goes to the header view.
        if (uiMsg.what == 103) {
            refreshList();
        }
        if (headerView != null)
            headerView.handleMessage(uiMsg);
    }

    @Override
    public void onUpdate(int code, Observable observable, Object data) {
        hideLoading();
        // Code 10 is handled without posting a message and without ending the refresh. Codes 70,
        // 100, 103 and 104 take the same path as the default branch: end the refresh and post the
        // code.
        switch (code) {
            case 10:
                checkVersion();
                AppPreferences.getInstance().updateCheckVer();
                break;

            case 70:
            case 100:
            case 103:
            case 104:
                setRefreshComplete();
                this.sendEmptyMessage(code);
                break;

            default:
                setRefreshComplete();
                this.sendEmptyMessage(code);
                break;
        }

    }

    private void checkVersion() {
        try {
            // The constant 711 is compared first with the minimum and then with the maximum. For
            // example, min 720 opens the old-version dialog; min 700 and max 720 open the upgrade
            // dialog; min 700 and max 711 open neither. Any exception from the model is printed
            // and no dialog is shown.
            if (711 < ((MainModel) getPresenter())
                    .getMinVersion()) {
                showOldVersionDialog();
            } else if (711 < ((MainModel) getPresenter())
                    .getMaxVersion()) {
                showUpgradeDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showOldVersionDialog() {
        // In this dialog, cancel calls VersionCancelListener, which sends the user home.
        AlertDialogFragment.newInstance(getString(R.string.tp_dialog_tip),
                getString(R.string.tp_ver_too_old), getString(R.string.tp_button_download),
                getString(R.string.tp_button_cancel), new DownloadConfirmListener(MainFragment.this),
                new VersionCancelListener(MainFragment.this)).show(
                getFragmentManager(), "dialog");
    }

    private void showUpgradeDialog() {
        // In this dialog, cancel only dismisses it, so the user stays on the current screen.
        AlertDialogFragment.newInstance(getString(R.string.tp_dialog_tip),
                getString(R.string.tp_ver_upgrade), getString(R.string.tp_button_download),
                getString(R.string.tp_button_cancel), new UpgradeConfirmListener(MainFragment.this),
                new UpgradeDismissListener(MainFragment.this)).show(
                getFragmentManager(), "dialog");
    }

    /**
     * Shared by both download confirm listeners; it saves the file under the name app.apk.
     */
    final void downloadApk() {
        String url = "https://downloads.example/app.400.apk";
        String name = "app.apk";
        FileDownloader.getInstance().download(getActivity(), url, name);
    }
}
