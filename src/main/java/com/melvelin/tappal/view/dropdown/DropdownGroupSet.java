/*
 * A fixed-size array of groups, one slot per tab, plus the position of the open tab. Slots start
 * null. setGroup fills them, clearGroups empties them, and hasEmptyGroup reports whether any slot
 * is still null.
 */
package com.melvelin.tappal.view.dropdown;

public class DropdownGroupSet {
    private int selectedPosition;
    private DropdownGroup[] groups=null;

    /**
     * The count fixes the slot number for good; nothing resizes the array later.
     */
    public DropdownGroupSet(int count){
        groups=new DropdownGroup[count];
    }

    public void clearGroups(){
        for(int i=0;i<groups.length;i++){
            groups[i]=null;
        }
    }

    public int getSelectedPosition(){
        return this.selectedPosition;
    }

    public void setSelectedPosition(int i){
        selectedPosition=i;
    }

    /**
     * The position starts at 0. An unfilled slot returns null, and a position outside the array
     * throws ArrayIndexOutOfBoundsException.
     */
    public DropdownGroup getSelectedGroup(){
        return groups[selectedPosition];
    }

    public DropdownGroup getGroup(int i){
        return groups[i];
    }

    public void setGroup(int i, DropdownGroup group){
        groups[i]=group;
    }

    public boolean hasEmptyGroup(){
        boolean hasEmpty=false;
        for(int i=0;i<groups.length;i++){
            if(groups[i]==null){
                hasEmpty=true;
                break;
            }
        }
        return hasEmpty;
    }

    public int getGroupCount(){
        return groups.length;
    }
}
