/*
 * Turns touches on EditCommentActivity's first rating into a value: each handled event passes the
 * touch x to the activity's calcScore. The activity's singleScore and singleScoreMsg go along with
 * the x.
 */
package com.melvelin.tappal.view.product;

import android.view.MotionEvent;
import android.view.View;

/**
 * 编辑评论评分触屏监听器（第一项）
 */
class SingleScoreTouchListener implements
        View.OnTouchListener {
    final EditCommentActivity activity;

    SingleScoreTouchListener(EditCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down, move and up all recompute the first rating from the touch x, so dragging updates
        // it continuously. Returning true consumes every event, including unlisted actions.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // calcScore receives the current singleScoreValue and its result replaces it, so
                // each event starts from the value the previous event left.
                activity.singleScoreValue =
                        activity.calcScore(event.getX(),
                                activity.singleScore, activity.singleScoreValue, activity.singleScoreMsg);
                break;
        }
        return true;
    }
}
