/*
 * Applies the gender chosen in the list dialog. The row index maps to a gender code, which is
 * stored on the cached user if one is loaded, shown in the sex text view and sent to the presenter
 * as a profile update.
 */
package com.melvelin.tappal.view.profile;

import android.content.DialogInterface;

import com.melvelin.tappal.data.view.User;
import com.melvelin.tappal.data.view.UserPage;
import com.melvelin.tappal.model.ProfileModel;
import com.melvelin.tappal.util.CommonUtils;

/**
 * 用户信性别对话框点击监听器
 *
 * @see android.content.DialogInterface.OnClickListener
 */
class GenderPickListener implements
        DialogInterface.OnClickListener {
    final ProfileFieldClickListener clickListener;

    GenderPickListener(ProfileFieldClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Row 0 gives 1, row 1 gives 2, and any other index keeps 0.
        int gender = 0;
        switch (which) {
            case 0:
                gender = 1;
                break;
            case 1:
                gender = 2;
                break;
        }
        UserPage model = ((ProfileModel) clickListener.activity.getPresenter()).getUserPage();
        if (null != model) {
            User user = model.getUser();
            if (null != user) {
                user.setGender(gender);
            }
        }
        // This runs even when no user is cached, so the label and the update still go out.
        CommonUtils.setGenderText(gender, clickListener.activity.sexText);
        ((ProfileModel) clickListener.activity.getPresenter())
                .updateProfile(null, null, String.valueOf(gender));
    }
}
