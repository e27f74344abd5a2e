/*
 * Binds a list of Brand items to rows that show a logo, a name and an optional index bar, and
 * finds the first row of each run of equal index chars. getView shows the bar only on the first
 * row of a run by comparing each row's index char with the row above it. getPositionForSection
 * counts runs in the same way. Both therefore expect the items to be ordered so that equal index
 * chars sit next to each other.
 */
package com.melvelin.tappal.view.brand;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.data.view.Brand;
import com.melvelin.tappal.imageloader.ImageWorker;
import com.melvelin.tappal.view.BaseListAdapter;

public class BrandAdapter extends BaseListAdapter<Brand> implements SectionIndexer {

    /**
     * Used for every row inflation, so it must be non-null before the first getView call.
     */
    private LayoutInflater inflater;
    public BrandAdapter(LayoutInflater inflater){
        this.inflater = inflater;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Rows are recycled. A view is inflated and its children cached in a ViewHolder only when
        // no old view is passed in; otherwise the holder is read back from the view's tag.
        if(view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.tp_brand_list_item, null);

            holder.indexBar = (TextView)view.findViewById(R.id.tp_index_bar);
            holder.logo = (ImageView)view.findViewById(R.id.tp_brand_logo);
            holder.nameView = (TextView)view.findViewById(R.id.tp_brand_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        Brand brand = getItem(i);
        // Row 0 always shows the bar. Later rows show it only when their index char differs from
        // the row above, so A, A, B shows bars on rows 0 and 2. Visibility is set on every branch
        // so a recycled row never keeps a bar from its earlier use.
        if(i == 0){
            holder.indexBar.setVisibility(View.VISIBLE);
            holder.indexBar.setText(brand.getIndexLabel());
        } else{
            Brand previousBrand = getItem(i-1);
            if(previousBrand.getIndexChar() == brand.getIndexChar()){
                holder.indexBar.setVisibility(View.GONE);
            } else {
                holder.indexBar.setVisibility(View.VISIBLE);
                holder.indexBar.setText(brand.getIndexLabel());
            }
        }

        holder.nameView.setText(brand.getName());
        // Logo loading into the ImageView is handed to the shared ImageWorker instance.
        ImageWorker.getInstance().display(brand.getLogo(), holder.logo);

        return view;
    }

    /**
     * Section i is the i-th run of equal index chars, and the run's first row is returned. For A,
     * A, B, C: section 1 gives 2, and section 2 gives 3. A section past the last run, or no items,
     * gives -1. Otherwise section 0 gives 0.
     */
    @Override
    public int getPositionForSection(int i) {
        if(items == null || items.isEmpty()) return -1;
        int position = 0;
        if(i == 0){
            return position;
        }
        int index = 0;
        Brand brand = getItem(index);
        char previousIndexChar = brand.getIndexChar();
        char charIndex;
        // The loop starts at row 1 because row 0 always opens section 0. The index value counts
        // the runs seen so far and rises each time the char changes, and j is returned at the
        // change that starts the requested run.
        for(int j = index+1; j<items.size(); j++){
            brand = getItem(j);
            charIndex = brand.getIndexChar();
            if(charIndex != previousIndexChar){
                index++;
                previousIndexChar = charIndex;
                if(i == index){
                    return j;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    /**
     * Caches the three child views found once per inflated row, so reused rows skip the
     * findViewById lookups.
     */
    static class ViewHolder{
        TextView indexBar;
        ImageView logo;
        TextView nameView;
    }
}
