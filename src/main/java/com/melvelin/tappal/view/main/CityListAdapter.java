/*
 * Shows city names with a letter header at the start of each run of consecutive cities that share
 * a first letter. It also maps section numbers to list positions for the SectionIndexer
 * fast-scroll. Headers and section numbers both come from comparing each city's first letter with
 * the one before it, so they only make sense when cities with the same letter are adjacent.
 */
package com.melvelin.tappal.view.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.City;
import com.melvelin.tappal.view.BaseListAdapter;

public class CityListAdapter extends BaseListAdapter<City> implements SectionIndexer {

    private LayoutInflater inflater;

    public CityListAdapter(LayoutInflater inflater) {
        super();
        this.inflater = inflater;
    }

    static class CityViewHolder {
        TextView indexText;
        TextView nameText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CityViewHolder();
            convertView = inflater.inflate(R.layout.tp_city_list_item, null);
            viewHolder.indexText = (TextView) convertView.findViewById(R.id.tp_index_bar);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tp_brand_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CityViewHolder) convertView.getTag();
        }
        City viewData = getItem(position);
        // The first row always shows its letter header.
        if (position == 0) {
            viewHolder.indexText.setVisibility(View.VISIBLE);
            viewHolder.indexText.setText("" + viewData.getFirstLetter());
        } else {
            City preData = getItem(position - 1);
            // The header is shown only where the letter changes. Both visibility branches are set
            // because the view may be reused from another position.
            if (preData.getFirstLetter() == viewData.getFirstLetter()) {
                viewHolder.indexText.setVisibility(View.GONE);
            } else {
                viewHolder.indexText.setVisibility(View.VISIBLE);
                viewHolder.indexText.setText("" + viewData.getFirstLetter());
            }
        }
        viewHolder.nameText.setText(viewData.getName());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // When the list is null, the method returns -1.
        if (super.items != null) {
            if (sectionIndex == 0) {
                return 0;
            }
            // The method counts letter changes from the top, and section n starts where the nth
            // change happens. For example, with letters A,A,B,C,C, section 0 is position 0,
            // section 1 is position 2, section 2 is position 3, and section 3 is not found.
            int index = 0;
            char preChar = getItem(0).getFirstLetter();
            for (int i = 1; i < super.items.size(); i++) {
                char curChar = getItem(i).getFirstLetter();
                if (curChar != preChar) {
                    preChar = curChar;
                    index++;
                    if (sectionIndex == index) {
                        return i;
                    }
                }
            }
        }
        // -1 is returned when the section number is beyond the number of letter runs.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

}
