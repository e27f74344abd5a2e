/*
 * Fetches product tags for filtering through one reusable request, and getProductTag returns the
 * ProductTag that request currently holds; observers are attached through the base class.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.ProductTag;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_product_tag;

public class FilterModel extends JsonModel<NetData<? extends Parcelable>> {
    private ci_product_tag productTag = new ci_product_tag();
    public FilterModel() {
        addData(productTag);
    }

    /**
     * addParams is called before load(true).
     */
    public void loadTags() {
        productTag.addParams();
        productTag.load(true);
    }

    public ProductTag getProductTag() {
        return productTag.getProductTag();
    }
}
