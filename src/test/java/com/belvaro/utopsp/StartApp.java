/*
 * Launches the app's launcher activity under Robolectric against a local backend, then reports
 * which screen it ends up on. The class-level setup starts the backend and publishes its URL as a
 * system property before the test runs, and the teardown stops it afterwards. The test resolves
 * the launcher activity, builds it, advances the main looper past the splash delay and follows at
 * most one newly started activity. It then prints the visible texts in the view tree and draws the
 * decor view into a PNG.
 */
package com.belvaro.utopsp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.StubBackend;

/**
 * Starts the app as the host would (README: {@code mvn test -Dtest=StartApp}): points {@code utopsp.server} at the
 * stand-in backend, launches the launcher activity, lets the 2 s splash pass, prints the screen it lands on and saves
 * a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private static StubBackend backend;

	@BeforeClass
	public static void startBackend() {
		backend = StubBackend.start();
		// The property is set before any activity is launched, so the app already has the backend
		// URL when it starts.
		System.setProperty("utopsp.server", backend.baseUrl());
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first matching launcher activity is used; if none resolves, get(0) throws
		// IndexOutOfBoundsException.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Activity screen = launch(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
		// Robolectric's main looper is paused, so this runs every delayed task that falls within
		// the next 2 seconds, such as a splash timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Only one hop is followed; if the next screen starts yet another activity, that one is
		// not launched.
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next != null) {
			screen = launch(next);
		}
		System.out.println("screen: " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		printTexts(root);
		// The size comes from the layout done by setup and visible(); a width or height of 0 would
		// make createBitmap throw IllegalArgumentException.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder does not exist.
		File file = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	/**
	 * Intents without a component would fail here with a NullPointerException.
	 */
	private static Activity launch(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().visible().get();
	}

	/**
	 * Walks the tree depth-first and prunes a subtree as soon as its root is not shown.
	 */
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
