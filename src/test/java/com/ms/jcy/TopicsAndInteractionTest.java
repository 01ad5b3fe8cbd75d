/*
 * Drives the app from its start into two left-menu sections: topics, where a topic opens an
 * expandable list of sub-columns whose groups load their articles, and interaction, whose tiles
 * open screens or web pages. Each test calls openSection, which starts a fresh app, clicks a menu
 * row and checks the title. It then follows the started intents into the next activities with
 * TestSupport.follow. The assertions read adapter views and the intents the shadow activity
 * recorded, so queued intents are taken or peeked in the order the clicks made them.
 */
package com.ms.jcy;

import static com.ms.jcy.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ms.jcy.activity.Hudong_EJWZ_Activity;
import com.ms.jcy.activity.Hudong_fwrxActivity;
import com.ms.jcy.activity.JCXXActivity;
import com.ms.jcy.activity.LoginAcitity;
import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.activity.ShowNewsActivity;
import com.ms.jcy.activity.ZQYJActivity;
import com.ms.jcy.activity.ZhuantiSubActivity;
import com.ms.jcy.application.ShareData;
import com.ms.jcy.bean.UserInfo;
import com.ms.jcy.tools.SharePerfrence;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Topics and the interaction section, from the app's start through the left menu. */
@RunWith(RobolectricTestRunner.class)
public class TopicsAndInteractionTest {
	/**
	 * Set by openSection; next and follow read the started intents from this activity.
	 */
	private MainActivity main;

	private View openSection(int position, int title) throws Exception {
		main = TestSupport.startApp();
		((ListView) main.findViewById(R.id.lv_LeftMenu)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		// The title bar proves the click reached the intended section before the content view is
		// handed back.
		assertEquals(main.getString(title), ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		return main.findViewById(R.id.content);
	}

	private static List<String> groupNames(ExpandableListView list) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			// Each group header is built without a recycled view; passing false for expanded
			// affects only how the header looks.
			names.addAll(TestSupport.texts(adapter.getGroupView(i, false, null, list)));
		}
		return names;
	}

	@Test
	public void topicOpensItsSubColumnsAndTheirArticles() throws Exception {
		View content = openSection(3, R.string.icon_zhuanti);
		ListView topics = (ListView) content.findViewById(R.id.lv_zhuanti);
		waitUntil(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 2);

		topics.performItemClick(null, 0, 0);
		ZhuantiSubActivity sub = TestSupport.follow(main, ZhuantiSubActivity.class);
		ExpandableListView list = (ExpandableListView) sub.findViewById(R.id.lv_SubZhuanti);
		// Group 0 expands by itself once the adapter arrives, so the test waits for that state
		// rather than clicking.
		waitUntil(() -> list.getExpandableListAdapter() != null && list.isGroupExpanded(0));
		assertTrue(groupNames(list).toString(), groupNames(list).containsAll(List.of("活动报道", "代表感言")));
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		// Row 1 is rendered first and its view is passed back as convertView for row 0, so the
		// visibility check proves the adapter shows the picture again on a recycled row.
		View recycled = list.getExpandableListAdapter().getChildView(0, 1, false, null, list); // an article without a picture
		recycled = list.getExpandableListAdapter().getChildView(0, 0, false, recycled, list);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.image_newPic).getVisibility());
		// Group 1 stays collapsed until it is clicked.
		assertFalse(list.isGroupExpanded(1));

		// second group: flat position 3 (group 0, its two articles, then group 1); fetched when opened
		list.performItemClick(null, 3, 3);
		waitUntil(() -> list.isGroupExpanded(1));
		assertTrue(TestSupport.texts(list.getExpandableListAdapter().getChildView(1, 0, false, null, list))
				.contains("代表：检察工作更加公开透明"));

		// Collapsing group 0 shifts the flat positions to 0 for group 0, 1 for group 1 and 2 for
		// group 1's first article, which is why the click below opens article 102001.
		list.performItemClick(null, 0, 0);
		assertFalse(list.isGroupExpanded(0));
		list.performItemClick(null, 2, 2);
		// peek leaves the intent queued, so follow can still take it.
		Intent open = shadowOf(sub).peekNextStartedActivity();
		assertEquals(ShowNewsActivity.SHOW_ZHUANTINEWS, open.getIntExtra(ShowNewsActivity.NEWS_type, 0));
		assertEquals(ShareData.SHOWZHUANTICONTENT + "102001", open.getStringExtra(ShowNewsActivity.NEWS_URL));
		ShowNewsActivity article = TestSupport.follow(sub, ShowNewsActivity.class);
		WebView web = (WebView) article.findViewById(R.id.newsDetailbody);
		// The article arrives as HTML data, not as a URL, so the wait watches loadDataWithBaseURL.
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("代表：检察工作更加公开透明"));
	}

	@Test
	public void interactionTilesOpenScreensAndPages() throws Exception {
		View content = openSection(4, R.string.icon_hudong);
		int[] screens = { R.id.iv_email, R.id.iv_yijian, R.id.iv_dianhua, R.id.iv_wangzhen, R.id.iv_weishequ };
		Class<?>[] opened = { JCXXActivity.class, ZQYJActivity.class, Hudong_fwrxActivity.class,
				Hudong_EJWZ_Activity.class, LoginAcitity.class };
		// next takes each click's intent off the queue, so the following click's intent is the one
		// read next.
		for (int i = 0; i < screens.length; i++) {
			content.findViewById(screens[i]).performClick();
			assertEquals(opened[i].getName(), next(main).getComponent().getClassName());
		}

		int[] tiles = { R.id.iv_yuyue, R.id.iv_anjian, R.id.iv_jubao, R.id.iv_konggao, R.id.iv_toushu,
				R.id.iv_shenqing, R.id.iv_jieguo, R.id.iv_jianchaguan, R.id.iv_zixun, R.id.iv_shenshu };
		String[] pages = { ShareData.HD_BHYYSQ, ShareData.HD_AJCCX, ShareData.HD_JB, ShareData.HD_KG, ShareData.HD_TS,
				ShareData.HD_SQ, ShareData.HD_CXCLJG, ShareData.HD_yjjcg, ShareData.HD_flzx, ShareData.HD_SS };
		for (int i = 0; i < tiles.length; i++) {
			content.findViewById(tiles[i]).performClick();
			Intent intent = shadowOf(main).peekNextStartedActivity();
			assertEquals(ShowNewsActivity.SHOW_HUDONG, intent.getIntExtra(ShowNewsActivity.NEWS_type, 0));
			assertEquals(pages[i], intent.getStringExtra(ShowNewsActivity.NEWS_URL));
			// Every tile's intent except the last is taken off the queue; the last one is left for
			// follow to open.
			if (i < tiles.length - 1) {
				next(main);
			}
		}
		// the 申诉 page opens in the article screen's WebView
		ShowNewsActivity page = TestSupport.follow(main, ShowNewsActivity.class);
		WebView web = (WebView) page.findViewById(R.id.newsDetailbody);
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		// Unlike an article, this page is loaded by URL.
		assertEquals(ShareData.HD_SS, shadowOf(web).getLastLoadedUrl());

		// micro-community, once logged in, opens the community page for that user
		UserInfo user = new UserInfo();
		user.setUserID("hudongid");
		user.setUserName("Tom");
		user.setUserIcon("pic.png");
		// Saving a signed-in user changes what the same tile opens; earlier in the test it started
		// LoginAcitity.
		SharePerfrence.saveUserInfo(main, user, "sinaweibo");
		content.findViewById(R.id.iv_weishequ).performClick();
		// The user's id, name and icon end the URL as query parameters, in that order.
		assertTrue(next(main).getStringExtra(ShowNewsActivity.NEWS_URL).endsWith("&id=hudongid&name=Tom&pic=pic.png"));
	}

	/**
	 * Takes the next started intent off the queue, or returns null when none is queued.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
