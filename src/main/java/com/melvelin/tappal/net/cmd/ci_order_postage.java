/*
 * Quotes postage for a product to a delivery address, making sure the address begins with the
 * stored city title; the postage figure is kept as a float.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.net.EmptyData;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_order_postage extends NetData<EmptyData>{
    private float postage;

    public ci_order_postage() {
        super(MODE_ONCE, 120, "ci_order_postage.php");
    }


    public void addParams(String productId,String derliver_addr){
        addParam("ver", "711");
        addParam("product_id", productId);
        String cityTitle = AppPreferences.getInstance().getCityTitle();
        // With city title "Beijing" and address "Road 5", the server receives "BeijingRoad 5",
        // with no separator; an address already starting with "Beijing" is sent unchanged.
        if(!derliver_addr.startsWith(cityTitle))
            derliver_addr = cityTitle+derliver_addr;
        addParam("receiver_address",derliver_addr);
    }


    @Override
    protected void onData(JSONObject data) {
        super.onData(data);
        // A missing "postage" gives 0.
        postage = (float)data.optDouble("postage", 0);
    }

    public float getPostage() {
        return postage;
    }
}
