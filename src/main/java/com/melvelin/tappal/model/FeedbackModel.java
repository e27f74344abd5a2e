/*
 * Submits user feedback, made of a contact string and a content string, through one reusable
 * request registered with the base class, so observers attached to the model see its outcome.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_user_feedback_add;

public class FeedbackModel extends JsonModel<NetData<? extends Parcelable>> {
    private ci_user_feedback_add feedbackAdd = new ci_user_feedback_add();

    public FeedbackModel() {
        addData(feedbackAdd);
    }

    public void submitFeedback(String contact, String content) {
        feedbackAdd.addFeedbackParams(contact, content);
        feedbackAdd.load(true);
    }
}
