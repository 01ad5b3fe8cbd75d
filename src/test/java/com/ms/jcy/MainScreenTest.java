/*
 * Robolectric test that builds MainActivity straight from 22 made-up columns and checks the basic
 * layout. The content frame must exist and the left menu must list the six section names in order.
 * Opening the right menu must take the left menu's list out of the view tree and show the Sina
 * login icon.
 */
package com.ms.jcy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.application.ShareData;
import com.ms.jcy.bean.NewsClassBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void mainActivityOpensWithContentAndBothMenus() {
		// Fills the shared column list directly with ids 1 to 22, so the activity can be built
		// without the start screen.
		List<NewsClassBean> columns = new ArrayList<NewsClassBean>();
		for (int i = 1; i <= 22; i++) {
			NewsClassBean bean = new NewsClassBean();
			bean.setId(String.valueOf(i));
			bean.setName("栏目" + i);
			columns.add(bean);
		}
		ShareData.newsClassBeans = columns;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertNotNull(main.findViewById(R.id.content));
		ListView sections = (ListView) main.findViewById(R.id.lv_LeftMenu);
		List<String> names = new ArrayList<String>();
		// texts collects the labels of each section row, so a row with several labels would add
		// more than one name.
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			names.addAll(TestSupport.texts(sections.getAdapter().getView(i, null, sections)));
		}
		assertEquals(List.of("新闻", "订阅", "读图", "专题", "互动", "服务"), names);

		main.findViewById(R.id.ib_rightmenu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The left list is null, not merely hidden, once the right menu is open.
		assertNull(main.findViewById(R.id.lv_LeftMenu));
		assertTrue(main.findViewById(R.id.iv_sinaWeibo).isShown());
	}
}
