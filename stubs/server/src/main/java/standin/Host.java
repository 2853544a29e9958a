/*
 * Stand-in for the Android host (its launcher and activity manager) under Robolectric: starts the application's
 * launcher activity as Android does, runs its handlers, opens each activity the app starts, and reads the screen
 * it ends on. Used by the start command (Start) and by the tests.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class Host {

	public final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
	/** Tells whether the app's server is still answering a request (the tests point it at the stand-in server). */
	public BooleanSupplier working = () -> false;

	/** Opens the manifest's launcher activity, then follows the app until it rests. */
	public Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return open(intent);
	}

	/** Opens an activity as Android would for this intent, then follows the app until it rests. */
	public Activity open(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
			int open = opened.size() - 1;
			while (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && open >= 0
					&& (!type.isInstance(opened.get(open).get()) || opened.get(open).get().isFinishing())) {
				open--;
			}
			if (open >= 0 && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
				// singleTask: the running one is brought to the front with the new intent; those above it end
				for (int i = opened.size() - 1; i > open; i--) {
					opened.get(i).get().finish();
				}
				opened.get(open).newIntent(intent);
			} else {
				opened.add(Robolectric.buildActivity(type, intent).setup().visible());
			}
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return settle();
	}

	/**
	 * Runs the main thread's handlers (with time passing) and waits for the app's requests, opening every
	 * activity the app starts, until nothing is left to run; answers the activity in front.
	 */
	public Activity settle() {
		int quiet = 0;
		int rounds = 0;
		while (quiet < 4) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				for (ActivityController<? extends Activity> c : opened) {
					next = next != null ? next : shadowOf(c.get()).getNextStartedActivity();
				}
			}
			if (next != null && next.getComponent() != null) {
				quiet = 0;
				open(next);
				continue;
			}
			long at = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
			long wait = at - SystemClock.uptimeMillis();
			// a task due within a frame is an animation's next frame, which never ends
			boolean due = at != 0 && wait > 20 && wait <= 600;
			quiet = shadowOf(Looper.getMainLooper()).isIdle() && !due && !working.getAsBoolean() ? quiet + 1 : 0;
			if (++rounds > 300) {
				break; // the app keeps itself busy (a turning banner, a countdown): take the screen as it is
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return front();
	}

	/** The newest opened activity that has not finished. */
	public Activity front() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			Activity a = opened.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) {
				return a;
			}
		}
		return null;
	}

	/** Closes every activity still open, as Android does when the app's task ends. */
	public void closeAll() {
		for (ActivityController<? extends Activity> c : opened) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// already closed by the app
			}
		}
	}

	/** The texts a user sees on the activity's screen, in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView t = (TextView) view;
			String text = t.getText().toString().trim();
			if (text.isEmpty() && t.getHint() != null) {
				text = "[" + t.getHint() + "]";
			}
			if (!text.isEmpty()) {
				out.add(text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void savePng(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
