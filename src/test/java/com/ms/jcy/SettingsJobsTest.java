/*
 * Drives the right-menu features of the main screen under Robolectric: day and night mode,
 * favourites, settings and search. The settings cover Wi-Fi-only images, push, font size, title
 * colour, cache clearing and about. setUp resets ShareSDK and starts a fresh app in main, and menu
 * opens the right menu and taps one entry. The started screen is then either followed through
 * TestSupport or built by start with a controller the test can pause and resume. The helpers at
 * the end read the first news list and its first article, which show how settings change rows and
 * pages.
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
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ms.jcy.activity.AboutAcitity;
import com.ms.jcy.activity.BjAcitity;
import com.ms.jcy.activity.LoginAcitity;
import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.activity.SettingAcitity;
import com.ms.jcy.activity.ShoucangAcitity;
import com.ms.jcy.activity.ShowNewsActivity;
import com.ms.jcy.activity.SousuoAcitity;
import com.ms.jcy.activity.ZitiAcitity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Right-menu jobs: day/night, favourites, settings, search. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Each test gets a reset ShareSDK and a new app, so no login or share carries over.
		ShareSDK.reset();
		main = TestSupport.startApp();
	}

	@Test
	public void dayNightSwitchChangesBackgroundIconAndArticleCss() throws Exception {
		View content = main.findViewById(R.id.content);
		// In day mode the content is white and the article page does not begin with CSS_STYLE.
		assertEquals(color(R.color.white), ((ColorDrawable) content.getBackground()).getColor());
		assertFalse(openArticle().startsWith(ShowNewsActivity.CSS_STYLE));

		// One tap on the light entry switches to night: grey-black content, the night icon, and
		// article pages that begin with CSS_STYLE. A second tap restores white and the light icon.
		menu(R.id.iv_light);
		assertEquals(color(R.color.black_gray), ((ColorDrawable) content.getBackground()).getColor());
		ImageView light = (ImageView) main.findViewById(R.id.iv_light);
		assertEquals(R.drawable.night_bg, shadowOf(light.getBackground()).getCreatedFromResId());
		assertTrue(openArticle().startsWith(ShowNewsActivity.CSS_STYLE));

		menu(R.id.iv_light);
		assertEquals(color(R.color.white), ((ColorDrawable) content.getBackground()).getColor());
		assertEquals(R.drawable.light, shadowOf(light.getBackground()).getCreatedFromResId());
	}

	@Test
	public void favouritesListEditDeleteAndOpen() throws Exception {
		// Two favourites are stored for user collector directly on the server, before the app logs
		// in as that user.
		for (String id : new String[] { "1001", "1003" }) {
			new URL("http://news.example/webserver/collection.ashx?COMMAND=1&USERID=collector&ID=" + id + "&TYPE=0")
					.openStream().close();
		}
		// The Sina Weibo test account is user collector, so tapping the weibo entry logs in as
		// collector and the favourites screen lists the two stored items.
		ShareSDK.setTestAccount(SinaWeibo.NAME, "collector", "collectorname", null);
		menu(R.id.iv_sinaWeibo);
		menu(R.id.iv_shoucang);
		ShoucangAcitity shoucang = TestSupport.follow(main, ShoucangAcitity.class);
		final ListView list = (ListView) shoucang.findViewById(R.id.lv_dingyueContent);
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		assertTrue(row(list, 1).get(0).contains("12309"));
		CheckBox box = (CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_shoucang);
		assertEquals(View.GONE, box.getVisibility());

		// iv_share toggles edit mode. The first tap shows the checkboxes, and the second deletes
		// the checked rows.
		shoucang.findViewById(R.id.iv_share).performClick();
		View row = list.getAdapter().getView(0, null, list);
		box = (CheckBox) row.findViewById(R.id.cb_shoucang);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.performClick();
		// a reused row shows its own item's mark
		assertFalse(((CheckBox) list.getAdapter().getView(1, row, list).findViewById(R.id.cb_shoucang)).isChecked());
		shoucang.findViewById(R.id.iv_share).performClick();
		// The delete reaches the server in the background, so the test polls until only 1003
		// remains.
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return TestSupport.server().favourites("collector").equals(Arrays.asList("1003"));
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		// the marks follow the shortened list: deleting again with nothing checked keeps the rest
		shoucang.findViewById(R.id.iv_share).performClick();
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(shoucang).getNextStartedActivity();
		assertEquals(ShowNewsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1003", intent.getStringExtra(ShowNewsActivity.NEWS_ID));
	}

	@Test
	public void settingsImagesPushFontColourCacheAbout() throws Exception {
		// Writes a 1572864-byte file, 1.5 × 1048576, into the app's external cache directory, so
		// settings reports 1.5 M and the clearing can be checked.
		File cache = new File(new File(new File(Environment.getExternalStorageDirectory(), "Android/data"),
				main.getPackageName()), "cache");
		cache.mkdirs();
		RandomAccessFile file = new RandomAccessFile(new File(cache, "img"), "rw");
		file.setLength(1572864);
		file.close();
		// with Wi-Fi-only off a news row asks the loader for its image
		assertTrue(rowImageRequest().startsWith("http://news.example/webserver/images/news1.png"));

		menu(R.id.iv_shezhi);
		// Settings runs under its own controller, so pause and resume can make it reread what
		// other screens changed.
		ActivityController<SettingAcitity> settingsRun = start(main, SettingAcitity.class);
		SettingAcitity settings = settingsRun.get();
		TextView size = (TextView) settings.findViewById(R.id.ziti_size);
		TextView cacheSize = (TextView) settings.findViewById(R.id.qinglisize);
		// Defaults are the middle font size, Wi-Fi-only off and push on. Both switches are then
		// flipped.
		assertEquals("中", size.getText().toString());
		assertEquals("1.5 M", cacheSize.getText().toString());
		CheckBox wifi = (CheckBox) settings.findViewById(R.id.ck_wifi);
		CheckBox push = (CheckBox) settings.findViewById(R.id.ck_tuisong);
		assertFalse(wifi.isChecked());
		assertTrue(push.isChecked());
		wifi.performClick();
		push.performClick();

		settings.findViewById(R.id.rl_text).performClick();
		ZitiAcitity ziti = TestSupport.follow(settings, ZitiAcitity.class);
		// Choosing big shows its mark and hides the middle one, and settings shows 大 after its
		// pause and resume.
		ziti.findViewById(R.id.rl_big).performClick();
		assertEquals(View.VISIBLE, ziti.findViewById(R.id.ziti_big).getVisibility());
		assertEquals(View.GONE, ziti.findViewById(R.id.ziti_m).getVisibility());
		settingsRun.pause().resume();
		assertEquals("大", size.getText().toString());

		settings.findViewById(R.id.rl_bj).performClick();
		BjAcitity bj = TestSupport.follow(settings, BjAcitity.class);
		// Red colours this screen's title at once. Settings picks it up on resume, together with
		// the red colour label.
		bj.findViewById(R.id.rl_red).performClick();
		assertEquals(color(R.color.red), titleColor(bj));
		settingsRun.pause().resume();
		assertEquals(color(R.color.red), titleColor(settings));
		assertEquals(settings.getString(R.string.color_red),
				((TextView) settings.findViewById(R.id.tv_color)).getText().toString());

		// Clearing deletes the cache directory and resets the size label to 0 M.
		settings.findViewById(R.id.rl_qingli).performClick();
		assertEquals("0 M", cacheSize.getText().toString());
		assertFalse(cache.exists());
		assertEquals("清理完成", ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.rl_guanyu).performClick();
		AboutAcitity about = TestSupport.follow(settings, AboutAcitity.class);
		assertEquals(about.getString(R.string.guanyu), ((TextView) about.findViewById(R.id.iv_logo)).getText().toString());
		// The about screen takes the red title colour chosen above.
		assertEquals(color(R.color.red), titleColor(about));

		// kept: a settings screen opened later shows both switches as left
		menu(R.id.iv_shezhi);
		SettingAcitity again = TestSupport.follow(main, SettingAcitity.class);
		assertTrue(((CheckBox) again.findViewById(R.id.ck_wifi)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.ck_tuisong)).isChecked());

		// Wi-Fi-only on and no Wi-Fi (Robolectric's network is mobile): no image asked; with Wi-Fi it is
		assertNull(rowImageRequest());
		ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric's connectivity shadow is given a connected Wi-Fi network.
		shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		assertTrue(rowImageRequest().startsWith("http://news.example/webserver/images/news1.png"));
		// Reopening an article after choosing 大 lets its WebView zoom be checked.
		openArticle();
		// 18 (大) is WebSettings.TextSize.LARGER, a 150 % zoom
		assertEquals(150, webView().getSettings().getTextZoom());
	}

	@Test
	public void favouritesWithNobodyLoggedInAskForLogin() throws Exception {
		menu(R.id.iv_shoucang);
		ActivityController<ShoucangAcitity> run = start(main, ShoucangAcitity.class);
		ShoucangAcitity shoucang = run.get();
		// With nobody logged in, opening favourites starts the login screen.
		TestSupport.follow(shoucang, LoginAcitity.class);
		// back from the login screen without signing in, the user is not sent there again
		run.pause().resume();
		assertNull(shadowOf(shoucang).getNextStartedActivity());
		// editing before any list has loaded is ignored
		shoucang.findViewById(R.id.iv_share).performClick();
		assertNull(((ListView) shoucang.findViewById(R.id.lv_dingyueContent)).getAdapter());
	}

	@Test
	public void searchRefusesEmptyListsArticleAndOpensIt() throws Exception {
		menu(R.id.iv_sousuo);
		SousuoAcitity search = TestSupport.follow(main, SousuoAcitity.class);
		final ListView list = (ListView) search.findViewById(R.id.lv_dingyueContent);
		// An empty query is refused with a toast, and no list is set.
		search.findViewById(R.id.iv_search).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(list.getAdapter());

		// with the server out of reach the loading dialog still closes
		((TextView) search.findViewById(R.id.ed_text)).setText("检察手机客户端");
		String port = System.getProperty("http.proxyPort");
		// Binding port 0 yields a free port, and closing the socket leaves nothing listening
		// there, so requests sent through it fail. The finally block restores the port even if the
		// wait times out.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		try {
			search.findViewById(R.id.iv_search).performClick();
			TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			System.setProperty("http.proxyPort", port);
		}

		// With the port restored, the same query finds one article, which opens with id 1002.
		search.findViewById(R.id.iv_search).performClick();
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(row(list, 0).get(0).contains("Android"));
		list.performItemClick(null, 0, 0);
		ShowNewsActivity article = TestSupport.follow(search, ShowNewsActivity.class);
		assertEquals("1002", article.getIntent().getStringExtra(ShowNewsActivity.NEWS_ID));

		// a reused row that had no picture shows the next item's
		((TextView) search.findViewById(R.id.ed_text)).setText("召开");
		search.findViewById(R.id.iv_search).performClick();
		TestSupport.waitUntil(() -> list.getAdapter().getCount() > 2);
		// Row 1 of this result has no picture. Reusing its view for row 0 must make the image
		// visible again.
		View plain = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, plain.findViewById(R.id.image_newPic).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, plain, list).findViewById(R.id.image_newPic).getVisibility());
	}

	private void menu(int id) {
		// Idles after opening the menu and after the tap, so the entry is showing and its effects
		// have run before the caller checks.
		main.findViewById(R.id.ib_rightmenu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
		// Checks that the next started intent targets type, then builds that screen through setup.
		// The controller is returned so the caller can drive pause and resume.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	private int color(int id) {
		return main.getResources().getColor(id);
	}

	private static int titleColor(Activity activity) {
		// A background other than a ColorDrawable fails the cast.
		return ((ColorDrawable) activity.findViewById(R.id.newsTitle_layout).getBackground()).getColor();
	}

	private static java.util.List<String> row(ListView list, int position) {
		// Texts of a freshly inflated row, read through TestSupport.texts.
		return TestSupport.texts(list.getAdapter().getView(position, null, list));
	}

	/** The first news list, once its articles are in. */
	private ListView newsList() throws Exception {
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// More than three entries means articles have arrived beyond the list's extra
				// rows.
				return list.getAdapter() != null && list.getAdapter().getCount() > 3;
			}
		});
		return list;
	}

	/** The image address a freshly shown first article row asks the loader for, or null. */
	private String rowImageRequest() throws Exception {
		ListView list = newsList();
		// Unwrapping drops the list's header rows from the positions, and inflating the row fresh
		// makes the loader get asked anew for its ImageView.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View row = adapter.getView(1, null, list);
		return ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.image_newPic));
	}

	/**
	 * Set by openArticle and read by webView, so webView works only after an article has been
	 * opened.
	 */
	private ShowNewsActivity article;

	/** Opens the first article of the news list and returns the page it shows. */
	private String openArticle() throws Exception {
		ListView list = newsList();
		// Position 2 counts the list's header rows and lands on the article whose title is checked
		// below.
		list.performItemClick(null, 2, 2);
		article = TestSupport.follow(main, ShowNewsActivity.class);
		// The article's HTML arrives through loadDataWithBaseURL, so the test polls until the
		// shadow has recorded such a load and returns its data.
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(webView()).getLastLoadDataWithBaseURL() != null;
			}
		});
		String page = shadowOf(webView()).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("省检察院召开全省检察长座谈会"));
		return page;
	}

	private WebView webView() {
		return (WebView) article.findViewById(R.id.newsDetailbody);
	}
}
