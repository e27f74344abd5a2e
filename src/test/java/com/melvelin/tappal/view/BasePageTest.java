/*
 * Exercises BaseActionBarActivity through PageActivity, a small subclass that records each
 * life-cycle hook in calls and each handled message in messages. The first test follows setup, a
 * result code and an error text notified on the model's NetData, and then pause and stop. At each
 * step it checks whether the model and the MessageDispatcher singleton still hold the page as an
 * observer. A second test recreates the activity to check that @SavedState fields and the
 * presenter carry over. A last test injects views into an object whose annotated field is declared
 * only in its superclass.
 */
package com.melvelin.tappal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.inject.SavedState;
import com.melvelin.tappal.inject.ViewInject;
import com.melvelin.tappal.inject.ViewInjector;
import com.melvelin.tappal.model.JsonModel;
import com.melvelin.tappal.net.NetData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The activity base's life cycle around a screen's model and messages, and ViewInjector's
 * injection and saved state, through a small page in the test tree.
 */
public class BasePageTest extends ServerTest {

	/**
	 * The model is a JsonModel holding one NetData, so notifications on request reach onUpdate
	 * through the base class.
	 */
	public static class PageActivity extends
			BaseActionBarActivity<JsonModel<NetData<? extends Parcelable>>> {
		final NetData<Parcelable> request = new NetData<Parcelable>(NetData.MODE_ONCE, 42, "test");
		/**
		 * Hook names in call order; the test compares the whole list as one string, so any change
		 * of order fails it.
		 */
		final List<String> calls = new ArrayList<String>();
		final List<Integer> messages = new ArrayList<Integer>();
		/**
		 * Filled by injection from the inflated layout; initViews records whether it was already
		 * set.
		 */
		@ViewInject(R.id.message)
		TextView messageView;
		@SavedState
		String note;
		@SavedState
		boolean flag;
		@SavedState
		long stamp;
		/**
		 * The bundle onRestoreState received: the launch intent's extras on first creation, and
		 * null after a recreation, as the second test asserts.
		 */
		Bundle restored;

		@Override
		public int getLayoutId() {
			return R.layout.tp_progress_dialog;
		}

		@Override
		protected JsonModel<NetData<? extends Parcelable>> createPresenter() {
			// Recorded so the test can see that the presenter is built once and before every other
			// hook.
			calls.add("createPresenter");
			JsonModel<NetData<? extends Parcelable>> model = new JsonModel<NetData<? extends Parcelable>>();
			model.addData(request);
			return model;
		}

		@Override
		public void onRestoreState(Bundle savedInstanceState) {
			calls.add("onRestoreState");
			restored = savedInstanceState;
		}

		@Override
		public void initViews() {
			// Records whether messageView was injected and how many observers request has, which
			// shows the model is attached before initViews runs.
			calls.add("initViews " + (messageView != null) + " " + request.countObservers());
			showBackButton(true);
		}

		@Override
		public void onShown() {
			calls.add("onShown");
		}

		@Override
		public void onUpdate(int type, Observable observable, Object data) {
			calls.add("onUpdate " + type);
			// Echoes the type as a message, so the test can see a message sent from onUpdate come
			// back through onMessage once the looper runs.
			sendEmptyMessage(type);
		}

		@Override
		public void onMessage(Message message) {
			messages.add(message.what);
		}
	}

	/**
	 * Runs everything queued on the main looper; messages sent with sendEmptyMessage reach
	 * onMessage only then.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lifeCycleDrivesTheModelAndTheMessages() {
		Intent intent = new Intent().putExtra("order_id", "7");
		// setup runs create, start, postCreate, resume and visible, so every hook listed below has
		// already fired.
		ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class, intent).setup();
		PageActivity page = controller.get();
		// Presenter built once, extras handed over, views injected and the model attached before initViews.
		assertEquals("[createPresenter, onRestoreState, initViews true 1, onShown]", page.calls.toString());
		assertEquals("7", page.restored.getString("order_id"));
		// A started page registers with the dispatcher singleton, so exactly one observer is
		// expected while no other page is alive.
		assertEquals(1, MessageDispatcher.getInstance().observerCount());

		// A result code reaches onUpdate, and the message sent there comes back through onMessage.
		page.request.notifyCode(42);
		// Without idle the echoed message would still be queued and messages would be empty.
		idle();
		assertEquals("onUpdate 42", page.calls.get(page.calls.size() - 1));
		assertEquals("[42]", page.messages.toString());

		// An error text is toasted and reported as -1.
		page.request.notifyMessage("网络错误");
		idle();
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
		assertEquals("onUpdate -1", page.calls.get(page.calls.size() - 1));

		// Paused: the model drops the page; stopped: the dispatcher drops it.
		controller.pause();
		// After pause the request has no observers, so a result notified while the page is paused
		// finds no page to update.
		assertEquals(0, page.request.countObservers());
		controller.stop();
		// The dispatcher keeps the page until stop, one step later than the model lets it go.
		assertEquals(0, MessageDispatcher.getInstance().observerCount());
		controller.destroy();
	}

	@Test
	public void savedStateSurvivesRecreation() {
		ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();
		PageActivity first = controller.get();
		first.note = "kept";
		first.flag = true;
		first.stamp = 1418000000000L;
		// Kept so the presenter can be compared by identity after recreation.
		JsonModel<NetData<? extends Parcelable>> model = first.getPresenter();
		// recreate saves the instance state, destroys this activity and builds a new one from the
		// saved state.
		controller.recreate();
		PageActivity second = controller.get();
		assertEquals("kept", second.note);
		assertTrue(second.flag);
		assertEquals(1418000000000L, second.stamp);
		// The new instance receives the same presenter object instead of one from a fresh
		// createPresenter call.
		assertSame(model, second.getPresenter());
		// A restore passes null, and the views are injected again into the new instance.
		assertEquals(null, second.restored);
		assertNotNull(second.messageView);
		// first.request belongs to the kept model, so its single observer is the new page alone,
		// not the old page as well.
		assertEquals(1, first.request.countObservers());
	}

	/**
	 * Declares the annotated field that PlainHolder only inherits.
	 */
	static class Holder {
		@ViewInject(R.id.message)
		TextView messageView;
	}

	/** Declares no fields of its own. */
	static class PlainHolder extends Holder {
	}

	@Test
	public void injectViewFillsTheFieldsOfSuperclasses() {
		// Inflated without a parent from the page's own layout, which contains R.id.message.
		View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.tp_progress_dialog, null);
		PlainHolder holder = new PlainHolder();
		ViewInjector.injectView(holder, view);
		// injectView has to walk up to the superclass; scanning only PlainHolder's declared fields
		// would leave messageView null.
		assertSame(view.findViewById(R.id.message), holder.messageView);
	}
}
