/*
 * A listener that ignores every click. DropdownView sets it on the root overlay so the overlay
 * takes taps without acting on them.
 */
package com.melvelin.tappal.view.dropdown;

import android.view.View;

class DropdownNoopClickListener implements View.OnClickListener {

    final DropdownView owner;

    DropdownNoopClickListener(DropdownView owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View v) {
        //Do nothing
    }
}
