package com.ms.jcy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ms.jcy.activity.DingyueAcitity;
import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.activity.ShowVideoNewsActivity;
import com.ms.jcy.activity.WelcomeActivity;
import com.ms.jcy.application.JcyApplication;
import com.ms.jcy.bean.UserInfo;
import com.ms.jcy.tools.SharePerfrence;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Update check, push notification opened, screens no code opens (opened by intent). */
@RunWith(RobolectricTestRunner.class)
public class UpdatePushTest {

	@Test
	public void updateOnWifiDownloadsApkAndOpensInstaller() throws Exception {
		// Guards the starting version, because this test sets VERSION_CODE to 2 and back to 1.
		assertEquals(1, JcyApplication.VERSION_CODE);
		// Synchronized because Volley fires request events from its own threads while the test
		// thread reads the list.
		final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
		RequestQueue.RequestEventListener listener = new RequestQueue.RequestEventListener() {
			public void onRequestEvent(Request<?> request, int event) {
				if (request.getUrl().contains("AndroidAPK.ashx")) {
					// A queued event records only the query string, e.g.
					// ".../AndroidAPK.ashx?Version=2" becomes "Version=2"; every other event is
					// recorded by its number.
					asked.add(event == RequestQueue.RequestEvent.REQUEST_QUEUED
							? request.getUrl().replaceAll(".*\\?", "") : "event " + event);
				}
			}
		};
		JcyApplication.getRequestQueueInstance().addRequestEventListener(listener);
		// not on Wi-Fi: never asked; on Wi-Fi with the server's version: asked, nothing shown
		TestSupport.startApp();
		connectWifi();
		JcyApplication.VERSION_CODE = 2;
		TestSupport.startApp();
		// Waiting for REQUEST_FINISHED rather than the queued event makes sure the answer was
		// handled before checking that no dialog appeared.
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return asked.contains("event " + RequestQueue.RequestEvent.REQUEST_FINISHED);
			}
		});
		// Removed so the requests of the version-1 run below do not add to the list.
		JcyApplication.getRequestQueueInstance().removeRequestEventListener(listener);
		assertEquals("Version=2", asked.get(0));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// version 1 on Wi-Fi: the dialog downloads version 2 and opens the installer
		JcyApplication.VERSION_CODE = 1;
		final MainActivity main = TestSupport.startApp();
		final Intent[] install = new Intent[1];
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Intent next;
				// Drains every started intent, because the main screen may start others before the
				// installer; only an ACTION_VIEW intent is kept.
				while ((next = shadowOf(main).getNextStartedActivity()) != null) {
					if (Intent.ACTION_VIEW.equals(next.getAction())) {
						install[0] = next;
					}
				}
				return install[0] != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals(main.getString(R.string.update_downloading), shadowOf(dialog).getTitle().toString());
		// The bar is found by walking the dialog's view tree; 100 means the download ran to the
		// end.
		ProgressBar progress = find(dialog.getWindow().getDecorView(), ProgressBar.class);
		assertEquals(100, progress.getProgress());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The downloaded file must match stubs/server/jcy.apk byte for byte; both paths resolve
		// against the working directory.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/jcy.apk")),
				Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
	}

	@Test
	public void openedNotificationRelaunchesApp() {
		Application app = RuntimeEnvironment.getApplication();
		// only an opened notification relaunches the app
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory("com.ms.jcy"));
		// sendBroadcast only queues delivery, and idling the main looper runs the receiver before
		// the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.ms.jcy"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
		// An activity started from the application context rather than from an activity needs
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void videoNewsShowsArticleOrPage() throws Exception {
		// Starts only the server and the proxy; the activity below is built straight from an
		// intent, skipping WelcomeActivity.
		TestSupport.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoNewsActivity.class);
		// Given NEWS_ID, the activity fetches the article, shows it as HTML data and offers the
		// comment bar and the share button.
		intent.putExtra(ShowVideoNewsActivity.NEWS_ID, "1001");
		final ShowVideoNewsActivity article = Robolectric.buildActivity(ShowVideoNewsActivity.class, intent).setup().get();
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web(article)).getLastLoadDataWithBaseURL() != null;
			}
		});
		assertTrue(shadowOf(web(article)).getLastLoadDataWithBaseURL().data.contains("省检察院召开全省检察长座谈会"));
		assertTrue(article.findViewById(R.id.linear_gentie).isShown());
		assertTrue(article.findViewById(R.id.iv_share).isShown());
		// a signed-in user's comment reaches the server
		UserInfo user = new UserInfo();
		user.setUserID("videocommenter");
		user.setUserName("张 三");
		// The saved user is read when the comment is sent, so saving it after setup still takes
		// effect.
		SharePerfrence.saveUserInfo(article, user, "sinaweibo");
		((EditText) article.findViewById(R.id.et_content)).setText("好看");
		article.findViewById(R.id.ib_commit).performClick();
		TestSupport.waitUntil(() -> TestSupport.server().comments("videocommenter").equals(List.of("好看")));

		intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoNewsActivity.class);
		// Given NEWS_URL instead of NEWS_ID, the page loads by URL with the comment bar and the
		// share button hidden.
		intent.putExtra(ShowVideoNewsActivity.NEWS_URL, "http://news.example/video.html");
		final ShowVideoNewsActivity page = Robolectric.buildActivity(ShowVideoNewsActivity.class, intent).setup().get();
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(web(page)).getLastLoadedUrl() != null;
			}
		});
		assertEquals("http://news.example/video.html", shadowOf(web(page)).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.linear_gentie).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.iv_share).getVisibility());
	}

	@Test
	public void dingyueListsSubscriptionColumns() throws Exception {
		TestSupport.server();
		final ListView list = (ListView) Robolectric.buildActivity(DingyueAcitity.class).setup().get()
				.findViewById(R.id.lv_dingyueContent);
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.addAll(TestSupport.texts(list.getAdapter().getView(i, null, list)));
		}
		// Each row must yield exactly one text, in adapter order.
		assertEquals(List.of("要闻", "检察动态", "反贪风暴", "公诉之窗", "预防职务犯罪", "法律法规"), names);
	}

	private static void connectWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The arguments are state, type, subtype 0, available and connected, so the shadow reports
		// a connected Wi-Fi network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
	}

	private static WebView web(android.app.Activity activity) {
		return (WebView) activity.findViewById(R.id.newsDetailbody);
	}

	/**
	 * Depth-first, returning the first match in child order, or null when nothing matches.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
