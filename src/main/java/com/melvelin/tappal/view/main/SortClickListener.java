/*
 * Opens the product list in recommend mode when the header's sort entry is tapped, titled with the
 * tp_main_sort string and passing the "cnt" argument, from the header's activity.
 */
package com.melvelin.tappal.view.main;

import android.view.View;
import android.view.View.OnClickListener;

import com.melvelin.tappal.R;
import com.melvelin.tappal.view.product.ProductActivity;

class SortClickListener implements OnClickListener {
    final MainHeaderView header;

    SortClickListener(MainHeaderView mainHeaderView) {
        super();
        header = mainHeaderView;
    }

    @Override
    public void onClick(View v) {
        ProductActivity.startWithName(header.activity,
                header.activity.getResources().getString(R.string.tp_main_sort),
                ProductActivity.MODE_RECOMMEND, "cnt");
    }
}
