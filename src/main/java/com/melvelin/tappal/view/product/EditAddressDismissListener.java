/*
 * Button handler whose only action is to dismiss its dialog, leaving the address edit screen as it
 * was.
 */
package com.melvelin.tappal.view.product;

import android.content.DialogInterface;

/**
 * 编辑地址对话框关闭监听器
 */
class EditAddressDismissListener
        implements DialogInterface.OnClickListener {
    final EditAddressActivity activity;

    EditAddressDismissListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
