/*
 * BaseAdapter over an ArrayList; subclasses supply getView.
 */
package com.melvelin.tappal.view;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	public ArrayList<T> items = new ArrayList<T>();

	public BaseListAdapter() {
	}

	/**
	 * Copies the elements, so later edits to the argument are not seen, and null empties the list;
	 * callers still call notifyDataSetChanged.
	 */
	public void setItems(ArrayList<T> items) {
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
	}

	public int getCount() {
		return items.size();
	}

	public T getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

}
