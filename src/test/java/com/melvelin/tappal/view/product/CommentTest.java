/*
 * Tests the comment list and editor against the test server, for product 101 and store 201.
 * CommentActivity is opened through its start helper and waits for its first rows. Paging loads
 * older comments, a DiscussList keeps its scores through a Parcel round trip, and
 * EditCommentActivity posts a product or store comment whose returned result puts the new text
 * first. The last test checks CommonUtils.formatRelativeTime against today's date. Every screen is
 * built from the intent the previous one recorded, and results are delivered by hand.
 */
package com.melvelin.tappal.view.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.melvelin.tappal.R;
import com.melvelin.tappal.ServerTest;
import com.melvelin.tappal.data.view.Discuss;
import com.melvelin.tappal.data.view.DiscussList;
import com.melvelin.tappal.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The comment list and the comment editor against the shop server, for a product and for a
 * store.
 */
public class CommentTest extends ServerTest {

	/**
	 * Starts the list from a plain host with request code 104, builds it from the recorded intent
	 * and waits for at least one row.
	 */
	private CommentActivity open(String id, boolean isStore) throws Exception {
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		CommentActivity.start(launcher, id, isStore, 104);
		final CommentActivity activity = Robolectric
				.buildActivity(CommentActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows(activity) > 0;
			}
		});
		return activity;
	}

	private static CommentAdapter adapter(Activity activity) {
		return (CommentAdapter) ((ListView) activity.findViewById(R.id.list_view)).getAdapter();
	}

	private static int rows(Activity activity) {
		return adapter(activity).getCount();
	}

	@Test
	public void commentListPagesThroughTheServersComments() throws Exception {
		// Posts five comments straight to the server before the list opens, one per call, in order
		// 0 to 4.
		String token = login("13800000001");
		for (int i = 0; i < 5; i++) {
			post("ci_discuss_add", "ver", "711", "token", token, "product_id", "101", "content", "第" + i + "条",
					"score", "4");
		}
		final CommentActivity activity = open("101", false);
		assertEquals(5, rows(activity));
		// The first page stops at five rows and lists the newest first, so the last comment posted
		// is on top.
		assertEquals("第4条", adapter(activity).getItem(0).getContent());
		// Calls the list's load-more callback directly. It adds the product's two older comments
		// after the five new ones: 5 + 2 = 7 rows.
		activity.onLoadMored(activity.findViewById(R.id.list_view));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows(activity) == 7;
			}
		});
		assertEquals("有点甜", adapter(activity).getItem(5).getContent());
	}

	@Test
	public void commentListKeepsItsScoresThroughAParcel() throws Exception {
		// setDataPosition(0) rewinds the parcel so CREATOR reads from the start. The non-zero
		// score count keeps the equality checks meaningful.
		DiscussList list = open("201", true).getPresenter().getCommentList();
		Parcel parcel = Parcel.obtain();
		list.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		DiscussList copy = DiscussList.CREATOR.createFromParcel(parcel);
		assertTrue(list.getScoreCount() > 0);
		assertEquals(list.getScoreCount(), copy.getScoreCount());
		assertEquals(list.getScoreAvg(), copy.getScoreAvg(), 0.001);
	}

	/** Writes text in the editor "write" opened and hands its result back to the list. */
	private EditCommentActivity write(final CommentActivity list, String text, boolean envTouch) throws Exception {
		// The write button starts the editor for a result. The test builds the editor from that
		// intent and later returns RESULT_OK to the list itself.
		list.findViewById(R.id.tp_comment_write).performClick();
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(EditCommentActivity.class.getName(), started.intent.getComponent().getClassName());
		final EditCommentActivity editor = Robolectric.buildActivity(EditCommentActivity.class, started.intent)
				.setup().get();
		if (envTouch) {
			// The environment stars, touched at their first fifth, give that score alone.
			editor.envStar.draw(new Canvas(Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888)));
			float x = editor.envStar.getStartX() + editor.envStar.getTotalWidth() * 0.3f;
			long now = SystemClock.uptimeMillis();
			// A single ACTION_DOWN with no move or up produces the score the store test checks.
			editor.envStar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
		}
		editor.commentText.setText(text);
		editor.findViewById(R.id.tp_edit_comment_btn).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return editor.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// Returns RESULT_OK with no data, after which the new comment must be the first row.
		shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null);
		Discuss top = adapter(list).getItem(0);
		assertEquals(text, top.getContent());
		return editor;
	}

	@Test
	public void writtenProductCommentReachesTheServerAndTopsTheList() throws Exception {
		login("13800000001");
		CommentActivity list = open("101", false);
		// With the stars untouched, the product comment sends score 5. The list grows from its two
		// seeded rows to three.
		write(list, "奶油很香", false);
		Map<String, String> sent = server.lastRequest("ci_discuss_add");
		assertEquals("101", sent.get("product_id"));
		assertEquals("奶油很香", sent.get("content"));
		assertEquals(5.0, Double.parseDouble(sent.get("score")), 0.01);
		assertEquals(3, rows(list));
	}

	@Test
	public void writtenStoreCommentSendsBothScoresAndTopsTheList() throws Exception {
		login("13800000001");
		CommentActivity list = open("201", true);
		assertEquals("店面干净", adapter(list).getItem(0).getContent());
		// With the environment stars touched, the environment score must fall strictly between 1
		// and 2, while the untouched service score stays at 5.
		write(list, "服务周到", true);
		Map<String, String> sent = server.lastRequest("ci_store_post_comment");
		assertEquals("201", sent.get("store_id"));
		assertEquals("服务周到", sent.get("content"));
		double environment = Double.parseDouble(sent.get("environment_score"));
		assertTrue("environment " + environment, environment > 1 && environment < 2);
		assertEquals(5.0, Double.parseDouble(sent.get("serve_score")), 0.01);
	}

	@Test
	public void commentTimeAcrossAMonthEndShowsDays() {
		// Written on the last day of last month: shown in days until a whole month has passed.
		Calendar written = Calendar.getInstance();
		// Moving back by today's day-of-month lands on the last day of the previous month. For
		// example, on 15 March, 15 days back gives the last day of February.
		int today = written.get(Calendar.DAY_OF_MONTH);
		written.add(Calendar.DAY_OF_MONTH, -today);
		// The pattern writes a literal midnight time after the date.
		String time = new SimpleDateFormat("yyyy-MM-dd '00:00:00'").format(written.getTime());
		Context app = RuntimeEnvironment.getApplication();
		// Written on 28 February and read on 15 March, 15 < 28, so the expected text is 15 days.
		// Read on 31 March, 31 ≥ 28, so a whole month has passed and the month form with 1 is
		// expected.
		String shown = today < written.get(Calendar.DAY_OF_MONTH) ? app.getString(R.string.tp_time_d, today)
				: app.getString(R.string.tp_time_mon, 1);
		assertEquals(shown, CommonUtils.formatRelativeTime(time));
	}
}
