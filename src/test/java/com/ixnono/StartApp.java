/*
 * Starts the app's launcher activity and follows each Intent the current screen starts. Every
 * activity in turn is built, focused and left to finish its HTTP, until a screen starts nothing.
 * The last screen reached has its visible texts printed depth first, and its window is drawn at
 * 360×640 into a PNG under target/screenshots.
 */
package com.ixnono;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the manifest's launcher against the stub server,
 * follows the screens it opens, prints the texts the first screen shows and writes
 * target/screenshots/start.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity screen = null;
		while (intent != null) {
			@SuppressWarnings("unchecked")
			Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			// Gives the activity window focus, as a shown screen would have, before its requests
			// are awaited.
			controller.windowFocusChanged(true);
			waitForHttp();
			screen = controller.get();
			System.out.println("opened " + cls.getName());
			intent = nextStarted();
		}
		View decor = screen.getWindow().getDecorView();
		print(decor);
		// 360×640 px is the configured 360×640 dp screen at mdpi, where one dp is one pixel.
		decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 360, 640);
		Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screenshots/start.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Fails the run if the PNG could not be written; the try block closes the stream
			// either way.
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		System.out.println("screenshot " + file.getAbsolutePath());
	}

	private static void print(View view) {
		// A view that is not VISIBLE is skipped along with all its children, so hidden texts are
		// not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
