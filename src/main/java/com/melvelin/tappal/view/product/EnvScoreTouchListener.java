/*
 * Turns touches on the second rating row into a score. For down, move and up events, it passes the
 * touch x position, the star view, the current value and the message view to calcScore, and the
 * result replaces envScoreValue.
 */
package com.melvelin.tappal.view.product;

import android.view.MotionEvent;
import android.view.View;

/**
 * 编辑评论评分触屏监听器（第二项）
 */
class EnvScoreTouchListener implements
        View.OnTouchListener {
    final EditCommentActivity activity;

    EnvScoreTouchListener(EditCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                activity.envScoreValue =
                        activity.calcScore(event.getX(),
                                activity.envStar, activity.envScoreValue, activity.envScoreMsg);
                break;
        }
        // Returning true for every event keeps the gesture's later move and up events coming to
        // this view.
        return true;
    }
}
