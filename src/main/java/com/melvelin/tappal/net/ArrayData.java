/*
 * Wraps one growable list and lets it travel in an Android Parcel. writeToParcel writes the list,
 * the Parcel constructor reads it back into the empty list, and CREATOR builds instances through
 * ArrayDataCreator. Every mutator works on that single backing list, and getItems returns the same
 * list object rather than a copy.
 */
package com.melvelin.tappal.net;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ArrayData<E> implements Parcelable {
    private ArrayList<E> items = new ArrayList<E>();

    public void addAll(ArrayList<E> list) {
        this.items.addAll(list);
    }

    public void add(E item) {
        this.items.add(item);
    }

    public void removeItem(E item) {
        // Removes only the first element equal to item and does nothing if none matches.
        this.items.remove(item);
    }

    public void removeAt(int position) {
        // Later items shift down by one, and an index outside 0..size-1 throws
        // IndexOutOfBoundsException.
        this.items.remove(position);
    }

    public void clear() {
        this.items.clear();
    }

    public int size() {
        return this.items.size();
    }

    public ArrayList<E> getItems() {
        return this.items;
    }

    public void sort(Comparator<E> c) {
        Collections.sort(this.items, c);
    }

    public int describeContents() {
        return 0;
    }

    public ArrayData() {
    }

    public ArrayData(Parcel parcel) {
        parcel.readList(items, ArrayData.class.getClassLoader());
    }

    public void writeToParcel(Parcel outParcel, int flags) {
        outParcel.writeList(items);
    }

    public static final Parcelable.Creator<ArrayData<Parcelable>> CREATOR = new ArrayDataCreator();
}
