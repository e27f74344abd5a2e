/*
 * Routes clicks on the profile rows by the view id stored in each view's tag. The sex row opens a
 * gender list dialog handled by GenderPickListener, and the birthday row opens the date picker
 * with the activity's current year, month and day. The address row starts the address screen for a
 * result under REQUEST_ADDRESS, and the logout row calls the activity's logout.
 */
package com.melvelin.tappal.view.profile;

import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.view.AlertDialogFragment;
import com.melvelin.tappal.view.product.AddressActivity;

/**
 * 用户信息编辑各个字段点击监听器
 *
 * @see android.view.View.OnClickListener
 */
class ProfileFieldClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileFieldClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer id for this cast to work, which is why initViews and
        // bindProfile set each view's tag before attaching this listener.
        int vid = (Integer) v.getTag();
        switch (vid) {
            case R.id.tp_profile_sex:
                // 选性别
                AlertDialogFragment dialog =
                        AlertDialogFragment.newListInstance("",
                                activity.getResources().getStringArray(R.array.tp_gender_item),
                                new GenderPickListener(this));
                dialog.show(activity.getSupportFragmentManager(), "dialog");
                break;
            case R.id.tp_profile_birthday:
                activity.showBirthdayPicker(activity.year, activity.month,
                        activity.day, activity.dateSetListener);
                break;
            case R.id.tp_profile_address:
                // 编辑地址
                AddressActivity.startForResult(activity, activity.REQUEST_ADDRESS, "");
                break;
            case R.id.tp_profile_logout:
                activity.logout();
                break;
        }
    }
}
