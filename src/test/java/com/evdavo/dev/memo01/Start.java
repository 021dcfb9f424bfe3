package com.evdavo.dev.memo01;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher would and writes what the screen shows to target/start.png:
 * mvn test -Dtest=Start. The plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Opens the activity that the manifest's launcher entry names, through setup. */
	static ActivityController<? extends Activity> launch() throws Exception {
		// Gives null if the manifest has no launcher entry, and the next line then fails.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evdavo.dev.memo01");
		Class<? extends Activity> activity =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create through resume and makes the window visible, so views have their
		// size.
		return Robolectric.buildActivity(activity, intent).setup();
	}

	@Test
	public void start() throws Exception {
		View screen = launch().get().getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// Resolved against the working directory. Each run replaces the file.
		File file = new File("target/start.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The screen is in " + file);
	}
}
