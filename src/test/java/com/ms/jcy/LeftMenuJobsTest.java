/*
 * Robolectric tests check the left menu. Tapping each of its six sections must put the matching
 * fragment into R.id.content, set the title bar and close the menu. Each of the 23 entries in its
 * column-search dialog must start either a screen of its own or ShowNewsActivity on a web page.
 * tapSection and searchEntry open the menu fresh on every call and drain the main looper after
 * each tap, so the tests can chain them. searchEntry also checks that the dialog closes and copies
 * the chosen entry into the search field.
 */
package com.ms.jcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.jcy.activity.Hudong_EJWZ_Activity;
import com.ms.jcy.activity.Hudong_fwrxActivity;
import com.ms.jcy.activity.JCXXActivity;
import com.ms.jcy.activity.LoginAcitity;
import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.activity.ShowNewsActivity;
import com.ms.jcy.activity.ZQYJActivity;
import com.ms.jcy.bean.UserInfo;
import com.ms.jcy.fragment.DyContentFragment;
import com.ms.jcy.fragment.FWContentFragment;
import com.ms.jcy.fragment.HDContentFragment;
import com.ms.jcy.fragment.ZTContentFragment;
import com.ms.jcy.news.NewsContentFragment;
import com.ms.jcy.readpicture.ReadPicContentFragment;
import com.ms.jcy.tools.SharePerfrence;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The left menu's sections and its column-search dialog. */
@RunWith(RobolectricTestRunner.class)
public class LeftMenuJobsTest {

	/**
	 * Runs every task that is already pending on the main looper, without advancing the clock.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the left menu with its button and taps a section. */
	static void tapSection(MainActivity main, int position) {
		main.findViewById(R.id.ib_leftmenu).performClick();
		idle();
		ListView sections = (ListView) main.findViewById(R.id.lv_LeftMenu);
		// Asserting that the list is shown catches a menu button that failed to open the menu.
		assertTrue(sections.isShown());
		sections.performItemClick(sections.getAdapter().getView(position, null, sections), position, position);
		idle();
	}

	static boolean leftMenuShown(MainActivity main) {
		ListView sections = (ListView) main.findViewById(R.id.lv_LeftMenu);
		// Returns false when the list is not in the view tree at all, not only when it is hidden.
		return sections != null && sections.isShown();
	}

	@Test
	public void sectionsReplaceContentWithTitleAndCurrentOneTogglesMenu() throws Exception {
		MainActivity main = TestSupport.startApp();
		TextView title = (TextView) main.findViewById(R.id.newsTitle_layout).findViewById(R.id.tv_title);
		Class<?>[] types = { NewsContentFragment.class, DyContentFragment.class, ReadPicContentFragment.class,
				ZTContentFragment.class, HDContentFragment.class, FWContentFragment.class };
		int[] titles = { 0, R.string.icon_dingyue, R.string.icon_dutu, R.string.icon_zhuanti,
				R.string.icon_hudong, R.string.icon_fuwu };
		// position = i % 6 runs 1, 2, 3, 4, 5 and then 0, so the news section is reached last,
		// coming from another section. Its expected title is "", which is why titles[0] is only a
		// placeholder.
		for (int i = 1; i <= 6; i++) {
			int position = i % 6;
			tapSection(main, position);
			Fragment content = main.getFragmentManager().findFragmentById(R.id.content);
			assertTrue(content.getClass().getSimpleName(), types[position].isInstance(content));
			assertEquals(position == 0 ? "" : main.getString(titles[position]), title.getText().toString());
			assertFalse(leftMenuShown(main));
		}

		// Tapping the section already shown must only close the menu and keep the very same
		// fragment instance.
		Fragment news = main.getFragmentManager().findFragmentById(R.id.content);
		tapSection(main, 0);
		assertFalse(leftMenuShown(main));
		assertSame(news, main.getFragmentManager().findFragmentById(R.id.content));
	}

	/** Opens the search dialog from the left menu and taps an entry; returns what it started. */
	static Intent searchEntry(MainActivity main, int position) {
		main.findViewById(R.id.ib_leftmenu).performClick();
		idle();
		main.findViewById(R.id.ed_leftmenusearch).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView entries = (ListView) dialog.findViewById(R.id.lv_jcz);
		// The dialog always lists 23 entries, one for each slot in the pages and screens arrays
		// below.
		assertEquals(23, entries.getAdapter().getCount());
		entries.performItemClick(entries.getAdapter().getView(position, null, entries), position, position);
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(entries.getAdapter().getItem(position),
				((EditText) main.findViewById(R.id.ed_leftmenusearch)).getText().toString());
		// This consumes the intent, so each later call sees only the activity its own tap started.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void searchDialogEntriesOpenTheirScreenOrPage() throws Exception {
		MainActivity main = TestSupport.startApp();
		// the page each entry ends with; "" = a screen of its own
		String[] pages = { "", "", "mycase", "mycase", "", "", "/jb.php", "/kg.php", "/ss.php", "/ts.php",
				"/sq.php", "/cxcljg.php", "/yjjcg.php", "/flzx.php", "", "/zjxflws/", "/nsjg.php", "/zdajxx/",
				"/map.php", "/jcgjs.php", "/jczn.php", "/FAQ.html", "/cxejwj.php" };
		Class<?>[] screens = new Class<?>[23];
		screens[0] = JCXXActivity.class;
		screens[1] = LoginAcitity.class; // micro-community: nobody logged in
		screens[4] = ZQYJActivity.class;
		screens[5] = Hudong_fwrxActivity.class;
		screens[14] = Hudong_EJWZ_Activity.class;
		Intent last = null;
		// Entries with a screen class must start that activity. Every other entry must open
		// ShowNewsActivity in SHOW_HUDONG mode with a URL ending in that entry's page. Entries 2
		// and 3 end in "mycase".
		for (int i = 0; i < 23; i++) {
			Intent intent = searchEntry(main, i);
			if (screens[i] != null) {
				assertEquals("entry " + i, screens[i].getName(), intent.getComponent().getClassName());
			} else {
				assertEquals("entry " + i, ShowNewsActivity.class.getName(), intent.getComponent().getClassName());
				assertEquals(ShowNewsActivity.SHOW_HUDONG, intent.getIntExtra(ShowNewsActivity.NEWS_type, 0));
				String url = intent.getStringExtra(ShowNewsActivity.NEWS_URL);
				assertTrue("entry " + i + " " + url, url.endsWith(pages[i]));
				last = intent;
			}
		}

		// The last web entry, entry 22, is opened for real to check that its URL actually reaches
		// the WebView.
		final WebView page = (WebView) Robolectric.buildActivity(ShowNewsActivity.class, last).setup().get()
				.findViewById(R.id.newsDetailbody);
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page).getLastLoadedUrl() != null;
			}
		});
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/cxejwj.php"));

		// With a Sina user stored, entry 1 opens a web page whose query carries that user's id and
		// name, instead of opening the login screen.
		UserInfo user = new UserInfo();
		user.setUserID("communityid");
		user.setUserName("community");
		SharePerfrence.saveUserInfo(main, user, "sinaweibo");
		String community = searchEntry(main, 1).getStringExtra(ShowNewsActivity.NEWS_URL);
		assertTrue(community, community.contains("&id=communityid&name=community"));
	}
}
