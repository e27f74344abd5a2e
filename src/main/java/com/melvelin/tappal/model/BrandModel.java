/*
 * Loads the brand list through a single reusable request registered with the base class, and
 * getBrandList hands back the BrandList that request currently holds.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.BrandList;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_brand_list;

public class BrandModel extends JsonModel<NetData<? extends Parcelable>> {
    private ci_brand_list brandList = new ci_brand_list();

    public BrandModel() {
        addData(brandList);
    }

    public void loadBrands() {
        brandList.addParams();
        brandList.load(true);
    }

    public BrandList getBrandList() {
        return brandList.getBrandList();
    }
}
