/*
 * Lists tag names in single-text rows and puts the click handling on each title view, not on the
 * row. Each title carries its tag's name as its view tag, and all titles share the one listener
 * supplied by the caller.
 */
package com.melvelin.tappal.view.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Tag;
import com.melvelin.tappal.view.BaseListAdapter;

public class TagAdapter extends BaseListAdapter<Tag> {

    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    public TagAdapter(LayoutInflater inflater, View.OnClickListener clickListener) {
        super();
        this.inflater = inflater;
        this.clickListener = clickListener;
    }

    static class TagViewHolder {
        TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tp_search_tab_item, null);
            viewHolder = new TagViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tp_brand_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TagViewHolder) convertView.getTag();
        }
        Tag data = getItem(position);
        viewHolder.title.setText(data.getName());
        // SearchTagClickListener reads this name string back from the tapped view, so the view tag
        // must stay a String.
        viewHolder.title.setTag(data.getName());
        // The listener and the tag are set again on every bind because a reused view may have been
        // bound to another tag.
        viewHolder.title.setOnClickListener(clickListener);
        return convertView;
    }

}
