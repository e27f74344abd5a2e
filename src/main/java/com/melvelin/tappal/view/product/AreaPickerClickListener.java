/*
 * When a row is clicked, this copies the names from the presenter's area list into a string array
 * and shows them in a list dialog under the area title. The tapped row is handled by an
 * AreaSelectListener, which gets this listener so it can reach the same activity.
 */
package com.melvelin.tappal.view.product;

import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.model.EditAddressModel;
import com.melvelin.tappal.view.AlertDialogFragment;

/**
 * 编辑地址选择项点击监听器
 */
class AreaPickerClickListener implements
        View.OnClickListener {
    /**
     * AreaSelectListener reads this field through its reference to this listener.
     */
    final EditAddressActivity activity;

    AreaPickerClickListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If the area list is null, the click does nothing and no dialog opens.
        if (((EditAddressModel) activity.getPresenter()).getAreaList() != null) {
            final String[] array =
                    new String[((EditAddressModel) activity.getPresenter()).getAreaList().size()];
            int count = ((EditAddressModel) activity.getPresenter()).getAreaList().size();
            for (int index = 0; index < count; ++index) {
                array[index] =
                        ((EditAddressModel) activity.getPresenter()).getAreaList().getName(index);
            }
            AlertDialogFragment dialog =
                    AlertDialogFragment.newListInstance(activity.getString(R.string.tp_address_area_title),
                            array, new AreaSelectListener(this));
            dialog.show(activity.getSupportFragmentManager(), "address_edit");
        }
    }
}
