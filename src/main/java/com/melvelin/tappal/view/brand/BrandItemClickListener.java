/*
 * Opens the product list for a tapped brand. The brand is looked up in the presenter's BrandModel
 * list, and its id, its name and the city code from AppPreferences are passed to ProductActivity
 * in products mode.
 */
package com.melvelin.tappal.view.brand;

import android.view.View;
import android.widget.AdapterView;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Brand;
import com.melvelin.tappal.model.BrandModel;
import com.melvelin.tappal.view.product.ProductActivity;

class BrandItemClickListener implements AdapterView.OnItemClickListener {

    final BrandListFragment fragment;

    BrandItemClickListener(BrandListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row id l, not the position i, indexes the brand list. The guard returns when the
        // presenter or the list is null, or when l is at or past the list size, for example l = 5
        // with 5 brands.
        if(null == fragment.getPresenter() || null == ((BrandModel)fragment.getPresenter()).getBrandList()
                || ((BrandModel)fragment.getPresenter()).getBrandList().getBrands().size() <= l){
            //no data, or the list has changed
            return;
        }
        // The cast to int is safe here because the guard has already bounded l by the list size.
        Brand brand = ((BrandModel)fragment.getPresenter()).getBrandList().getBrands().get((int)l);
        ProductActivity.startWithId(fragment.getActivity(), ProductActivity.MODE_PRODUCTS, brand.getId(), brand.getName(), "", AppPreferences.getInstance().getCityCode());
    }
}
