/*
 * Drives the wallpaper engine and then the settings activity through the callbacks Android would
 * make, and writes each drawing to a PNG. The battery broadcast goes first because sticky intents
 * stay stored, so receivers registered later still get them. The wallpaper is shown, scrolled and
 * given looper time to draw before its bitmap is saved.
 */
package de.lanvalix.wallpaper.infostylelite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would, under Robolectric: the wallpaper on a bitmap surface, then the
 * settings screen, and saves both as PNGs. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Level 45 with scale 50 is a 90 percent charge.
	 */
	@Test
	public void start() throws Exception {
		// The device's sticky battery state, there before any receiver registers.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));

		InfoStyleWallpaper service = Robolectric.setupService(InfoStyleWallpaper.class);
		DisplayMetrics metrics = service.getResources().getDisplayMetrics();
		// Sized from the display metrics so the wallpaper draws at full screen size.
		BitmapSurfaceHolder surface = new BitmapSurfaceHolder(service, metrics.widthPixels, metrics.heightPixels);
		WallpaperService.Engine engine = surface.engine;
		engine.onVisibilityChanged(true);
		// An x step of 0.25 means five home pages, so an x offset of 0.5 is the middle one.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		// Advances the paused main looper by 200 ms of simulated time, running what was posted for
		// that window.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		engine.onVisibilityChanged(false);
		System.out.println("Wallpaper: " + save(surface.bitmap, "wallpaper.png") + " (" + surface.frames + " frames)");

		View page = Robolectric.buildActivity(InfoStyleSettings.class).setup().get().getWindow().getDecorView();
		// The size comes from the layout done by setup(); a zero width or height would make
		// createBitmap throw.
		Bitmap window = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		page.draw(new Canvas(window));
		System.out.println("Settings: " + save(window, "settings.png"));
	}

	/**
	 * Writes under target relative to the working directory, which must already exist; PNG ignores
	 * the quality of 100.
	 */
	private static String save(Bitmap bitmap, String name) throws Exception {
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}
}
