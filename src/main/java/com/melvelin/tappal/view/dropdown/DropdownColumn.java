/*
 * Holds a titled, ordered list of DropdownEntry values and the index of the chosen one. The
 * dropdown listeners read and write that index, and DropdownView renders the entries.
 */
package com.melvelin.tappal.view.dropdown;

import java.util.ArrayList;

public class DropdownColumn {
    private ArrayList<DropdownEntry> entries;
    private int selectedIndex;
    private String title;

    public DropdownColumn(String title){
        this.entries=new ArrayList<>();
        this.title=title;
        // Starting at 0 means getSelectedEntry on a column with no entries throws
        // IndexOutOfBoundsException.
        this.selectedIndex=0;
    }

    public String getTitle(){
        return this.title;
    }

    public DropdownEntry getSelectedEntry(){
        return this.entries.get(this.selectedIndex);
    }

    public int getSelectedIndex(){
        return this.selectedIndex;
    }

    /**
     * No range check is made; a bad index only fails later, when getSelectedEntry runs.
     */
    public void setSelectedIndex(int i){
        this.selectedIndex=i;
    }

    /**
     * Returns the live list, so changes made by callers change this column.
     */
    public ArrayList<DropdownEntry> getEntries(){
        return this.entries;
    }

    public void addEntry(DropdownEntry entry){
        entries.add(entry);
    }
}
