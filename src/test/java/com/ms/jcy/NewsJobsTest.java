/*
 * Robolectric tests for the start screen, the news section and the article screen, run against the
 * local news server that TestSupport starts. HTTP goes through the http.proxyPort system property,
 * so unreachable, serveWithout and pointBack switch servers by rewriting it; pointBack also runs
 * after every test. The helpers wait for background loads with TestSupport.waitUntil and drive
 * pull-to-refresh with synthetic drags. They then read rows only after a layout pass, and read
 * page HTML from the WebView's shadow.
 */
package com.ms.jcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.activity.ShowNewsActivity;
import com.ms.jcy.activity.WelcomeActivity;
import com.ms.jcy.application.ShareData;
import com.ms.jcy.bean.NewsClassBean;
import com.ms.jcy.news.NewsItemView;
import com.ms.jcy.news.NewsOtherItemView;
import com.ms.jcy.news.ShowNewsView;
import com.ms.jcy.tools.SharePerfrence;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jcyserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.taptwo.android.widget.ViewFlow;

/** Start, news section, article: from the app's own start, with the news server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	@Before
	public void reset() {
		// The column list is emptied before each test, so the 22 columns checked below come from
		// this test's startup, and the no-network test can expect the list to stay empty.
		ShareData.newsClassBeans = new ArrayList<NewsClassBean>();
	}

	@Test
	public void startLoadsTheColumnsAndOpensTheMainScreen() throws Exception {
		MainActivity main = TestSupport.startApp();
		assertEquals(22, ShareData.newsClassBeans.size());
		assertEquals("要闻", ShareData.newsClassBeans.get(0).getName());
		assertEquals("新闻发布会", ShareData.newsClassBeans.get(21).getName());
		assertTrue(main.findViewById(R.id.mViewPager).isShown());
	}

	@Test
	public void newsSectionShowsBannerArticlesPullsTabsAndOpensArticles() throws Exception {
		MainActivity main = TestSupport.startApp();
		ViewGroup tabRow = (ViewGroup) main.findViewById(R.id.mRadioGroup_content);
		List<String> tabs = TestSupport.texts(tabRow);
		// Of the 22 columns, 16 appear as tabs.
		assertEquals(16, tabs.size());
		assertEquals(List.of("要闻", "检察动态"), tabs.subList(0, 2));
		assertEquals("通知公告", tabs.get(15));

		ViewGroup pager = (ViewGroup) main.findViewById(R.id.mViewPager);
		PullToRefreshListView first = (PullToRefreshListView) pager.getChildAt(0);
		// The first column shows 6 article rows, not counting the list's header or footer.
		ListView list = loaded(first, 6);
		assertEquals(List.of("省检察院召开全省检察长座谈会", "检察手机客户端Android版正式上线"), titles(list).subList(0, 2));
		TextView bannerTitle = (TextView) main.findViewById(R.id.tv_newsTitle);
		assertEquals("省检察院召开全省检察长座谈会", bannerTitle.getText().toString());
		((ViewFlow) main.findViewById(R.id.banner_viewflow)).setSelection(1);
		assertEquals("检察手机客户端Android版正式上线", bannerTitle.getText().toString());
		main.findViewById(R.id.banneritem).performClick();
		assertEquals("1002", opened(main));

		// A drag upward from near the bottom (300 to -200) loads the next page, which brings the
		// list to 13 rows.
		list.setSelection(list.getCount() - 2);
		idle();
		pull(first, 300, -200);
		assertTrue(first.isRefreshing());
		loaded(first, 13);
		assertFalse(first.isRefreshing());
		list.setSelection(6);
		idle();
		assertEquals(List.of("检察开放日邀请人大代表走进检察院", "省检察院发布年度十大典型案例"), titles(list).subList(0, 2));
		list.setSelection(0);
		idle();
		// A drag downward at the top (250 to 650) refreshes the list and brings it back to the
		// first 6 rows.
		pull(first, 250, 650);
		assertTrue(first.isRefreshing());
		list = loaded(first, 6);

		// Child 2 is the first article, since the header and the banner come first.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("1001", opened(main));

		// Tapping the second tab shows the second column's list of 5 rows and moves the selected
		// state from tab 0 to tab 1.
		tabRow.getChildAt(1).performClick();
		PullToRefreshListView second = (PullToRefreshListView) pager.getChildAt(1);
		list = loaded(second, 5);
		assertEquals("市检察院开展检察长接待日活动", titles(list).get(0));
		assertTrue(tabRow.getChildAt(1).isSelected());
		assertFalse(tabRow.getChildAt(0).isSelected());
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("2002", opened(main));
	}

	@Test
	public void articleShowsItsHtmlWithNightCssAndFontSize() throws Exception {
		MainActivity main = TestSupport.startApp();
		ListView list = loaded((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list), 6);
		list.performItemClick(list.getChildAt(2), 2, 2);
		String day = page(TestSupport.follow(main, ShowNewsActivity.class));
		assertTrue(day, day.contains("省检察院召开全省检察长座谈会") && day.contains("总结上半年工作"));
		// In day mode the page HTML does not contain the night CSS.
		assertFalse(day.contains(ShowNewsActivity.CSS_STYLE));

		SharePerfrence.saveDayAndNight(main, false);
		// Night mode puts CSS_STYLE at the start of the HTML, and text size 18 gives a text zoom
		// of 150.
		SharePerfrence.saveTextSize(main, 18);
		list.performItemClick(list.getChildAt(3), 3, 3);
		ShowNewsActivity article = TestSupport.follow(main, ShowNewsActivity.class);
		String night = page(article);
		assertTrue(night, night.startsWith(ShowNewsActivity.CSS_STYLE) && night.contains("检察手机客户端Android版正式上线"));
		assertEquals(150, ((WebView) article.findViewById(R.id.newsDetailbody)).getSettings().getTextZoom());
	}

	@Test
	public void startWithoutNetworkSaysSoAndStays() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the start screen only toasts checkNetwork, starts nothing and
		// leaves the columns unloaded.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		idle();
		assertEquals(welcome.getString(R.string.checkNetwork), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertTrue(ShareData.newsClassBeans.isEmpty());
	}

	@Test
	public void articleWhenTheServerIsUnreachableIsReportedAndNotShown() throws Exception {
		// The server is started first, so the port read on the next line is the one to put back in
		// finally.
		TestSupport.server();
		String port = System.getProperty("http.proxyPort");
		// Port 0 takes a free port, and closing the socket leaves that port refusing connections.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowNewsActivity.class)
					.putExtra(ShowNewsActivity.NEWS_ID, "1001").putExtra(ShowNewsActivity.NEWS_type, ShowNewsActivity.SHOW_NEWS);
			ShowNewsActivity article = Robolectric.buildActivity(ShowNewsActivity.class, intent).setup().get();
			TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
			assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
			// A failed load shows the exception text in a toast and never calls
			// loadDataWithBaseURL.
			assertNull(shadowOf((WebView) article.findViewById(R.id.newsDetailbody)).getLastLoadDataWithBaseURL());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void firstColumnWithoutBannersStillShowsItsArticles() throws Exception {
		// With the banner lines dropped from the data, the articles still load and the banner
		// title stays empty.
		serveWithout("banner");
		MainActivity main = TestSupport.startApp();
		ListView list = loaded((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list), 6);
		assertEquals("省检察院召开全省检察长座谈会", titles(list).get(0));
		assertEquals("", ((TextView) main.findViewById(R.id.tv_newsTitle)).getText().toString());
	}

	@Test
	public void pullsThatFailOrComeBackEmptyEndAndArrowsStayOnTheTabs() throws Exception {
		MainActivity main = TestSupport.startApp();
		ViewGroup tabRow = (ViewGroup) main.findViewById(R.id.mRadioGroup_content);
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.mViewPager);
		PullToRefreshListView first = (PullToRefreshListView) pager.getChildAt(0);
		ListView list = loaded(first, 6);
		int toasts = ShadowToast.shownToastCount();
		// A failed refresh and a failed load-more must each stop refreshing and each show a toast,
		// so at least two more toasts are expected.
		unreachable();
		pull(first, 250, 650);
		TestSupport.waitUntil(() -> !first.isRefreshing());
		list.setSelection(list.getCount() - 2);
		idle();
		pull(first, 300, -200);
		TestSupport.waitUntil(() -> !first.isRefreshing());
		assertTrue(ShadowToast.shownToastCount() >= toasts + 2);
		pointBack();

		tabRow.getChildAt(1).performClick();
		PullToRefreshListView second = (PullToRefreshListView) pager.getChildAt(1);
		loaded(second, 5);
		// After the lines with this prefix are dropped, refreshing the second column yields 0
		// rows.
		serveWithout("article\t200");
		pull(second, 250, 650);
		loaded(second, 0);
		TestSupport.waitUntil(() -> !second.isRefreshing());
		pointBack();
		// Back on the full server, a pull-up fills the list again, starting with the same first
		// article.
		pull(second, 300, -200);
		assertEquals("市检察院开展检察长接待日活动", titles(loaded(second, 5)).get(0));
		unreachable();
		pull(second, 250, 650);
		TestSupport.waitUntil(() -> !second.isRefreshing());
		// With no network at all, the pull ends and shows the checkNetwork toast.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pull(second, 250, 650);
		TestSupport.waitUntil(() -> !second.isRefreshing());
		assertEquals(main.getString(R.string.checkNetwork), ShadowToast.getTextOfLatestToast());

		tabRow.getChildAt(0).performClick();
		// Scrolling the tab strip shows the left shade. Tapping the shade leaves tab 0 selected.
		main.findViewById(R.id.mColumnHorizontalScrollView).scrollTo(100, 0);
		assertTrue(main.findViewById(R.id.shade_left).isShown());
		main.findViewById(R.id.shade_left).performClick();
		assertTrue(tabRow.getChildAt(0).isSelected());
	}

	@Test
	public void aColumnClosedWhileItLoadsIgnoresTheLateAnswer() throws Exception {
		MainActivity main = TestSupport.startApp();
		// The views are built directly, with requests left in flight: a load-more after the first
		// page, plus fresh first loads for columns 1 and 2.
		NewsItemView loadingMore = new NewsItemView(main, "1");
		loadingMore.dataRequest();
		loaded(loadingMore.mListView, 6);
		loadingMore.dataLodeMore();
		NewsItemView first = new NewsItemView(main, "1");
		first.dataRequest();
		NewsOtherItemView other = new NewsOtherItemView(main, "2");
		other.dataRequest();
		// The test passes if nothing throws while the late answers arrive after close.
		closeAndWait(loadingMore, first, other);
	}

	/** Closes the views while their requests are out and lets the answers come. */
	static void closeAndWait(ShowNewsView... views) throws Exception {
		for (ShowNewsView view : views) {
			view.close();
		}
		// The wait is a fixed second, done through waitUntil, so responses can arrive after close.
		long end = System.currentTimeMillis() + 1000;
		TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
	}

	@After
	public void pointBack() throws Exception {
		System.setProperty("http.proxyPort", String.valueOf(TestSupport.server().port()));
	}

	/** Points the app at a closed port. */
	static void unreachable() throws Exception {
		TestSupport.server();
		// Binds a free port and then closes it, so every request to it is refused.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
	}

	/** Points the app at another server, over data.txt without the lines that start with drop. */
	static void serveWithout(String drop) throws Exception {
		TestSupport.server();
		// Copies the server's data file minus the dropped lines into a temp file, then starts a
		// second NewsServer on a free port over that copy.
		List<String> lines = new ArrayList<String>(Files.readAllLines(Paths.get(NewsServer.DATA)));
		lines.removeIf(line -> line.startsWith(drop));
		Path data = Files.write(Files.createTempFile("data", ".txt"), lines);
		System.setProperty("http.proxyPort", String.valueOf(NewsServer.start(0, data.toString()).port()));
	}

	/** Waits until the list holds that many rows, lays it out and returns the inner ListView. */
	private static ListView loaded(PullToRefreshListView view, final int rows) throws Exception {
		final ListView list = view.getRefreshableView();
		// Header and footer views are subtracted, so rows counts articles only. Passing 0
		// therefore waits for a list that is empty of articles.
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
			}
		});
		// The layout pass lets the caller read rows through getChildAt.
		idle();
		return list;
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		// Only rows already laid out are read, and rows without a tv_title, such as the header and
		// the banner, are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
			if (title != null) {
				out.add(title.getText().toString());
			}
		}
		return out;
	}

	/** The article id the last started ShowNewsActivity was asked for. */
	private static String opened(Activity from) {
		// Consumes the next started intent and fails if it is not for ShowNewsActivity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(ShowNewsActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra(ShowNewsActivity.NEWS_ID);
	}

	private static String page(ShowNewsActivity article) throws Exception {
		final WebView web = (WebView) article.findViewById(R.id.newsDetailbody);
		// Waits until the article has called loadDataWithBaseURL, then returns the HTML it passed.
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web).getLastLoadDataWithBaseURL() != null;
			}
		});
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** A finger drag on the pull-to-refresh list from one height to another. */
	static void pull(View view, float from, float to) {
		// Ten moves 10 ms apart, then the finger lifts at 120 ms. From 250 to 650 each move adds
		// 40, and from 300 to -200 each move adds -50.
		float x = view.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, to, 0));
	}

	private static void idle() {
		// Advances the main looper's clock by 100 ms, so posts delayed within that time also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
