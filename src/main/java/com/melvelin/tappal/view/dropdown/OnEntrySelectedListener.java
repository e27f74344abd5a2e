/*
 * Callback that DropdownView calls with the chosen entry after an entry tap has closed the panel.
 */
package com.melvelin.tappal.view.dropdown;

public interface OnEntrySelectedListener {
    void onEntrySelected(DropdownEntry selectedEntry);
}
