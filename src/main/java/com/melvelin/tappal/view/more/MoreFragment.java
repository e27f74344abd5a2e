/*
 * Shows the more tab: views for settings, feedback, version, about and a phone call, plus a
 * version label with a styled version name. All five views share one MoreItemClickListener, which
 * reads each view's tag to choose an action. A tap on the version view asks the MoreModel
 * presenter for version data. When the model reports request id 10 to onUpdate, handleVersionCheck
 * compares the model's max version with 711 and shows either an upgrade dialog or a tip. Small
 * listener classes handle the dialog buttons and either call back into downloadApk or just
 * dismiss.
 */
package com.melvelin.tappal.view.more;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.melvelin.tappal.AppInfo;
import com.melvelin.tappal.R;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.model.MoreModel;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.util.FileDownloader;
import com.melvelin.tappal.view.AlertDialogFragment;
import com.melvelin.tappal.view.BaseFragment;

import java.util.Observable;

public class MoreFragment extends BaseFragment {

    @ViewInject(R.id.tp_more_set)
    private View settingView;

    @ViewInject(R.id.tp_more_feedback)
    private View feedbackView;

    @ViewInject(R.id.tp_more_version)
    private TextView versionText;

    @ViewInject(R.id.tp_more_about)
    private View aboutView;

    @ViewInject(R.id.tp_more_phone_call)
    private View phoneView;

    /**
     * One listener serves all five views. initViews tags each view with its own resource id so the
     * listener can tell them apart.
     */
    private View.OnClickListener itemClickListener = new MoreItemClickListener(this);

    /**
     * {@inheritDoc}
     */
    @Override
    protected JsonModel createPresenter() {
        return createMoreModel();
    }

    public static final void showFragment(FragmentManager fragmentManager,
                                          int containerId) {

        // Looks up an existing fragment by the class's simple name and creates a new one when none
        // is found.
        MoreFragment fragment = (MoreFragment) fragmentManager
                .findFragmentByTag(MoreFragment.class.getSimpleName());
        if (null == fragment) {
            fragment = MoreFragment.newInstance();
        }

        // replace removes whatever fragment is in the container and adds this one with a fade.
        fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(containerId, fragment).commit();

    }

    public static final MoreFragment newInstance() {
        return new MoreFragment();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId() {
        return R.layout.tp_more;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    protected MoreModel createMoreModel() {
        return new MoreModel();
    }

    @Override
    public void initViews() {

        // The tag holds the view's own id as an Integer, which MoreItemClickListener unboxes and
        // switches on.
        settingView.setTag(R.id.tp_more_set);
        settingView.setOnClickListener(itemClickListener);

        feedbackView.setTag(R.id.tp_more_feedback);
        feedbackView.setOnClickListener(itemClickListener);

        versionText.setTag(R.id.tp_more_version);
        versionText.setOnClickListener(itemClickListener);

        aboutView.setTag(R.id.tp_more_about);
        aboutView.setOnClickListener(itemClickListener);

        phoneView.setTag(R.id.tp_more_phone_call);
        phoneView.setOnClickListener(itemClickListener);

        // Any exception while building the label is printed and swallowed, and versionText is left
        // unchanged.
        try {

            String verCaption = getString(R.string.tp_more_version);
            String verName = getString(R.string.tp_more_version_name, AppInfo.getInstance()
                    .getVersionName());

            // Style for the version name only: 14 sp converted to pixels for this device, in the
            // light colour, with no font family and no link colour.
            TextAppearanceSpan versionStyle = new TextAppearanceSpan(null, 0, (int) CommonUtils
                    .toPixels(TypedValue.COMPLEX_UNIT_SP, 14, getResources()),
                    ColorStateList.valueOf(getResources()
                            .getColor(R.color.tp_com_light_color)), null);

            StringBuffer accumulatedStr = new StringBuffer();
            accumulatedStr.append(verCaption).append("    ").append(verName);

            SpannableString versionStr = new SpannableString(accumulatedStr);
            // The span starts right after the caption, so it covers the four spaces and the name.
            // Example: a caption 7 chars long leaves chars 0 to 6 plain and styles the rest.
            versionStr.setSpan(versionStyle, verCaption.length(), versionStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            versionText.setText(versionStr);
            versionText.getTextSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The prompt has an empty title. The first button cancels through CallCancelListener and the
     * second places the call through CallConfirmListener. The dialog is shown under the tag
     * "phone".
     */
    public void showCallDialog() {
        AlertDialogFragment.newInstance("", getString(R.string.tp_more_phone_info),
                getString(R.string.tp_button_no), getString(R.string.tp_button_yes),
                new CallCancelListener(this), new CallConfirmListener(this)
        )
                .show(getFragmentManager(), "phone");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onShown() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpdate(int requestId, Observable observable, Object data) {
        switch (requestId) {
            // Only request id 10 is handled, and all others are ignored.
            case 10:
                handleVersionCheck();
                break;
            default:
                break;
        }
    }

    private void handleVersionCheck() {
        // A max version above 711 shows the download dialog, and an equal or lower one shows the
        // up-to-date tip. Example: 712 leads to showUpgradeDialog and 711 to showUpgradeTip. A
        // failure is printed, and then no dialog appears.
        try {

            // 711 is the version code of this build
            if (711 < ((MoreModel) getPresenter()).getMaxVersion()) {
                showUpgradeDialog();
            } else {
                showUpgradeTip();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single OK button: no first button text and no first listener are passed.
     */
    private void showUpgradeTip() {
        AlertDialogFragment.newInstance(getString(R.string.tp_dialog_tip),
                getString(R.string.tp_ver_upgrade_new), null, getString(R.string.tp_button_ok),
                null, new UpgradeTipOkListener(this)
        )
                .show(getFragmentManager(), "dialog");
    }

    /**
     * Download is the first button, handled by UpgradeDownloadListener, and cancel is the second.
     * This dialog and the tip share the tag "dialog".
     */
    private void showUpgradeDialog() {
        AlertDialogFragment.newInstance(getString(R.string.tp_dialog_tip),
                getString(R.string.tp_ver_upgrade), getString(R.string.tp_button_download),
                getString(R.string.tp_button_cancel), new UpgradeDownloadListener(this),
                new UpgradeCancelListener(this)
        )
                .show(getFragmentManager(), "dialog");
    }

    /**
     * Hands a fixed APK address and the file name app.apk to FileDownloader, using the host
     * activity as context.
     */
    final void downloadApk() {

        FileDownloader.getInstance().download(getActivity(),
                "https://www.app.example/app.400.apk",
                "app.apk");

    }

}
