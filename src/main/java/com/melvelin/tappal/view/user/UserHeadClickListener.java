/*
 * Routes clicks in the user header by the Integer tag on the clicked view, which must hold one of
 * the listed view ids. The avatar id shows the upload dialog. Each other id opens its screen:
 * orders, messages, gift cards, coupons, bag, favorites or profile.
 */
package com.melvelin.tappal.view.user;

import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.view.profile.ProfileActivity;

class UserHeadClickListener implements View.OnClickListener {

    final UserHeadFragment fragment;

    UserHeadClickListener(UserHeadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A view without an Integer tag fails the cast. Tags that match no case do nothing.
        switch ((Integer) view.getTag()) {
            default:
                break;
            case R.id.tp_head_icon:
                fragment.showUploadDialog();
                break;
            case R.id.tp_user_order:
                UserOrderActivity.start(fragment.getActivity());
                break;
            case R.id.tp_user_notice:
                // Messages start for result through the fragment, so the REQUEST_MESSAGE_UPDATE
                // result comes back to that fragment.
                UserMessageActivity.startForResult(fragment.getActivity(), fragment,
                        fragment.REQUEST_MESSAGE_UPDATE);
                break;
            case R.id.tp_user_giftcard:
                GiftCardActivity.start(fragment.getActivity(), GiftCardActivity.REQUEST_CODE, true, null);
                break;
            case R.id.tp_user_coupon:
                UserCouponActivity.start(fragment.getActivity(), false, 0);
                break;
            case R.id.tp_user_bag:
                UserBagActivity.start(fragment.getActivity());
                break;
            case R.id.tp_user_favorite:
                UserFavoriteActivity.start(fragment.getActivity());
                break;
            case R.id.tp_user_name:
                ProfileActivity.start(fragment.getActivity());
                break;
        }
    }
}
