/*
 * Collects feedback text and a contact and submits them through a FeedbackModel. When the user is
 * logged in, the contact field is prefilled with the stored phone. On submit,
 * FeedbackSubmitListener hides the keyboard and calls submitFeedback. submitFeedback checks the
 * fields in order and stops at the first failure with a toast. The model's reply reaches onUpdate
 * and is posted back as an empty message carrying the request id; in onMessage, id 31 shows a
 * success toast and closes the screen.
 */
package com.melvelin.tappal.view.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.model.FeedbackModel;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.util.CommonUtils;
import com.melvelin.tappal.view.BaseActionBarActivity;

import java.util.Observable;

public class FeedbackActivity extends BaseActionBarActivity {

    @ViewInject(R.id.new_propose_contenttxt)
    private EditText contentEdit;

    @ViewInject(R.id.new_propose_contacttxt)
    private EditText contactEdit;

    @ViewInject(R.id.new_propose_submit_btn)
    private Button submitButton;

    /**
     * Built together with the activity object and attached to the submit button in initViews.
     */
    View.OnClickListener submitListener = new FeedbackSubmitListener(this);

    /**
     * {@inheritDoc}
     */
    @Override
    protected JsonModel createPresenter() {
        return createFeedbackModel();
    }

    public static final void start(Activity parentActivity) {
        Intent intent = new Intent(parentActivity, FeedbackActivity.class);
        parentActivity.startActivity(intent);
        parentActivity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId() {
        return R.layout.new_propose_page;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    protected FeedbackModel createFeedbackModel() {
        return new FeedbackModel();
    }

    @Override
    public void initViews() {
        setRightButtonVisible(false);
        setTitleText(getString(R.string.tp_more_feedback));

        // The phone is copied only when logged in and not empty, so a guest starts with an empty
        // contact field.
        if (AppPreferences.getInstance().isLoggedIn()) {
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getPhone())) {
                contactEdit.setText(AppPreferences.getInstance().getPhone());
            }
        }

        submitButton.setOnClickListener(submitListener);
    }

    /**
     * The contact field's window token identifies the window that the soft keyboard is attached
     * to.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contactEdit.getWindowToken(), 0);
    }

    /**
     * Checks in this order: content not empty, content at most 520 chars, contact not empty, then
     * contact format. Each failure shows its own toast and returns false before anything is sent.
     */
    final boolean submitFeedback() {

        String feedbackContent = contentEdit.getText().toString();

        if (TextUtils.isEmpty(feedbackContent)) {
            Program.showToast("反馈建议不能为空");
            return false;
        }

        // Example: 521 chars fail here and 520 pass. length counts UTF-16 chars, not the
        // characters as displayed.
        if (feedbackContent.equals("") || feedbackContent.length() > 520) {
            Program.showToast("反馈建议超出长度，最长为260个文字");
            return false;
        }

        String feedbackContact = contactEdit.getText().toString();

        if (TextUtils.isEmpty(feedbackContact)) {
            Program.showToast("联系方式不能为空");
            return false;
        }

        // A contact with "@" is checked as an e-mail address, anything else as a phone number
        if (feedbackContact.contains("@")) {
            if (!CommonUtils.isValidEmail(feedbackContact)) {
                Program.showToast("非法的联系方式");
                return false;
            }
        } else {
            // Any contact without '@', including one made of letters or spaces, is judged by
            // isValidPhone.
            if (!CommonUtils.isValidPhone(feedbackContact)) {
                Program.showToast("非法的联系方式");
                return false;
            }
        }

        ((FeedbackModel) getPresenter()).submitFeedback(feedbackContact, feedbackContent);

        // This path also returns false, and FeedbackSubmitListener does not use the value. Success
        // is signalled later through onMessage.
        return false;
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
    public void onMessage(Message msg) {
        super.onMessage(msg);
        // Only id 31 closes the screen. Other ids get the base handling alone.
        if (31 == msg.what) {
            Program.showToast("提交反馈建议成功");
            finish();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUpdate(int requestId, Observable observable, Object data) {
        // Every request id is forwarded unchanged, and onMessage decides which ones matter.
        sendEmptyMessage(requestId);
    }

}
