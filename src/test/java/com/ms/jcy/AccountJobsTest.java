/*
 * Robolectric tests drive the right menu's account features through the real screens: Sina and
 * Tencent login, posting comments on an article, the share dialog, and editing the "my comments"
 * list. Each test starts the app through TestSupport and logs in with an account set on ShareSDK.
 * It then taps views with click, which drains the main looper so toasts, dialogs and started
 * activities exist before the assertions. The results are checked in SharePerfrence and in the
 * comment and favourite records kept by TestSupport.server().
 */
package com.ms.jcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ms.jcy.activity.GentieAcitity;
import com.ms.jcy.activity.LoginAcitity;
import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.activity.ShowNewsActivity;
import com.ms.jcy.tools.SharePerfrence;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Right-menu account jobs: login, comment, share dialog, my comments. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Runs before each test, so an account set by an earlier test cannot make the first Sina tap
	 * below log in.
	 */
	@Before
	public void setUp() {
		ShareSDK.reset();
	}

	@Test
	public void loginFromRightMenuAndLoginScreen() throws Exception {
		MainActivity main = TestSupport.startApp();
		// The login icons live in the right menu, so it is opened before anything else is tapped.
		click(main.findViewById(R.id.ib_rightmenu));
		TextView sina = (TextView) main.findViewById(R.id.tv_sinaweibo);
		// no account from the sign-in service: nothing is stored, the menu stays logged out
		click(main.findViewById(R.id.iv_sinaWeibo));
		assertNull(SharePerfrence.getUserInfo(main, "sinaweibo").getUserID());
		assertEquals(main.getString(R.string.menuright_sinaweibo), sina.getText().toString());

		// With an account set, the same tap stores its id and name under the "sinaweibo" key and
		// changes the menu label to hadLogin.
		ShareSDK.setTestAccount(SinaWeibo.NAME, "sinaid", "sinauser", null);
		click(main.findViewById(R.id.iv_sinaWeibo));
		assertEquals("sinaid", SharePerfrence.getUserInfo(main, "sinaweibo").getUserID());
		assertEquals("sinauser", SharePerfrence.getUserInfo(main, "sinaweibo").getUserName());
		assertEquals(main.getString(R.string.hadLogin), sina.getText().toString());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

		// A tap while already logged in logs out again: the stored id goes back to null and the
		// label to menuright_sinaweibo, so the Sina icon toggles.
		click(main.findViewById(R.id.iv_sinaWeibo));
		assertNull(SharePerfrence.getUserInfo(main, "sinaweibo").getUserID());
		assertEquals(main.getString(R.string.menuright_sinaweibo), sina.getText().toString());

		// Tencent in the right menu never logs in; it only shows a toast.
		click(main.findViewById(R.id.iv_TencenWeibo));
		assertEquals("等待腾讯客服审核中", ShadowToast.getTextOfLatestToast());

		// my comments with nobody logged in asks for a login (editing the empty screen is ignored);
		// LoginAcitity signs in and closes, and back on my comments the new account's list loads
		click(main.findViewById(R.id.iv_gentie));
		// Kept as a controller, rather than an activity, so the screen can later be cycled through
		// pause and resume the way a return from the login screen would.
		ActivityController<GentieAcitity> gentieRun = Robolectric.buildActivity(GentieAcitity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		// On this screen iv_share is the edit/delete button; with nobody logged in, tapping it
		// starts LoginAcitity.
		click(gentieRun.get().findViewById(R.id.iv_share));
		LoginAcitity login = TestSupport.follow(gentieRun.get(), LoginAcitity.class);
		ShareSDK.setTestAccount(TencentWeibo.NAME, "tencentid", "tencentuser", null);
		click(login.findViewById(R.id.iv_tencentLogin));
		// A Tencent login made on the login screen is stored under the key "tencentwibo".
		assertEquals("tencentid", SharePerfrence.getUserInfo(main, "tencentwibo").getUserID());
		assertTrue(login.isFinishing());
		// The list is only checked after this lifecycle cycle, so it is the return to the screen
		// that loads the new account's groups.
		gentieRun.pause().stop().restart().start().resume();
		final ListView groups = (ListView) gentieRun.get().findViewById(R.id.lv_dingyueContent);
		TestSupport.waitUntil(() -> groups.getAdapter() != null);
	}

	@Test
	public void commentOnArticle() throws Exception {
		MainActivity main = TestSupport.startApp();
		loginSina(main, "commenter");
		ShowNewsActivity article = openArticle(main, 0);
		EditText field = (EditText) article.findViewById(R.id.et_content);
		// With the field empty, the tap only shows the pleasewrite toast; nothing reaches the
		// server.
		click(article.findViewById(R.id.ib_commit));
		assertEquals(main.getString(R.string.pleasewrite), ShadowToast.getTextOfLatestToast());
		assertTrue(TestSupport.server().comments("commenter").isEmpty());

		// A successful submit stores the text under the user id, clears the field and toasts.
		comment(article, "good news");
		assertEquals(Arrays.asList("good news"), TestSupport.server().comments("commenter"));
		assertEquals("", field.getText().toString());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// logged out (tap Sina again): commenting opens the login screen
		click(main.findViewById(R.id.iv_sinaWeibo));
		field.setText("again");
		click(article.findViewById(R.id.ib_commit));
		TestSupport.follow(article, LoginAcitity.class);
		// The count is still 1 because "again" was never sent; the tap went to the login screen
		// instead.
		assertEquals(1, TestSupport.server().comments("commenter").size());
	}

	@Test
	public void shareDialogOnArticle() throws Exception {
		MainActivity main = TestSupport.startApp();
		ShowNewsActivity article = openArticle(main, 0);
		String url = "http://m.news.example/webserver/articleContent.aspx?id=1001";
		// The expected share text is the article title, then its URL, then a fixed suffix; the
		// WeChat and SMS paths both use it.
		String text = "省检察院召开全省检察长座谈会" + url + " 分享自新闻客户端";

		shareButton(article, R.id.bt_weixin);
		assertEquals(Wechat.NAME, Platform.getLastSharePlatform());
		assertEquals(text, Platform.getLastShare().getText());
		assertEquals(url, Platform.getLastShare().getUrl());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		// SMS is an ACTION_VIEW intent with the mms-sms MIME type and the share text in the
		// sms_body extra.
		shareButton(article, R.id.bt_senMsg);
		Intent sms = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(text, sms.getStringExtra("sms_body"));

		// favourite needs a login
		shareButton(article, R.id.bt_shoucang);
		TestSupport.follow(article, LoginAcitity.class);

		loginSina(main, "sharer");
		shareButton(article, R.id.bt_shoucang);
		// Favouriting finishes asynchronously, so the test polls for its toast before it checks
		// that the server recorded id 1001.
		waitFor("收藏成功");
		assertEquals(Arrays.asList("1001"), TestSupport.server().favourites("sharer"));
	}

	@Test
	public void myCommentsListEditDeleteOpen() throws Exception {
		MainActivity main = TestSupport.startApp();
		loginSina(main, "mycomments");
		ShowNewsActivity first = openArticle(main, 0);
		// Two comments on article 0 and one on article 1 give two groups: the first with rows
		// "one" and "two", the second with "three".
		comment(first, "one");
		comment(first, "two");
		comment(openArticle(main, 1), "three");

		click(main.findViewById(R.id.iv_gentie));
		final GentieAcitity gentie = TestSupport.follow(main, GentieAcitity.class);
		final ListView groups = (ListView) gentie.findViewById(R.id.lv_dingyueContent);
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return groups.getAdapter() != null;
			}
		});
		assertEquals(2, groups.getAdapter().getCount());
		View group = groups.getAdapter().getView(0, null, groups);
		assertEquals("省检察院召开全省检察长座谈会", ((TextView) group.findViewById(R.id.tv_title)).getText().toString());
		ListView rows = (ListView) group.findViewById(R.id.lv_gentie);
		assertEquals(2, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("one", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		// The delete checkboxes stay hidden until edit mode is switched on.
		assertEquals(View.GONE, row.findViewById(R.id.ck_delete).getVisibility());

		// The first tap enters edit mode and the second tries to delete. With nothing checked, all
		// 3 comments survive.
		click(gentie.findViewById(R.id.iv_share));
		// deleting with nothing checked is ignored
		click(gentie.findViewById(R.id.iv_share));
		assertEquals(3, TestSupport.server().comments("mycomments").size());
		// The row is built again after edit mode starts, so it shows the now-visible checkbox.
		row = rows.getAdapter().getView(0, null, rows);
		CheckBox box = (CheckBox) row.findViewById(R.id.ck_delete);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.setChecked(true);
		// a reused row shows its own comment's mark
		assertFalse(((CheckBox) rows.getAdapter().getView(1, row, rows).findViewById(R.id.ck_delete)).isChecked());
		View second = groups.getAdapter().getView(1, null, groups);
		ListView secondRows = (ListView) second.findViewById(R.id.lv_gentie);
		((CheckBox) secondRows.getAdapter().getView(0, null, secondRows).findViewById(R.id.ck_delete)).setChecked(true);
		// "one" and "three" are checked, so only "two" should remain, and the second group
		// disappears once it has no comments left.
		click(gentie.findViewById(R.id.iv_share));
		waitFor("删除成功");
		assertEquals(Arrays.asList("two"), TestSupport.server().comments("mycomments"));
		assertEquals(1, groups.getAdapter().getCount());
		rows = (ListView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.lv_gentie);
		assertEquals(1, rows.getAdapter().getCount());

		groups.getAdapter().getView(0, null, groups).findViewById(R.id.tv_title).performClick();
		// peek reads the started intent without removing it from the queue.
		Intent open = shadowOf(gentie).peekNextStartedActivity();
		assertEquals("1001", open.getStringExtra(ShowNewsActivity.NEWS_ID));
		TestSupport.follow(gentie, ShowNewsActivity.class);
	}

	/**
	 * Draining the main looper after the click lets posted work, such as toasts, dialog dismissals
	 * and activity starts, run before the caller asserts.
	 */
	private static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the account in from the right menu, as a user would. */
	private static void loginSina(MainActivity main, String userId) {
		// The display name is "用户 " followed by the id. The right menu is opened on every call
		// because the icon is tapped from there.
		ShareSDK.setTestAccount(SinaWeibo.NAME, userId, "用户 " + userId, null);
		click(main.findViewById(R.id.ib_rightmenu));
		click(main.findViewById(R.id.iv_sinaWeibo));
		assertEquals(userId, SharePerfrence.getUserInfo(main, "sinaweibo").getUserID());
	}

	/** Opens the index-th article of the first news column. */
	private static ShowNewsActivity openArticle(MainActivity main, int index) throws Exception {
		final PullToRefreshListView news = (PullToRefreshListView) main.findViewById(R.id.pull_refresh_list);
		final ListView list = news.getRefreshableView();
		// The test waits for more than 4 list entries, enough to cover the two leading rows and
		// the articles that index reaches.
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 4;
			}
		});
		// the list's header and the banner row come before the articles
		int position = index + 2;
		// For example, index 1 gives position 3. The same number is passed as the row id.
		list.performItemClick(null, position, position);
		return TestSupport.follow(main, ShowNewsActivity.class);
	}

	private static void comment(final ShowNewsActivity article, String text) throws Exception {
		final EditText field = (EditText) article.findViewById(R.id.et_content);
		field.setText(text);
		click(article.findViewById(R.id.ib_commit));
		// A cleared field is the sign that the submit succeeded, as commentOnArticle shows, so the
		// test polls for that before the next step.
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return field.getText().length() == 0;
			}
		});
	}

	private static void shareButton(Activity article, int button) {
		click(article.findViewById(R.id.iv_share));
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog.findViewById(button));
		// Every dialog button used here must close the dialog.
		assertFalse(dialog.isShowing());
	}

	private static void waitFor(final String toast) throws Exception {
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until the newest toast text equals the expected one, because the matching
				// requests finish off the main thread.
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
