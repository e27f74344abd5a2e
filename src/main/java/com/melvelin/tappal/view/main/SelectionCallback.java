/*
 * Callback taking a position and a selection flag and returning a boolean.
 */
package com.melvelin.tappal.view.main;

public interface SelectionCallback {

    public boolean accept(int position, boolean isSelected);

}
