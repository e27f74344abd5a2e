/*
 * Pages through a brand's products with sort and optional taste, scene and price filters. One
 * ProductList lives for the command's lifetime; each response goes to its fillFromJson, and the
 * next page key is read from the same list.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.view.ProductList;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_product_list extends NetData<ProductList> {
    private ProductList productList;

    public ci_product_list() {
        super(MODE_KEEP, 11, "ci_product_list.php");
        productList = new ProductList();
    }

    public ProductList getProductList() {
        return productList;
    }

    public void addParams(boolean reset, String brandId, String sort,
            String city_code) {
        // Brand-only form: taste, scene and price are sent as empty strings.
        addParams(reset, brandId, sort, "", "", "", city_code);
    }

    public void addParams(boolean reset, String brandId, String sort,
            String taste, String scene, String price, String cityCode) {
        // Reset clears the products before getPageKey is read, so the request is built from the
        // cleared list.
        if (reset)
            productList.clearProducts();
        addParam("city_code", cityCode);
        addParam("ver", "711");
        addParam("p", productList.getPageKey());
        addParam("brand_id", brandId);
        addParam("category_taste", taste);
        addParam("category_scene", scene);
        addParam("sort", sort);
        addParam("price", price);
    }

    @Override
    protected void onData(JSONObject data) {
        super.onData(data);
        productList.fillFromJson(data);
        setData(productList);
    }

}
