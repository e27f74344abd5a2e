/*
 * Keeps a single shared model for two kinds of comments, store comments and general discussions,
 * and the isStore flag on each call chooses between them. Each side has one list request and one
 * post request, so loading, posting and reading stay on the same side. Once a post has finished,
 * commitPendingComment moves the posted Discuss from the post request to the front of the matching
 * list, so it appears without a reload.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.Discuss;
import com.melvelin.tappal.data.view.DiscussList;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_discuss_add;
import com.melvelin.tappal.net.cmd.ci_discuss_list;
import com.melvelin.tappal.net.cmd.ci_store_comments;
import com.melvelin.tappal.net.cmd.ci_store_post_comment;

import java.util.ArrayList;

public class CommentModel extends JsonModel<NetData<? extends Parcelable>> {
    private ci_store_comments storeComments = new ci_store_comments();
    private ci_store_post_comment storePostComment = new ci_store_post_comment();
    private ci_discuss_list discussList = new ci_discuss_list();
    private ci_discuss_add discussAdd = new ci_discuss_add();
    private static CommentModel instance;

    private CommentModel() {
        addData(discussList);
        addData(discussAdd);
        addData(storeComments);
        addData(storePostComment);
    }

    /**
     * The model is created lazily on first use, and clearInstance drops it, so the next call
     * builds a new model with fresh request objects.
     */
    public static CommentModel getInstance() {
        if (instance == null) {
            instance = new CommentModel();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * The same isRefresh flag goes both to the parameter setup and to load, so one flag governs
     * both steps.
     */
    public void loadComments(boolean isStore, boolean isRefresh, String id) {
        if (isStore) {
            storeComments.requestComments(isRefresh, id);
            storeComments.load(isRefresh);
        } else {
            discussList.addParams(isRefresh, id);
            discussList.load(isRefresh);
        }

    }

    /**
     * score is used only for discussions, and the environment and service scores are used only for
     * store comments.
     */
    public void postComment(boolean isStore, String comment, String score,
                            String id, double environmentScore, double serveScore) {
        if (isStore) {
            storePostComment.addPostParams(id, comment, environmentScore, serveScore);
            storePostComment.load(true);
        } else {
            discussAdd.addParams(comment, score, id);
            discussAdd.load(true);
        }
    }

    public ArrayList<Discuss> getComments(boolean isStore) {
        if (isStore) {
            DiscussList commentList = storeComments.getDiscussList();
            return commentList.getDiscusses();
        } else {
            DiscussList list = discussList.getDiscussList();
            return list.getDiscusses();
        }
    }

    public DiscussList getDiscussList() {
        return discussList.getDiscussList();
    }

    public DiscussList getCommentList() {
        return storeComments.getDiscussList();
    }

    /**
     * Clearing the pending Discuss after it is inserted keeps a second call from adding the same
     * comment twice.
     */
    public void commitPendingComment(boolean isStore) {
        if (isStore) {
            Discuss discuss = storePostComment.getDiscuss();

            if (discuss != null) {
                storeComments.getDiscussList().addFirst(discuss);
                storePostComment.clearDiscuss();
            }
        } else {
            Discuss discuss = discussAdd.getDiscuss();

            if (discuss != null) {
                discussList.getDiscussList().addFirst(discuss);
                discussAdd.clearDiscuss();
            }
        }
    }
}
