package com.ms.jcy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ms.jcy.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test run): starts the news server stand-in, runs the
 * app from WelcomeActivity to MainActivity, prints the main screen and saves it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity main = TestSupport.startApp();
		final ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		TestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The count is taken from list.getAdapter(), which with header or footer views
				// present counts them too, matching the bounds the row loop below uses.
				return list.getAdapter() != null && list.getAdapter().getCount() > 2;
			}
		});
		// Advances the paused main looper's clock by another 100 ms so posted layout and image
		// callbacks run before measuring and drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View decor = main.getWindow().getDecorView();

		StringBuilder out = new StringBuilder("\n== Main screen (server stand-in on port " + TestSupport.server().port() + ") ==\n");
		TextView title = (TextView) main.findViewById(R.id.tv_title);
		// An empty title text is printed as the placeholder rather than as a blank.
		out.append("Title: ").append(title.getText().length() > 0 ? title.getText() : "(logo picture)").append('\n');
		out.append("Column tabs: ").append(TestSupport.texts(main.findViewById(R.id.mRadioGroup_content))).append('\n');
		out.append("Banner title: ").append(((TextView) main.findViewById(R.id.tv_newsTitle)).getText()).append('\n');
		out.append("Article rows:\n");
		// Starts one past the header views, so the first adapter item after them is skipped, and
		// stops before the footers; each row is built with no recycled view, so it is inflated
		// anew.
		for (int i = list.getHeaderViewsCount() + 1; i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.append("  ").append(((TextView) row.findViewById(R.id.tv_title)).getText()).append(" | ")
					.append(((TextView) row.findViewById(R.id.tv_content)).getText()).append('\n');
		}
		try {
			// createBitmap throws on a zero width or height, and the catch below reports that like
			// a graphics failure.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File("target/main-screen.png");
			FileOutputStream file = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
			file.close();
			out.append("Screen saved: ").append(png.getAbsolutePath()).append('\n');
		} catch (Throwable e) {
			// Throwable rather than Exception, so an Error from loading native graphics still lets
			// the text dump be printed.
			out.append("No PNG (native graphics unavailable: ").append(e).append(")\n");
		}
		System.out.println(out);
	}
}
