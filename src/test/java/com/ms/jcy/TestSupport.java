package com.ms.jcy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.jcy.activity.MainActivity;
import com.ms.jcy.activity.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jcyserver.NewsServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the news server stand-in, runs the app from its launcher and waits for its network answers. */
public final class TestSupport {
	/**
	 * Created lazily by server() and never stopped or cleared in this class.
	 */
	public static NewsServer server;
	/** The main screen startApp opened last, to pause and resume it. */
	public static ActivityController<MainActivity> mainRun;

	public static NewsServer server() throws Exception {
		if (server == null) {
			// Started on port 0, so the port that is actually bound is read back through port()
			// for the proxy setting.
			server = NewsServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		return server;
	}

	/** Idles the main looper until the condition holds, while the app's requests come back. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The 15-second budget counts from the first call; a condition that is already true
		// returns after a single idle.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// idle runs only the tasks already due on the paused main looper; the sleep below
			// gives background threads time to post their results.
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** The app's own start: WelcomeActivity loads the columns and opens MainActivity. */
	public static MainActivity startApp() throws Exception {
		server();
		final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// A one-element array lets the anonymous Callable hand the captured intent back out.
		final Intent[] next = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent from the queue, so it is kept as soon
				// as it appears.
				next[0] = shadowOf(welcome).getNextStartedActivity();
				return next[0] != null;
			}
		});
		// setup runs create, start, post-create, resume and visible; the controller is kept so
		// tests can later pause or resume the screen.
		mainRun = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
		return mainRun.get();
	}

	/** Starts the activity the last one asked for, as the system would. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// This also takes the next started intent off the queue; a null intent or one aimed at
		// another class fails, with the intent in the message.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Texts of the TextViews under a view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// A TextView subclass such as Button or EditText counts as text and ends the descent;
		// order is depth-first by child index.
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}

	/**
	 * Under Robolectric, SystemClock.sleep advances the fake clock instead of blocking the thread.
	 */
	public static void sleep(long ms) {
		SystemClock.sleep(ms);
	}
}
