/*
 * Handles a choice in the area list dialog: it dismisses the dialog, then looks up the name at the
 * tapped index and passes it to the activity's setArea.
 */
package com.melvelin.tappal.view.product;

import android.content.DialogInterface;

import com.melvelin.tappal.model.EditAddressModel;

/**
 * 编辑地址选择项更新监听器
 */
class AreaSelectListener
        implements DialogInterface.OnClickListener {
    final AreaPickerClickListener areaPickerListener;

    AreaSelectListener(AreaPickerClickListener areaPickerListener) {
        this.areaPickerListener = areaPickerListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The list is read again from the presenter, so the index is matched against whatever list
        // the presenter holds when the tap arrives.
        if (((EditAddressModel) areaPickerListener.activity.getPresenter()).getAreaList() != null) {
            String area =
                ((EditAddressModel) areaPickerListener.activity.getPresenter()).getAreaList()
                            .getName(which);
            areaPickerListener.activity.setArea(area);
        }
    }
}
