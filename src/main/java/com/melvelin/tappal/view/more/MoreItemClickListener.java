/*
 * Handles clicks from the more tab's views by the id stored in each view's tag. Depending on the
 * id, it opens a screen, asks for version data or shows the call dialog.
 */
package com.melvelin.tappal.view.more;

import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.model.MoreModel;

class MoreItemClickListener implements View.OnClickListener {

    final MoreFragment fragment;

    MoreItemClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // The tag must be an Integer set by MoreFragment.initViews. A view without a tag gives
        // null here, and unboxing null in the switch throws NullPointerException.
        Integer id = (Integer) v.getTag();

        switch (id) {
            case R.id.tp_more_set:
                MoreSettingActivity.start(fragment.getActivity());
                break;
            case R.id.tp_more_feedback:
                FeedbackActivity.start(fragment.getActivity());
                break;
            // The version view only starts a request. The result arrives later in
            // MoreFragment.onUpdate.
            case R.id.tp_more_version:
                ((MoreModel) fragment.getPresenter()).loadVersion();
                break;
            case R.id.tp_more_about:
                AboutActivity.start(fragment.getActivity());
                break;
            case R.id.tp_more_phone_call:
                fragment.showCallDialog();
                break;
            default:
                break;
        }

    }
}
