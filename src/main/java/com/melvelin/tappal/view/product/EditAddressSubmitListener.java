/*
 * Passes a click on the address submit button to the activity's save method, which does the actual
 * work.
 */
package com.melvelin.tappal.view.product;

import android.view.View;

/**
 * 编辑地址提交按钮点击监听器
 */
class EditAddressSubmitListener
        implements View.OnClickListener {
    final EditAddressActivity activity;

    EditAddressSubmitListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.save();
    }
}
