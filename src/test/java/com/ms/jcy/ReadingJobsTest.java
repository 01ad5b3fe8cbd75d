/*
 * Drives the app under Robolectric against the local NewsServer through two left-menu sections:
 * the subscription columns and the picture and video tabs. Each test starts the app through
 * TestSupport, opens a section with tapSection, and polls with TestSupport.waitUntil, because the
 * lists fill from background loads. What the screens sent is read back from the server's records.
 * pointBack runs after every test and inside the failure steps, so later requests reach the test
 * server again.
 */
package com.ms.jcy;

import static com.ms.jcy.LeftMenuJobsTest.idle;
import static com.ms.jcy.LeftMenuJobsTest.tapSection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ms.jcy.activity.DYnewsAcitity;
import com.ms.jcy.activity.Dingyue_Addmore_Activity;
import com.ms.jcy.activity.LoginAcitity;
import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.activity.ShowNewsActivity;
import com.ms.jcy.activity.ShowPictureNewsActivity;
import com.ms.jcy.bean.DingyueBean;
import com.ms.jcy.bean.PictrueNewsItem;
import com.ms.jcy.bean.UserInfo;
import com.ms.jcy.bean.VideoBean;
import com.ms.jcy.readpicture.PictrueNewsItemView;
import com.ms.jcy.readpicture.PictrueVideoItemView;
import com.ms.jcy.tools.ShareDialog;
import com.ms.jcy.tools.SharePerfrence;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jcyserver.NewsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Subscriptions and picture reading, from the left menu. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {

	/**
	 * Polls until the count is exactly rows, so it also waits for a list to shrink, as from five
	 * columns to four. The count is the adapter's own and includes any header and footer rows.
	 */
	private static void waitFor(final ListView list, final int rows) throws Exception {
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}

	/**
	 * Inflates every row afresh, with no reused view, and reads the view with the given id in
	 * position order. A row without that id fails with an exception.
	 */
	private static List<String> rowTexts(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return out;
	}

	/** The subscribed flags of the add-more grid, after it has loaded. */
	private static String marks(final GridView grid) throws Exception {
		// Waits only for an adapter, not for a count. It then writes one letter per item in grid
		// order, Y when isDingyue is true and n otherwise, so six columns with the last turned off
		// read YYYYYn.
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null;
			}
		});
		String out = "";
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out += ((DingyueBean) grid.getAdapter().getItem(i)).isDingyue() ? "Y" : "n";
		}
		return out;
	}

	@Test
	public void subscriptionsDefaultOwnColumnNewsUnsubscribeAndAddMore() throws Exception {
		NewsServer server = TestSupport.server();
		MainActivity main = TestSupport.startApp();
		tapSection(main, 1); // nobody logged in: the section and its add button ask for login
		// getNextStartedActivity hands out each started intent once, so the check after the add
		// button sees only that button's request.
		assertEquals(LoginAcitity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.bt_addMoredingyue).performClick();
		assertEquals(LoginAcitity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A user stored through SharePerfrence is all the login this section needs, and this id
		// has no subscriptions stored yet.
		UserInfo user = new UserInfo();
		user.setUserID("subscriberid");
		user.setUserName("subscriber");
		SharePerfrence.saveUserInfo(main, user, "sinaweibo");
		// Leaving the section and entering it again makes it load anew, now with the saved user.
		tapSection(main, 0);
		tapSection(main, 1);
		ListView columns = (ListView) main.findViewById(R.id.lv_dingyueContent);
		waitFor(columns, 6);
		assertEquals(List.of("要闻", "检察动态", "反贪风暴", "公诉之窗", "预防职务犯罪", "法律法规"), rowTexts(columns, R.id.tv_dingyue));

		main.findViewById(R.id.bt_addMoredingyue).performClick();
		// It is built with its own controller instead of TestSupport.follow, so the test can run
		// pause, stop and destroy itself below.
		ActivityController<Dingyue_Addmore_Activity> more = Robolectric.buildActivity(
				Dingyue_Addmore_Activity.class, shadowOf(main).getNextStartedActivity()).setup();
		GridView grid = (GridView) more.get().findViewById(R.id.gv_addmore);
		assertEquals("YYYYYY", marks(grid));
		// Tapping the sixth cell turns it off: its background becomes the itemno drawable and its
		// bean flag flips.
		TextView cell = (TextView) grid.getAdapter().getView(5, null, grid).findViewById(R.id.image_item);
		cell.performClick();
		assertEquals(R.drawable.dingyue_itemno_bg, shadowOf(cell.getBackground()).getCreatedFromResId());
		assertEquals("YYYYYn", marks(grid));
		// The five kept columns reach the server only after back and the destroy step, and not at
		// once, so the test polls for them.
		more.get().findViewById(R.id.ib_back).performClick();
		assertTrue(more.get().isFinishing());
		more.pause().stop().destroy();
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.subscriptions("subscriberid").size() == 5;
			}
		});
		assertEquals(List.of("1", "2", "3", "6", "9"), server.subscriptions("subscriberid"));

		// Entering again loads five columns from the server, and a second add-more screen shows
		// the same marks.
		tapSection(main, 0);
		tapSection(main, 1);
		columns = (ListView) main.findViewById(R.id.lv_dingyueContent);
		waitFor(columns, 5);
		main.findViewById(R.id.bt_addMoredingyue).performClick();
		Dingyue_Addmore_Activity again = TestSupport.follow(main, Dingyue_Addmore_Activity.class);
		assertEquals("YYYYYn", marks((GridView) again.findViewById(R.id.gv_addmore)));

		// Position 1 is the second column. Its title travels in the intent, and the column screen
		// built from that intent lists seven articles.
		columns.performItemClick(null, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("检察动态", intent.getStringExtra("title"));
		DYnewsAcitity news = Robolectric.buildActivity(DYnewsAcitity.class, intent).setup().get();
		ListView articles = (ListView) news.findViewById(R.id.lv_dingyueContent);
		waitFor(articles, 7);
		assertEquals("市检察院开展检察长接待日活动", rowTexts(articles, R.id.tv_title).get(0));
		articles.performItemClick(null, 0, 0);
		intent = shadowOf(news).getNextStartedActivity();
		assertEquals(ShowNewsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2001", intent.getStringExtra(ShowNewsActivity.NEWS_ID));

		// The iv_tuiding button on the second row drops that column. The list goes from five to
		// four rows, a toast confirms it, and the server loses the matching id.
		columns.getAdapter().getView(1, null, columns).findViewById(R.id.iv_tuiding).performClick();
		waitFor(columns, 4);
		assertEquals("退订成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("要闻", "反贪风暴", "公诉之窗", "预防职务犯罪"), rowTexts(columns, R.id.tv_dingyue));
		assertEquals(List.of("1", "3", "6", "9"), server.subscriptions("subscriberid"));
		// every column dropped elsewhere: back on the screen, no old row stays
		new URL("http://mobile.example/webserver/subscribe.ashx?COMMAND=2&USERID=subscriberid&CID=").openStream().close();
		// The pause and resume round trip brings the screen back. Polling getCount instead of
		// waitFor accepts an empty list with or without an adapter, because ListView reports 0
		// when it has none.
		TestSupport.mainRun.pause().resume();
		// columns was reassigned above, so the lambda needs an effectively final copy.
		final ListView shown = columns;
		TestSupport.waitUntil(() -> shown.getCount() == 0);
	}

	/** The list under root whose rows (after the pull header) hold items of the type. */
	private static ListView listOf(View root, Class<?> type) {
		// Searches depth first, children in order, and returns the first list that qualifies.
		// Position 0 is the pull header, so a list needs at least two entries and an item of the
		// wanted type at position 1. A ListView that does not qualify ends its branch. With both
		// lists in the pager, asking for VideoBean skips the picture list.
		if (root instanceof ListView) {
			ListView list = (ListView) root;
			return list.getAdapter() != null && list.getAdapter().getCount() > 1
					&& type.isInstance(list.getAdapter().getItem(1)) ? list : null;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView found = listOf(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static ListView waitForList(final View root, final Class<?> type) throws Exception {
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return listOf(root, type) != null;
			}
		});
		// Searches once more to return what the wait found.
		return listOf(root, type);
	}

	/** A finger pulling the list up past its end. */
	private static void pullUp(ListView list) {
		list.setSelection(list.getAdapter().getCount() - 2); // the last row; the pull footer follows it
		// Idling 100 ms lets the selection take effect before the gesture starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The list sits two levels below the PullToRefreshListView, which must receive the
		// touches. The assert catches a different nesting.
		View pull = (View) list.getParent().getParent();
		assertTrue(pull instanceof PullToRefreshListView);
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f;
		// Five events 20 ms apart at mid-width: down at y 300, moves to 280, 278 and 20, and up at
		// 20, an upward drag of 280 pixels.
		float[] ys = { 300, 280, 278, 20, 20 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, ys[i], 0));
		}
		// Runs the posted work, so the load that the pull triggers gets started.
		idle();
	}

	@Test
	public void pictureTabsListLoadMoreGalleryAndVideo() throws Exception {
		MainActivity main = TestSupport.startApp();
		tapSection(main, 2);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.mRadioGroup_content);
		assertEquals(List.of("图说检察", "基层掠影", "文化长廊", "检察视频", "法治微电影", "新闻发布会"), TestSupport.texts(tabs));
		View pager = main.findViewById(R.id.mViewPager);

		final ListView pictures = waitForList(pager, PictrueNewsItem.class);
		// Ten pictures plus header and footer. One pull-up adds two, so position 12 is the last
		// item of the new page.
		waitFor(pictures, 10 + 2);
		pullUp(pictures);
		waitFor(pictures, 12 + 2);
		assertEquals("法治宣传栏", ((PictrueNewsItem) pictures.getAdapter().getItem(12)).getArticleTitle());

		pictures.performItemClick(null, 1, 1);
		ShowPictureNewsActivity gallery = TestSupport.follow(main, ShowPictureNewsActivity.class);
		final TextView number = (TextView) gallery.findViewById(R.id.tv_number);
		// The gallery fills its counter only once its data is in.
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return number.getText().length() > 0;
			}
		});
		TextView caption = (TextView) gallery.findViewById(R.id.tv_content);
		assertEquals("检察开放日现场", ((TextView) gallery.findViewById(R.id.tv_picNewsTitle)).getText().toString());
		assertEquals("1/3 人大代表参观案件管理中心", number.getText() + " " + caption.getText());
		// The arrows stop at the ends instead of wrapping. Left at 1/3 stays there, and three taps
		// right from 1/3 stop at 3/3.
		gallery.findViewById(R.id.iv_left).performClick();
		assertEquals("1/3", number.getText().toString());
		gallery.findViewById(R.id.iv_right).performClick();
		gallery.findViewById(R.id.iv_right).performClick();
		gallery.findViewById(R.id.iv_right).performClick();
		assertEquals("3/3 代表们座谈交流", number.getText() + " " + caption.getText());
		gallery.findViewById(R.id.iv_left).performClick();
		assertEquals("2/3 检察长介绍检察工作", number.getText() + " " + caption.getText());
		gallery.findViewById(R.id.iv_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Tab 3 takes the selection from tab 0. Its first video, at position 1, opens the article
		// screen in video mode with that video's page address.
		tabs.getChildAt(3).performClick();
		idle();
		assertTrue(tabs.getChildAt(3).isSelected());
		assertFalse(tabs.getChildAt(0).isSelected());
		ListView videos = waitForList(pager, VideoBean.class);
		videos.performItemClick(null, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowNewsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(ShowNewsActivity.SHOW_VIDEONEWS, intent.getIntExtra(ShowNewsActivity.NEWS_type, 0));
		assertTrue(intent.getStringExtra(ShowNewsActivity.NEWS_URL).endsWith("articleContent.aspx?id=20001"));
	}

	@Test
	public void listsEndFailedOrEmptyPullsArrowsStayOnTheTabsAndClosedListsIgnoreLateAnswers() throws Exception {
		MainActivity main = TestSupport.startApp();
		tapSection(main, 2);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.mRadioGroup_content);
		View row = main.findViewById(R.id.mColumnHorizontalScrollView), left = main.findViewById(R.id.shade_left);
		View pager = main.findViewById(R.id.mViewPager);
		// The last argument is how many items the first page brings once the dropped item is
		// served again: 5 pictures or 2 videos.
		emptyRefreshThenMoreThenFailure(waitForList(pager, PictrueNewsItem.class), "picture\t17", 5);

		tabs.getChildAt(3).performClick();
		emptyRefreshThenMoreThenFailure(waitForList(pager, VideoBean.class), "article\t2000", 2);
		// With the last tab selected and the tab row scrolled to its start, the right arrow shows,
		// and tapping it keeps tab 5 selected. The first tab and the left arrow mirror this below.
		tabs.getChildAt(5).performClick();
		idle();
		row.scrollTo(0, 0);
		assertTrue(main.findViewById(R.id.shade_right).isShown());
		main.findViewById(R.id.shade_right).performClick();
		assertTrue(tabs.getChildAt(5).isSelected());
		tabs.getChildAt(0).performClick();
		idle();
		row.scrollTo(100, 0);
		assertTrue(left.isShown());
		left.performClick();
		assertTrue(tabs.getChildAt(0).isSelected());

		// Two item views built outside the pager start their requests and are handed straight to
		// NewsJobsTest.closeAndWait.
		PictrueNewsItemView pictures = new PictrueNewsItemView(main, "17");
		pictures.dataRequest();
		PictrueVideoItemView videos = new PictrueVideoItemView(main, "20");
		videos.dataRequest();
		NewsJobsTest.closeAndWait(pictures, videos);
	}

	/** Pulls down while the server has none of the list's items, then up with them back (the first page again), then up with no server. */
	private void emptyRefreshThenMoreThenFailure(ListView list, String drop, int page) throws Exception {
		final PullToRefreshListView pull = (PullToRefreshListView) list.getParent().getParent();
		// Position 0 puts the list at its top, where a downward drag refreshes.
		list.setSelection(0);
		NewsJobsTest.serveWithout(drop);
		NewsJobsTest.pull(pull, 250, 650);
		// After the empty refresh only the header and footer remain.
		waitFor(list, 2);
		// Waiting for the refresh to end keeps the next pull from overlapping it.
		TestSupport.waitUntil(() -> !pull.isRefreshing());
		pointBack();
		pullUp(list);
		// Because the list was empty, the pull-up brings the first page again: page items plus
		// header and footer.
		waitFor(list, page + 2);
		NewsJobsTest.unreachable();
		pullUp(list);
		// With the server out of reach the pull must still leave its refreshing state.
		TestSupport.waitUntil(() -> !pull.isRefreshing());
		pointBack();
	}

	@After
	public void pointBack() throws Exception {
		// Points http.proxyPort at the test server's port, so the app's requests to hosts such as
		// mobile.example reach that server.
		System.setProperty("http.proxyPort", String.valueOf(TestSupport.server().port()));
	}
}
