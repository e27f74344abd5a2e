/*
 * Drives NearModel, NearDetailModel and PriceListModel against the shop server at fixed
 * coordinates. It records the integer codes each model notifies and waits for the one a load
 * should end with. The server's recorded requests and tables are read back to check what the
 * models sent, not only what they hold.
 */
package com.melvelin.tappal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.StoreDetail;
import com.melvelin.tappal.data.view.StoreList;
import com.melvelin.tappal.data.view.StoreProduct;
import com.melvelin.tappal.view.dropdown.DropdownColumn;
import com.melvelin.tappal.view.dropdown.DropdownEntry;
import com.melvelin.tappal.view.dropdown.DropdownGroupSet;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/** The store models against the shop server, at 国贸 in Beijing. */
public class StoreModelTest extends ServerTest {
	private static final String LAT = "39.9087";
	private static final String LON = "116.4599";

	/**
	 * Collects every notification argument; clear it before a load whose code was already seen, or
	 * the wait returns at once.
	 */
	private final List<Object> updates = new ArrayList<Object>();
	private final Observer observer = new Observer() {
		@Override
		public void update(Observable o, Object arg) {
			updates.add(arg);
		}
	};

	private void awaitCode(final int code) throws Exception {
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return updates.contains(code);
			}
		});
	}

	private ArrayList<String> storeIds(StoreList list) {
		ArrayList<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getStores().size(); i++) {
			ids.add(list.getStores().get(i).getId());
		}
		return ids;
	}

	@Test
	public void nearbyListFollowsSectionBrandAndSortTabs() throws Exception {
		AppPreferences.getInstance().setCityCode("010");
		NearModel model = new NearModel();
		model.attach(observer);
		// Paused, the replies are held; resume re-attaches and replays them (both are MODE_REPEAT).
		model.pause(observer);
		model.loadSections("1", LAT, LON);
		settle();
		assertTrue(updates.isEmpty());
		model.resume(observer);
		awaitCode(111);
		awaitCode(112);

		// No wait follows these calls, so loadTab fills the tab cache synchronously from the
		// sections already loaded.
		for (int tab = 0; tab < 3; tab++) {
			model.loadTab(tab);
		}
		DropdownGroupSet tabs = model.getTabCache();
		assertNotNull(tabs);
		// Group 0's second column holds districts; its entry 1, 朝阳区, has code 朝阳区 and two stores.
		DropdownColumn areas = tabs.getGroup(0).getColumns().get(1);
		DropdownEntry chaoyang = areas.getEntries().get(1);
		assertEquals("朝阳区", chaoyang.getCode());
		assertEquals("section_id", chaoyang.getDescription());
		assertEquals(2, chaoyang.getCount());
		// Group 1's first column lists brands; entry 2 has code 2 and one store.
		DropdownEntry berry = tabs.getGroup(1).getColumns().get(0).getEntries().get(2);
		assertEquals("2", berry.getCode());
		assertEquals("brand_id", berry.getDescription());
		assertEquals(1, berry.getCount());
		assertEquals("1", tabs.getGroup(2).getColumns().get(0).getEntries().get(0).getCode());

		// loadStoreList maps by position onto type, section_id, brand_id and sort.
		updates.clear();
		// Empty type and brand, section 朝阳区 and sort 1 give stores 201 and 203 and no further
		// page.
		model.loadStoreList(true, LAT, LON, "", chaoyang.getCode(), "", "1").load(true);
		awaitCode(110);
		assertEquals("[201, 203]", storeIds(model.getStoreList()).toString());
		assertFalse(model.getStoreList().isHasNextPage());

		updates.clear();
		// Adding brand 2 narrows the list to 203; the server's last ci_store_list request carried
		// brand_id 2 and an empty p.
		model.loadStoreList(true, LAT, LON, "", chaoyang.getCode(), berry.getCode(), "1").load(true);
		awaitCode(110);
		assertEquals("[203]", storeIds(model.getStoreList()).toString());
		assertEquals("2", server.lastRequest("ci_store_list").get("brand_id"));
		assertEquals("", server.lastRequest("ci_store_list").get("p"));
	}

	@Test
	public void storeDetailPriceListAndErrorReport() throws Exception {
		NearDetailModel detailModel = new NearDetailModel();
		detailModel.attach(observer);
		detailModel.loadStore("201");
		awaitCode(113);
		StoreDetail detail = detailModel.getStoreDetail();
		assertEquals("甜心坊国贸店", detail.getStoreName());
		assertEquals("甜心坊", detail.getBrandName());
		assertEquals(1, detail.getCommentNums());
		assertTrue(detail.isHasPriceList());

		PriceListModel priceModel = new PriceListModel();
		priceModel.attach(observer);
		priceModel.loadProducts("201");
		awaitCode(114);
		ArrayList<StoreProduct> products = priceModel.getProducts();
		assertEquals(2, products.size());
		assertEquals("黑森林", products.get(0).getName());
		assertEquals(198.0, products.get(0).getSalesPrice(), 0.001);

		detailModel.reportError("201", "2");
		awaitCode(117);
		// server.reset() empties the table before each test, so this report is row 0.
		JSONObject report = server.table("store_errors").getJSONObject(0);
		assertEquals("201", report.getString("store_id"));
		assertEquals("2", report.getString("error_code"));
		// No login happens in this test, and the error report carries no token key at all.
		assertFalse(server.lastRequest("ci_store_post_error").containsKey("token"));
	}
}
