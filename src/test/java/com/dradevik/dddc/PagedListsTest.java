/*
 * Drives the order history and activity screens against the in-memory backend that AppTest
 * provides. Each test seeds backend orders or activities and reaches the screen through the side
 * menu or a direct start. It then waits until the lists fill and reads rows back through their
 * adapters. The helpers build and register an order, find the pull-to-refresh list inside a
 * history tab's fragment, flatten a row into its visible texts, and trigger a next-page load by
 * calling PullToRefreshBase's private startLoading through reflection.
 */
package com.dradevik.dddc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dradevik.dddc.ddactivity.DdMainActivity;
import com.dradevik.dddc.ddactivity.GetActivityList;
import com.dradevik.dddc.ddactivity.MyOrderList;
import com.dradevik.dddc.ddactivity.WebViewActivity;
import com.dradevik.dddc.ddutils.UserUtil;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshBase;
import com.dradevik.dddc.ddviews.reflushlistview.PullToRefreshListView;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/** The order history (done and cancelled tabs) and the activities, both paged lists opened from the side menu. */
public class PagedListsTest extends AppTest {

	@Test
	public void orderHistoryShowsDoneOrdersWithTheDistancesAndTheCancelledTab() {
		login("13544441111");
		String me = UserUtil.getLoginUser().getLoginId();
		JSONObject driver = new JSONObject();
		driver.put("loginId", "D501");
		driver.put("nickName", "张师傅");
		backend.users.put("D501", driver);
		// H1 is published by the logged-in user and grabbed by D501, and H2 is the other way
		// round; both have status "4", so together they make the two expected done rows.
		order("H1", "4", me, "D501", "2", "12.5", "30", "5");
		order("H2", "4", "D501", me, "2", "3.2", "10", "0");
		// Status "5" with a cancel count makes H3 the one row expected on the cancelled tab.
		order("H3", "5", me, null, "2", "8", "20", "0").put("_cancelNumber", "1");
		// H4 names only D501 as publisher and no grabber, so it must stay out of this user's
		// history for the done count to be 2.
		order("H4", "4", "D501", null, "2", "40", "90", "0");

		DdMainActivity main = start(DdMainActivity.class, new Intent());
		main.findViewById(R.id.ll_dingdan).performClick();
		// The side-menu click only records the intent in the shadow, so the test starts
		// MyOrderList with that intent itself.
		MyOrderList history = start(MyOrderList.class, shadowOf(main).getNextStartedActivity());
		ListView done = list(history, "hascomplete").getRefreshableView();
		waitFor("the done orders", () -> done.getAdapter().getCount() == 2);
		// The 3.2 km comes from H2, where this user is the grabber, and the 12.5 km from H1, where
		// this user is the publisher.
		assertEquals("3.2 km", ((TextView) history.findViewById(R.id.myorderlist_textview_jiecheng)).getText().toString());
		assertEquals("12.5 km", ((TextView) history.findViewById(R.id.myorderlist_textview_dacheng)).getText().toString());
		// Both rows are joined so the checks do not depend on row order: +10 is H2's total, -30 is
		// H1's total, and the 5 is H1's coupon.
		String rows = row(done, 0) + row(done, 1);
		assertTrue(rows, rows.contains("+10") && rows.contains("-30") && rows.contains("已优惠5元") && rows.contains("张师傅"));

		history.findViewById(R.id.myorderlist_textview_hascancel).performClick();
		// The tab click commits a fragment transaction, which list() executes before it looks the
		// fragment up by tag.
		ListView cancelled = list(history, "hascancel").getRefreshableView();
		waitFor("the cancelled orders", () -> cancelled.getAdapter().getCount() == 1);
		assertFalse(done.isShown());
		View item = cancelled.getAdapter().getView(0, null, cancelled);
		// A cancelled row shows "--" in the money field and makes the cancel marker visible.
		assertEquals("--", ((TextView) item.findViewById(R.id.myorder_fragment_list_item_money)).getText().toString());
		assertEquals(View.VISIBLE, item.findViewById(R.id.myorder_fragment_list_item_endposition_cancel).getVisibility());
	}

	@Test
	public void orderHistoryLoadsTheNextPageOnPullUp() {
		login("13544442222");
		String me = UserUtil.getLoginUser().getLoginId();
		// Twelve orders against a page of ten leave exactly two for the second page.
		for (int i = 1; i <= 12; i++) {
			order("P" + i, "4", me, null, "2", "1", "5", "0");
		}
		MyOrderList history = start(MyOrderList.class, null);
		PullToRefreshListView done = list(history, "hascomplete");
		waitFor("the first page", () -> done.getRefreshableView().getAdapter().getCount() == 10);
		assertTrue(done.hasMoreData());
		pullUp(done);
		waitFor("the second page", () -> done.getRefreshableView().getAdapter().getCount() == 12);
		// The second page brought back only two rows, so the list should report that no more data
		// remains.
		assertFalse(done.hasMoreData());
		// Position 11 is the last row, which the test expects to be P1, the first order added.
		assertTrue(row(done.getRefreshableView(), 11).contains("出发P1"));
	}

	@Test
	public void activitiesLoadPageByPageAndAnItemOpensItsWebPage() {
		login("13544443333");
		// The loop stops on the backend's list size and not on i, so any activities already there
		// count toward the twelve.
		for (int i = 1; backend.activities.size() < 12; i++) {
			JSONObject a = new JSONObject();
			a.put("snId", "A" + i);
			a.put("propagandaTitle", "春节活动" + i);
			a.put("endTime", "2027-02-01 00:00:00");
			backend.activities.add(a);
		}
		DdMainActivity main = start(DdMainActivity.class, new Intent());
		main.findViewById(R.id.ll_xiaoxi).performClick();
		GetActivityList screen = start(GetActivityList.class, shadowOf(main).getNextStartedActivity());
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.get_activity_list);
		ListView rows = list.getRefreshableView();
		waitFor("the first page", () -> rows.getAdapter().getCount() == 10);
		pullUp(list);
		waitFor("the second page", () -> rows.getAdapter().getCount() == 12);
		Set<String> titles = new HashSet<String>();
		for (int i = 0; i < 12; i++) {
			titles.add(row(rows, i));
		}
		// Twelve distinct row texts show that the second page did not repeat rows from the first.
		assertEquals(12, titles.size());
		// The title is expected in 【】 brackets, and the end time is expected cut to its date part.
		assertTrue(row(rows, 11).contains("【春节活动10】") && row(rows, 11).contains("截止日期：2027-02-01"));

		// Clicking position 11 must start WebViewActivity with bizType "activity" and, as bizId,
		// the snId of the activity in that row.
		rows.performItemClick(rows.getAdapter().getView(11, null, rows), 11, 11);
		Intent web = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("activity", web.getStringExtra("bizType"));
		assertEquals("A10", web.getStringExtra("bizId"));
	}

	/**
	 * Builds a long-distance order with a fixed departure time, end address and platform cost, and
	 * stores it in backend.orders under its oid. The _publisherId and _grabberId fields tie the
	 * order to users; a null grabber leaves it ungrabbed. The order is returned so a caller can
	 * add fields such as _cancelNumber.
	 */
	private static JSONObject order(String oid, String status, String publisher, String grabber, String userType,
			String distance, String totalMoney, String couponMoney) {
		JSONObject o = new JSONObject();
		o.put("oid", oid);
		o.put("orderStatus", status);
		o.put("isLongDistance", "1");
		o.put("userType", userType);
		o.put("setOutTime", "2026-01-05 08:00:00");
		o.put("startAddress", "出发" + oid);
		o.put("endAddress", "国贸");
		o.put("distance", distance);
		o.put("totalMoney", totalMoney);
		o.put("platformCost", "2");
		o.put("couponMoney", couponMoney);
		o.put("_publisherId", publisher);
		o.put("_grabberId", grabber);
		backend.orders.put(oid, o);
		return o;
	}

	private static PullToRefreshListView list(MyOrderList history, String tag) {
		// Tab fragments may be committed but not yet executed; without this, findFragmentByTag can
		// return null and the getView call throws.
		history.getSupportFragmentManager().executePendingTransactions();
		View tab = history.getSupportFragmentManager().findFragmentByTag(tag).getView();
		return (PullToRefreshListView) tab.findViewById(R.id.myorder_fragment_list);
	}

	/** The texts of a row as the list's adapter binds it. */
	private static String row(ListView list, int position) {
		// Passing a null convertView makes the adapter inflate and bind a fresh row, independent
		// of what the ListView has laid out.
		View v = list.getAdapter().getView(position, null, list);
		StringBuilder sb = new StringBuilder();
		texts(v, sb);
		return sb.toString();
	}

	/**
	 * Walks the view tree depth first and appends each visible TextView's text in square brackets,
	 * for example "[小李女士][女]". Only the TextView's own visibility is checked, so a visible
	 * TextView inside a hidden parent is still included.
	 */
	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			sb.append('[').append(((TextView) v).getText()).append(']');
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				texts(((android.view.ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The end of a pull-up gesture: the list starts loading the next page. */
	private static void pullUp(PullToRefreshListView list) {
		// startLoading is not public, so it is looked up on PullToRefreshBase and made accessible.
		// Any reflection failure is rethrown as an AssertionError so the test fails at this point.
		try {
			Method m = PullToRefreshBase.class.getDeclaredMethod("startLoading");
			m.setAccessible(true);
			m.invoke(list);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
