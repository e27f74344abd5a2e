/*
 * Handles a tap on a column title in the left pane. It moves the highlight from the old title to
 * the tapped one, records the new column index in the current group, and has the view redraw the
 * right pane's entries.
 */
package com.melvelin.tappal.view.dropdown;

import android.view.View;

class DropdownColumnClickListener implements View.OnClickListener {
    final DropdownView owner;

    DropdownColumnClickListener(DropdownView owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        try {
            //highlight the selected item
            int index=(Integer)v.getTag();
            // Tapping the column that is already selected does nothing.
            if(index!=owner.groups.getSelectedGroup().getSelectedIndex()){
                // The child position equals the column index because populateColumns adds titles
                // in column order.
                View item = owner.leftContent.getChildAt(owner.groups.getSelectedGroup().getSelectedIndex());
                if(item!=null)
                    item.setSelected(false);
                // This must run before getSelectedColumn so that the lookup returns the tapped
                // column.
                owner.groups.getSelectedGroup().setSelectedIndex(index);
                DropdownColumn selectedColumn = owner.groups.getSelectedGroup().getSelectedColumn();
                v.setSelected(true);
                owner.populateEntries(selectedColumn);
            }
        } catch (Exception e) {
            // Any failure, such as a missing tag, is printed and the tap is dropped.
            e.printStackTrace();
        }

    }
}
