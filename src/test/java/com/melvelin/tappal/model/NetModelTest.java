/*
 * Runs UserCouponModel against the shop server with a seeded token. It records every value the
 * model notifies observers with and waits until the value 43 appears among them.
 */
package com.melvelin.tappal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.AppPreferences;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * Model rules the coupon job rests on: a reload replaces the list, and a reply that comes while
 * paused arrives on resume.
 */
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

	@Test
	public void couponReloadReplacesTheList() throws Exception {
		AppPreferences.getInstance().setToken("seedtoken1");
		UserCouponModel model = new UserCouponModel();
		model.attach(observer);
		// Two identical full reloads: the list still holds one coupon after the second, so a
		// reload replaces the list rather than appending. hasMoreCoupons still reports a further
		// page.
		for (int i = 0; i < 2; i++) {
			// Cleared each round so the wait sees this round's notification, not the previous one.
			updates.clear();
			model.loadCoupons(true);
			awaitUpdate(43);
			assertEquals(1, model.getCouponList().getCoupons().size());
			assertTrue(model.hasMoreCoupons());
		}
	}

	@Test
	public void couponsLoadedWhilePausedArriveOnResume() throws Exception {
		AppPreferences.getInstance().setToken("seedtoken1");
		UserCouponModel model = new UserCouponModel();
		model.attach(observer);
		// Paused before the request, so the reply comes while the observer is paused; settle makes
		// sure it has arrived before resume.
		model.pause(observer);
		model.loadCoupons(true);
		settle();
		model.resume(observer);
		awaitUpdate(43);
		assertEquals(1, model.getCouponList().getCoupons().size());
	}
}
