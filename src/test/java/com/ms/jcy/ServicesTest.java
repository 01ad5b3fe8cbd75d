/*
 * Opens the interaction and services sections from the left menu and drives the screens behind
 * their tiles. These are the mailbox and opinion forms, the hotline, the network-site links with
 * client sharing, and the eight service pages. openSection starts a fresh app and stores it in
 * main, which tile and the service checks read, so each test calls it first. Checks read started
 * intents, toasts, dialogs and the test server's email log. The mailbox test indexes that log from
 * the size it had when the test began.
 */
package com.ms.jcy;

import static com.ms.jcy.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.ms.jcy.activity.Hudong_EJWZ_Activity;
import com.ms.jcy.activity.Hudong_fwrxActivity;
import com.ms.jcy.activity.JCXXActivity;
import com.ms.jcy.activity.KHDAcitity;
import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.activity.ShowNewsActivity;
import com.ms.jcy.activity.ZQYJActivity;
import com.ms.jcy.tools.ShareDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens behind the interaction tiles, and the services section. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * Set by openSection, and the screen from which tile follows started screens.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		// ShareSDK is reset before each test, so the last-share checks see only the current test's
		// share.
		ShareSDK.reset();
	}

	/**
	 * Clicks the left-menu entry and idles the main looper, so the section's content is in place
	 * before its container is returned.
	 */
	private View openSection(int position) throws Exception {
		main = TestSupport.startApp();
		((ListView) main.findViewById(R.id.lv_LeftMenu)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return main.findViewById(R.id.content);
	}

	/**
	 * Clicks the tile inside content and follows the screen it starts from main. The started
	 * intent must be for screen.
	 */
	private <T extends Activity> T tile(View content, int id, Class<T> screen) throws Exception {
		content.findViewById(id).performClick();
		return TestSupport.follow(main, screen);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String lastToast() {
		// Idling first makes a toast posted by the click the latest one.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void mailboxAndOpinionRefuseEmptyAndReachTheServer() throws Exception {
		View content = openSection(4);
		JCXXActivity mail = tile(content, R.id.iv_email, JCXXActivity.class);
		// Entries this test sends start at index sent, whatever earlier tests left in the log.
		int sent = TestSupport.server().emails().size();
		mail.findViewById(R.id.iv_share).performClick();
		assertEquals("请填写完善信息", lastToast());

		// The recipient dialog has seven entries. Picking position 1 fills both the recipient line
		// and the greeting that opens the body.
		mail.findViewById(R.id.tv_jianchaguan).performClick();
		ListView recipients = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_jcz);
		assertEquals(7, recipients.getAdapter().getCount());
		recipients.performItemClick(null, 1, 1);
		assertEquals("副检察长:钱二", ((TextView) mail.findViewById(R.id.tv_jianchaguan)).getText().toString());
		assertEquals("尊敬的钱二副检察长:", ((TextView) mail.findViewById(R.id.tv_content)).getText().toString());
		type(mail, R.id.tv_title, "问候 Hello");
		type(mail, R.id.tv_content, "谢谢 & 再见");
		type(mail, R.id.tv_youremail, "a@b.cn");
		type(mail, R.id.tv_yourPhone, "12345");
		mail.findViewById(R.id.iv_share).performClick();
		// Sending runs in the background, so the test polls for a new server entry and the success
		// toast. The record keeps the typed text as written, spaces and ampersand included.
		waitUntil(() -> TestSupport.server().emails().size() > sent && "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("EmailSent EMAIL=a@b.cn THEME=问候 Hello CONTENT=谢谢 & 再见 PHONE=12345",
				TestSupport.server().emails().get(sent));

		ZQYJActivity opinion = tile(content, R.id.iv_yijian, ZQYJActivity.class);
		ViewPager pager = (ViewPager) opinion.findViewById(R.id.vp_yijian);
		ViewGroup tabs = (ViewGroup) opinion.findViewById(R.id.share_tabgroup);
		View slider = ((ViewGroup) opinion.findViewById(R.id.share_slider)).getChildAt(0);
		// The second tab moves the pager to page 1 and slides the indicator one tab width right.
		// Moving the pager back slides it to 0, within half a pixel.
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(slider.getLayoutParams().width, sliderX(slider), 0.5f);
		pager.setCurrentItem(0);
		assertEquals(0, sliderX(slider), 0.5f);

		opinion.findViewById(R.id.ib_commitYijian).performClick();
		assertEquals(opinion.getString(R.string.please_enter_msg), lastToast());
		type(opinion, R.id.ed_yijian, "很好 的 建议");
		// The success toast's text is not checked, so a rise in the shown-toast count marks the
		// answer.
		int toasts = ShadowToast.shownToastCount();
		opinion.findViewById(R.id.ib_commitYijian).performClick();
		waitUntil(() -> TestSupport.server().emails().size() > sent + 1 && ShadowToast.shownToastCount() > toasts);
		assertEquals("PostYijian CONTENT=很好 的 建议", TestSupport.server().emails().get(sent + 1));
		// offline: the user is told and nothing goes out
		shadowOf((ConnectivityManager) opinion.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		opinion.findViewById(R.id.ib_commitYijian).performClick();
		assertEquals(opinion.getString(R.string.checkNetwork), lastToast());
		// The total stays at sent + 2 because the offline tap sent nothing.
		assertEquals(sent + 2, TestSupport.server().emails().size());

		WebView info = (WebView) opinion.findViewById(R.id.wv_yijianInfo);
		assertEquals("file:///android_asset/yijianinfo.html", shadowOf(info).getLastLoadedUrl());
	}

	/** Where the slider ends up, from the animation the tab switch gave it. */
	private static float sliderX(View slider) {
		// Replays the slider's animation to its end. It initializes with 1 by 1 sizes, starts at
		// time 0 and samples one millisecond past the duration, so the matrix holds the final
		// translation, whose x part is returned. The slider must already have an animation from a
		// tab switch.
		Animation move = slider.getAnimation();
		move.initialize(1, 1, 1, 1);
		move.setStartTime(0);
		Transformation t = new Transformation();
		move.getTransformation(move.getDuration() + 1, t);
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}

	@Test
	public void hotlineCallsTheChosenAreaAndNetworkSitesOpen() throws Exception {
		View content = openSection(4);
		Hudong_fwrxActivity hotline = tile(content, R.id.iv_dianhua, Hudong_fwrxActivity.class);
		hotline.findViewById(R.id.bt_hudong_call).performClick();
		assertEquals("tel:02712309", next(hotline).getData().toString());
		// Choosing position 1 puts its ending, 0714, in front of the dialled 12309, and the chosen
		// number is called with ACTION_CALL.
		hotline.findViewById(R.id.bt_hudong_choicNum).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertTrue(((TextView) hotline.findViewById(R.id.bt_hudong_choicNum)).getText().toString().endsWith("0714"));
		hotline.findViewById(R.id.bt_hudong_call).performClick();
		Intent call = next(hotline);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:071412309", call.getData().toString());

		Hudong_EJWZ_Activity sites = tile(content, R.id.iv_wangzhen, Hudong_EJWZ_Activity.class);
		// pages and ends pair by index. Each site tile opens the page viewer in SHOW_HUDONG mode
		// at an address with the listed ending.
		int[] pages = { R.id.iv_hudong_wangzhan, R.id.iv_hudong_weixin, R.id.iv_hudong_boke, R.id.iv_hudong_weibo };
		String[] ends = { "portal.example", "weixin.htm", "/u/1000000000", "weibo.htm" };
		for (int i = 0; i < pages.length; i++) {
			sites.findViewById(pages[i]).performClick();
			Intent page = next(sites);
			assertEquals(ShowNewsActivity.SHOW_HUDONG, page.getIntExtra(ShowNewsActivity.NEWS_type, 0));
			assertTrue(page.getStringExtra(ShowNewsActivity.NEWS_URL).endsWith(ends[i]));
		}
		sites.findViewById(R.id.iv_hudong_kehuduan).performClick();
		KHDAcitity client = TestSupport.follow(sites, KHDAcitity.class);
		client.findViewById(R.id.iv_share).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		// The Tencent button records a Tencent Weibo share whose text names the package file, and
		// it closes the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_tencent).performClick();
		assertEquals(TencentWeibo.NAME, Platform.getLastSharePlatform());
		assertTrue(Platform.getLastShare().getText().contains("mobile.apk"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void serviceTilesOpenTheirPages() throws Exception {
		View content = openSection(5);
		assertEquals(main.getString(R.string.icon_fuwu), ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		// tiles and the endings below pair by index. Each tap starts the page viewer from main in
		// SHOW_HUDONG mode.
		int[] tiles = { R.id.server_wenshu, R.id.server_jigou, R.id.server_zhongyaoxinxi, R.id.server_ditu,
				R.id.server_jianchaguan, R.id.server_zhineng, R.id.server_falvzhishi, R.id.server_ejianwenjian };
		List<String> ends = List.of("/zjxflws/", "/nsjg.php", "/zdajxx/", "/map.php", "/jcgjs.php", "/jczn.php",
				"/FAQ.html", "/cxejwj.php");
		for (int i = 0; i < tiles.length; i++) {
			content.findViewById(tiles[i]).performClick();
			Intent page = next(main);
			assertEquals(ShowNewsActivity.SHOW_HUDONG, page.getIntExtra(ShowNewsActivity.NEWS_type, 0));
			assertTrue(page.getStringExtra(ShowNewsActivity.NEWS_URL).endsWith(ends.get(i)));
		}
	}

	private static Intent next(Activity activity) {
		// Robolectric hands out each started intent once, and null when nothing is left.
		return shadowOf(activity).getNextStartedActivity();
	}
}
