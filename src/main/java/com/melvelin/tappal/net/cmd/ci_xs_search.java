/*
 * Runs a paged product search whose results live in one reused ProductList. Each response is
 * passed to fillFromJson on that list, and the p parameter is the list's current page key. With
 * clear true, the list is emptied before the key is read.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.ProductList;
import com.melvelin.tappal.net.NetData;

import org.json.JSONObject;

/**
 * 搜索接口
 * 
 */
public class ci_xs_search extends NetData<ProductList> {
	
	private ProductList productList = new ProductList();
	
	public ci_xs_search() {
		super(MODE_KEEP, 13, "ci_xs_search.php");
	}
	
	/**  
	* @param clear       是否清空已有结果
	* @param searchName  搜索关键字
	* @param sort  		  排序方式
	*/
	public void addSearchParams(boolean clear, String searchName, String sort) {
		if(clear) {
			// The clear must come before getPageKey, so a new search takes its key from the
			// emptied list.
			productList.clearProducts();
		}
		
		// 参数
		addParam("p", productList.getPageKey());
		addParam("r", String.valueOf(20));
		addParam("sort", sort);
		addParam("search_name", searchName);
		addParam("city_code", AppPreferences.getInstance().getCityCode());
	}
	
	@Override
	protected void onData(JSONObject jo) {
		super.onData(jo);
		productList.fillFromJson(jo);
		setData(productList);
	}

	public ProductList getProductList() {
		return productList;
	}
}
