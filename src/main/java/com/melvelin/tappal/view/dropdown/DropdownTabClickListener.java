/*
 * Toggles the dropdown from a tab button. Tapping the tab that is already open closes the panel;
 * any other tap makes that tab's group current and opens it.
 */
package com.melvelin.tappal.view.dropdown;

import android.view.View;

class DropdownTabClickListener implements View.OnClickListener {
    final DropdownView owner;

    DropdownTabClickListener(DropdownView owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        try {

            // The tag is the group index that populateButtons set on the tab.
            int index = (Integer)v.getTag();
            // Both checks are needed. Tapping the same tab while the panel is hidden reopens it
            // rather than closing it again.
            if(index==owner.groups.getSelectedPosition()&&owner.dropdownPanel.getVisibility()==View.VISIBLE){
                owner.hide();
            }else{
                owner.groups.setSelectedPosition(index);
                owner.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
