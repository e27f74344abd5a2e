/*
 * Pages through a flagged product list, such as new, discounted, recommended or next-day items,
 * filtered by sort, taste, scene and price for the stored city. One ProductList is kept across
 * calls, and refresh clears its products.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.ProductList;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

public class ci_product_recommend_list extends NetData<ProductList>{
	private ProductList productList;

    public static final String CNT = "cnt";
    public static final String NEW = "new";
    public static final String DISCOUNT = "discount";
    public static final String RECOMMEND = "recommend";
    public static final String NEXT_DAY_DELIVERY = "next_day_delivery";

	public ci_product_recommend_list() {
		super(MODE_KEEP, 103, "ci_product_recommend_list.php");
		productList = new ProductList();
	}

	// flag: "new":新品,"discount":打折,"recommend":推荐,"next_day_delivery":次日达
	public void addParams(boolean refresh, String flag, String sort, int lessCount, String taste, String scene, String price ) {
		// Clearing must come before getPageKey below, so that the page key is read from the
		// cleared list.
		if(refresh)
			productList.clearProducts();

		addParam("type", flag);
		// The width is appended to an empty string to send it as text.
		addParam("devicewidth", ""+AppPreferences.getInstance().getSuitableWidth());
		addParam("sort", sort);
		addParam("type", flag);
		addParam("p", productList.getPageKey());
		addParam("category_taste", taste);
		addParam("category_scene", scene);
		addParam("price", price);
		addParam("city_code", AppPreferences.getInstance().getCityCode()); // 当前城市ID
	}

	@Override
	protected void onData(JSONObject data) {
		super.onData(data);
		productList.fillFromJson(data);
		setData(productList);
	}

	public ProductList getProductList() {
		return productList;
	}

}
