/*
 * Calls the activity's updateTip on every text change in the comment field. The before and after
 * callbacks do nothing.
 */
package com.melvelin.tappal.view.product;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 编辑评论文本改变监听器
 */
class EditCommentTextWatcher implements TextWatcher {
    final EditCommentActivity activity;

    EditCommentTextWatcher(EditCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs once for each edit, so updateTip runs on every keystroke.
        activity.updateTip();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
