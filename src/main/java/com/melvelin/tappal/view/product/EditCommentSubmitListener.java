/*
 * Submits the typed comment when clicked: empty text only shows an error toast. Otherwise the
 * field is cleared and the text goes to submitComment.
 */
package com.melvelin.tappal.view.product;

import android.text.TextUtils;
import android.view.View;

import com.melvelin.tappal.Program;
import com.melvelin.tappal.R;

/**
 * 编辑评论提交现实点击监听器
 */
class EditCommentSubmitListener implements
        View.OnClickListener {
    final EditCommentActivity activity;

    EditCommentSubmitListener(EditCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String content =
                activity.commentText.getEditableText().toString();
        if (TextUtils.isEmpty(content)) {
            Program.showToast(R.string.tp_edit_comment_error);
        } else {
            // The content was read before clearing, so submitComment still receives what the user
            // typed.
            activity.commentText.setText("");
            activity.submitComment(content);
        }
    }
}
