/*
 * Fetches a product's detail for a given city, sending the token, the id and the device width; the
 * response becomes a ProductDetail. setSelected later edits the favorite id on that cached detail.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.ProductDetail;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_product_detail extends NetData<ProductDetail> {
    private ProductDetail productDetail;

    public ci_product_detail() {
        super(MODE_ONCE, 49, "ci_product_detail.php");
    }

    public void addParams(String productId, String cityCode) {
        addParam("ver", "711");
        addParam("token", AppPreferences.getInstance().getToken());
        addParam("city_code", cityCode);
        addParam("id", productId);
        addParam("devicewidth", String.valueOf(AppPreferences.getInstance().getSuitableWidth()));
    }

    @Override
    protected void onData(JSONObject data) {
        super.onData(data);
        // Each response replaces the previous detail object.
        productDetail = new ProductDetail(data);
        setData(productDetail);
    }

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    public void setSelected(int favoriteId) {
        // Ignored before the first response, while productDetail is still null.
        if (productDetail != null) {
            productDetail.setFavoriteId(favoriteId);
        }
    }

}
