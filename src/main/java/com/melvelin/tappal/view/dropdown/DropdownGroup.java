/*
 * Holds the columns behind one tab and the index of the chosen column. A group with more than one
 * column is shown in two panes: column titles on the left and the chosen column's entries on the
 * right.
 */
package com.melvelin.tappal.view.dropdown;

import com.melvelin.tappal.R;

import java.util.ArrayList;

public class DropdownGroup {
    private ArrayList<DropdownColumn> columns;
    private int selectedIndex;

    public boolean hasMultipleColumns(){
        return columns.size()>1;
    }

    /**
     * Picks the list background if any column has at least as many entries as there are columns,
     * otherwise white. With 3 columns holding 1, 2 and 3 entries, the third gives 3>=3, so the
     * list background is used. Counts of 1, 1 and 2 give white. On any exception the list
     * background is returned.
     */
    public int getBackgroundRes(){
        try {
            for(DropdownColumn column : columns){
                if(column.getEntries().size()>=this.columns.size()){
                    return R.drawable.tp_product_top_list_bg;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return R.drawable.tp_product_top_list_bg;
        }
        return R.drawable.white;
    }

    public DropdownGroup(){
        columns=new ArrayList<>();
    }

    public void addColumn(DropdownColumn column){
        columns.add(column);
    }

    public ArrayList<DropdownColumn> getColumns(){
        return this.columns;
    }

    /**
     * The index starts at 0, so calling this on a group with no columns throws
     * IndexOutOfBoundsException.
     */
    public DropdownColumn getSelectedColumn(){
        return this.columns.get(this.selectedIndex);
    }

    public int getSelectedIndex(){
        return this.selectedIndex;
    }

    public void setSelectedIndex(int i){
        this.selectedIndex=i;
    }
}
