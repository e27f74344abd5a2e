/*
 * Applies a tapped entry. It stores the entry's index in the current column, writes the short name
 * onto the matching tab, closes the panel and passes the entry to the view's listener.
 */
package com.melvelin.tappal.view.dropdown;

import android.view.View;

class DropdownEntryClickListener implements View.OnClickListener {
    final DropdownView owner;

    DropdownEntryClickListener(DropdownView owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        //select the clicked entry, close the dropdown and trigger the subscribed listener
        try {
            // The tag is the entry index that populateEntries set on the name view.
            int index=(Integer)v.getTag();

            DropdownColumn column = owner.groups.getSelectedGroup().getSelectedColumn();
            column.setSelectedIndex(index);
            DropdownEntry selectedEntry = column.getSelectedEntry();

            // Only group positions 1 and 2 relabel their tab here; the first tab keeps its text.
            if(owner.groups.getSelectedPosition()==1)
                owner.secondButton.setText(selectedEntry.getShortName());
            else if(owner.groups.getSelectedPosition()==2)
                owner.thirdButton.setText(selectedEntry.getShortName());

            // The panel is closed before the callback, so the listener sees it already hidden.
            owner.hide();
            // A null listener is allowed; the selection is then only stored.
            if(owner.listener!=null)
                owner.listener.onEntrySelected(selectedEntry);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
