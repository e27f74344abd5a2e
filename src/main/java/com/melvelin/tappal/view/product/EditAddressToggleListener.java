/*
 * Flips the default-address state when clicked: the view's tag holds 1 or 2, and the other value
 * goes to setDefaultState.
 */
package com.melvelin.tappal.view.product;

import android.view.View;

/**
 * 编辑地址默认元素更新监听器
 */
class EditAddressToggleListener implements
        View.OnClickListener {
    final EditAddressActivity activity;

    EditAddressToggleListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 1 与 2 之间切换
        int onoff =
                ((int) v.getTag()) == 1
                        ? 2
                                : 1;
        activity.setDefaultState(onoff);
    }
}
