/*
 * Submit-button handler. It hides the soft keyboard first and then runs checking and submission in
 * FeedbackActivity.submitFeedback.
 */
package com.melvelin.tappal.view.more;

import android.view.View;

class FeedbackSubmitListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.hideKeyboard();

        activity.submitFeedback();

    }
}
