/*
 * Immutable value for one selectable dropdown choice, made of a code, a name, a count, a
 * description and a short name. DropdownView lists the name and count, and puts the short name on
 * a tab button.
 */
package com.melvelin.tappal.view.dropdown;

public class DropdownEntry {
    private String name;
    /**
     * DropdownView shows this number only when it is zero or more; a negative count shows as
     * blank.
     */
    private int count;
    private String code;
    private String description;
    private String shortName;

    /**
     * With no short name given, the full name is used for tab labels.
     */
    public DropdownEntry(String code, String name, int count, String description){
        this.code=code;
        this.name=name;
        this.count=count;
        this.description=description;
        this.shortName=name;
    }

    public DropdownEntry(String code, String name, int count, String description, String shortName){
        this.code=code;
        this.name=name;
        this.count=count;
        this.description=description;
        this.shortName=shortName;
    }

    public String getDescription(){
        return this.description;
    }

    public String getCode(){
        return this.code;
    }

    public String getName(){
        return this.name;
    }

    public int getCount(){
        return this.count;
    }

    public String getShortName(){
        return shortName;
    }
}
