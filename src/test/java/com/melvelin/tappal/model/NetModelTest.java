package com.melvelin.tappal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.AppPreferences;
import com.melvelin.tappal.data.view.ProductList;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/** The request rules the jobs rest on: paging, reply codes and errors, model registration. */
public class NetModelTest extends ServerTest {
	private final List<Object> updates = new ArrayList<Object>();
	private final Observer observer = new Observer() {
		@Override
		public void update(Observable o, Object arg) {
			updates.add(arg);
		}
	};

	private void awaitUpdate(final Object value) throws Exception {
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return updates.contains(value);
			}
		});
	}

	private void awaitError() throws Exception {
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Object o : updates) {
					if (o instanceof String) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void productPagesFollowPageKeyAndHasNextPage() throws Exception {
		ProductModel model = new ProductModel();
		model.attach(observer);
		model.loadProductList(true, "", "", "010").load(true);
		awaitUpdate(11);
		ProductList list = model.getProductList();
		assertEquals(5, list.getProducts().size());
		assertTrue(list.hasNextPage());
		assertEquals("", server.lastRequest("ci_product_list").get("p"));

		updates.clear();
		model.loadProductList(false, "", "", "010").load(false);
		awaitUpdate(11);
		assertEquals("1", server.lastRequest("ci_product_list").get("p"));
		assertEquals(8, list.getProducts().size());
		assertFalse(list.hasNextPage());

		updates.clear();
		model.loadProductList(true, "", "", "010").load(true);
		awaitUpdate(11);
		assertEquals(5, list.getProducts().size());
	}

	@Test
	public void loginOfNewPhoneAnswers15AndFailureGivesErrorText() throws Exception {
		LoginModel login = new LoginModel();
		login.attach(observer);
		login.login("13900000002");
		awaitUpdate(15);
		assertFalse(updates.contains(14));

		AppPreferences.getInstance().setToken("seedtoken1");
		updates.clear();
		UserCouponModel coupons = new UserCouponModel();
		coupons.attach(observer);
		coupons.addCoupon("TPOLD20");
		awaitError();
		assertFalse(updates.contains(44));
		assertFalse(((String) updates.get(0)).isEmpty());
	}

	@Test
	public void couponReloadReplacesTheList() throws Exception {
		AppPreferences.getInstance().setToken("seedtoken1");
		UserCouponModel model = new UserCouponModel();
		model.attach(observer);
		for (int i = 0; i < 2; i++) {
			updates.clear();
			model.loadCoupons(true);
			awaitUpdate(43);
			assertEquals(1, model.getCouponList().getCoupons().size());
		}
	}

	@Test
	public void moreModelAnswersTheVersionCheck() throws Exception {
		MoreModel model = new MoreModel();
		model.attach(observer);
		model.loadVersion();
		awaitUpdate(10);
		assertEquals(700, model.getVersionCode());

		model.detach(observer);
		updates.clear();
		model.loadVersion();
		settle();
		assertTrue(updates.isEmpty());
	}
}
