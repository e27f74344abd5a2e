/*
 * Sends an append request for a brand and good through one reusable request object, and exposes
 * its Append result, which callers can also replace through setAppend.
 */
package com.melvelin.tappal.model;

import android.os.Parcelable;

import com.melvelin.tappal.data.view.Append;
import com.melvelin.tappal.net.NetData;
import com.melvelin.tappal.net.cmd.ci_brand_append;

public class AppendModel extends JsonModel<NetData<? extends Parcelable>> {
    private ci_brand_append brandAppend = new ci_brand_append();

    public AppendModel() {
        addData(brandAppend);
    }

    /**
     * Parameters are added before load(true), so the started request sees this brand and good.
     */
    public void submitAppend(String brand_id, String good_id) {
        brandAppend.addParams(brand_id, good_id);
        brandAppend.load(true);
    }

    public Append getAppend() {
        return brandAppend.getAppend();
    }

    /**
     * The value is stored on the request object, which is the same object getAppend reads from.
     */
    public void setAppend(Append append) {
        brandAppend.setAppend(append);
    }
}
