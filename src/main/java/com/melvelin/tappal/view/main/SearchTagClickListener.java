/*
 * Opens the filtered product list for a tapped tag. It reads the tag name from the view's tag and
 * passes it as the fourth argument of startForResult for search type 1, or the fifth for type 2;
 * any other type does nothing.
 */
package com.melvelin.tappal.view.main;

import android.view.View;

import com.melvelin.tappal.R;
import com.melvelin.tappal.model.TappalSearchModel;
import com.melvelin.tappal.view.product.ProductActivity;

class SearchTagClickListener implements View.OnClickListener {

    final SearchTabFragment fragment;

    SearchTagClickListener(SearchTabFragment searchTabFragment) {
        fragment = searchTabFragment;
    }

    @Override
    public void onClick(View v) {
        // The cast depends on TagAdapter storing the tag's name string as the title view's tag.
        String tag = (String) v.getTag();
        if (((TappalSearchModel) fragment.getPresenter()).getSearchType() == 2) {
            ProductActivity.startForResult(fragment.getActivity(),
                    fragment.getString(R.string.tp_filter_list_title), "", "", tag, 0);
        } else if (((TappalSearchModel) fragment.getPresenter()).getSearchType() == 1) {
            ProductActivity.startForResult(fragment.getActivity(),
                    fragment.getString(R.string.tp_filter_list_title), "", tag, "", 0);
        }
    }
}
