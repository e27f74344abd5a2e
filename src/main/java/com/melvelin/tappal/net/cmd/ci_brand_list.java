/*
 * Fetches the brand list for the stored city, parses the nested "brand_list" object into a
 * BrandList, and picks out the first pinned brands for a top row.
 */
package com.melvelin.tappal.net.cmd;

import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.Brand;
import com.melvelin.tappal.data.view.BrandList;
import com.melvelin.tappal.net.NetData;

import java.util.ArrayList;

import org.json.JSONObject;

public class ci_brand_list extends NetData<BrandList>{
	
	private BrandList brandList;
	
	
	public ci_brand_list() {
		super(MODE_REPEAT, 101, "ci_brand_list.php");
	}
	
	public void addParams() {
		addParam("city_code",AppPreferences.getInstance().getCityCode());
		addParam("ver", "711");
	}
	
	@Override
	protected void onData(JSONObject data) {
		// super.onData is not called; only "brand_list" is read from the payload.
		brandList = new BrandList(data.optJSONObject("brand_list"));
		setData(brandList);
	}

	public BrandList getBrandList() {
		return brandList;
	}
	
	/**
	 * 获取置顶品牌
	 */
	public ArrayList<Brand> getTopBrands() {
		ArrayList<Brand> brands = new ArrayList<>();
		int count = 0;
		// brandList is assigned only in onData, so call this after a response.
		for (Brand brand : brandList.getBrands()) {
			if (brand.getIndexChar() == '0') {
				brands.add(brand);
				++count;
				// Pinned brands carry index char '0'; with 10 pinned brands, only the first 7 in
				// list order are returned.
				if (count >= 7 ) {
					break;
				}
			}
		}
		return brands;
	}

}
