/*
 * Handles taps on filter tag views. It reads the Integer tag set by fillTagLayout, picks the group
 * from its thousands, selects that view in the group and submits the filter at once. Taps do
 * nothing until the ProductTag has loaded.
 */
package com.melvelin.tappal.view.brand;

import android.view.View;

import com.melvelin.tappal.model.FilterModel;

class TagClickListener implements View.OnClickListener{

    final FilterActivity activity;

    TagClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(((FilterModel)activity.getPresenter()).getProductTag() != null){
            try{
                // A null or non-Integer tag throws here. The exception is caught and printed
                // below, so the tap is ignored.
                int tagIndex = (Integer)view.getTag();
                // the thousands digit of the tag selects the filter group
                switch (tagIndex/1000){
                    // A quotient outside 0 to 3 matches no case, so nothing is selected or
                    // submitted.
                    case 0:
                        activity.setTagSelected(activity.filterLayout1, tagIndex, false);
                        activity.submitFilter();
                        break;
                    case 1:
                        activity.setTagSelected(activity.filterLayout2, tagIndex, false);
                        activity.submitFilter();
                        break;
                    case 2:
                        activity.setTagSelected(activity.filterLayout3, tagIndex, false);
                        activity.submitFilter();
                        break;
                    case 3:
                        activity.setTagSelected(activity.filterLayout4, tagIndex, false);
                        activity.submitFilter();
                        break;
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
