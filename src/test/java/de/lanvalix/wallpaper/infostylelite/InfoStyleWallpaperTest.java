/*
 * Runs the wallpaper service under Robolectric through BitmapSurfaceHolder, which creates the
 * engine and both counts and keeps its frames. The tests cover frames tied to visibility,
 * scrolling by home-screen offsets and registration of the orientation sensors. They also cover
 * the angle the orientation listener derives from readings, and the application's desired size and
 * stored background.
 */
package de.lanvalix.wallpaper.infostylelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;

import de.lanvalix.wallpaper.infostylelite.sysinfo.InfoOriantationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoStyleWallpaperTest {

	@Test
	public void engineDrawsFramesWhileVisibleAndStopsWhenHidden() {
		BitmapSurfaceHolder surface = new BitmapSurfaceHolder(Robolectric.setupService(InfoStyleWallpaper.class), 320, 470);
		surface.engine.onVisibilityChanged(true);
		// Frames are scheduled on the main looper, so idling it for 200 ms of fake time lets them
		// be drawn; five or more show that they keep coming.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		int frames = surface.frames;
		assertTrue("frames: " + frames, frames >= 5);

		surface.engine.onVisibilityChanged(false);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// Once hidden, the drawable posts no more frames, so the count stays the same.
		assertEquals(frames, surface.frames);
	}

	@Test
	public void homeScreenOffsetScrollsBackgroundAndLines() {
		Context app = RuntimeEnvironment.getApplication();
		// The time line is turned off and a battery reading is made sticky, so a battery line is
		// drawn over the background.
		app.getSharedPreferences("infostyle_settings", 0).edit().putBoolean("showtime", false).commit();
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
		// The launcher's desired width (the display's here, 320) is twice this surface's.
		BitmapSurfaceHolder surface = new BitmapSurfaceHolder(Robolectric.setupService(InfoStyleWallpaper.class), 160, 470);
		surface.engine.onOffsetsChanged(0, 0, 0.5f, 0, 0, 0);
		// Copied without idling the looper, so the frames compared are those drawn during the
		// calls themselves.
		Bitmap left = surface.bitmap.copy(Bitmap.Config.ARGB_8888, false);
		// The second of two pages: xOffset 0.5 at step 0.5, and xPixels -80, half the 160
		// difference between the desired width and the surface width.
		surface.engine.onOffsetsChanged(0.5f, 0, 0.5f, 0, -80, 0);

		boolean moved = false;
		for (int y = 0; y < 470; y++) {
			for (int x = 0; x < 80; x++) {
				// The left 80 columns now show what columns 80 to 159 showed before, so the
				// picture moved 80 pixels to the left.
				assertEquals(left.getPixel(x + 80, y), surface.bitmap.getPixel(x, y));
				moved |= left.getPixel(x, y) != surface.bitmap.getPixel(x, y);
			}
		}
		// Some pixel must differ, since a uniform picture would otherwise pass the shift check.
		assertTrue(moved);
	}

	@Test
	public void orientationSensorsListenOnlyWhileVisibleAndOnlyWithBoth() {
		InfoStyleWallpaper service = Robolectric.setupService(InfoStyleWallpaper.class);
		ShadowSensorManager sensors = shadowOf((SensorManager) service.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		sensors.addSensor(accelerometer);
		BitmapSurfaceHolder surface = new BitmapSurfaceHolder(service, 320, 470);
		surface.engine.onVisibilityChanged(true);
		// With only an accelerometer, showing the wallpaper registers no listener at all.
		assertTrue(sensors.getListeners().isEmpty());
		surface.engine.onVisibilityChanged(false);

		sensors.addSensor(magnetometer);
		surface.engine.onVisibilityChanged(true);
		InfoOriantationListener listener = (InfoOriantationListener) sensors.getListeners().get(0);
		assertTrue(sensors.hasListener(listener, accelerometer));
		assertTrue(sensors.hasListener(listener, magnetometer));
		surface.engine.onVisibilityChanged(false);
		// Hiding unregisters the listener from both sensors.
		assertTrue(sensors.getListeners().isEmpty());
	}

	@Test
	public void orientationTurnsReadingsIntoDegreesToHorizont() {
		InfoOriantationListener listener = new InfoOriantationListener(Robolectric.setupService(InfoStyleWallpaper.class));
		// Lying flat, with north to the device's left: its top points east.
		listener.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0, 0, 9.81f }).build());
		assertEquals(0, listener.degreesToHorizont, 0);
		listener.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[] { -22, 0, -40 }).build());
		// The magnetic reading turns the same flat pose into 90 degrees, within half a degree.
		assertEquals(90, listener.degreesToHorizont, 0.5);
	}

	@Test
	public void desiredSizeFallsBackFromWallpaperManagerToDisplay() {
		IsApplication app = (IsApplication) RuntimeEnvironment.getApplication();
		DisplayMetrics display = app.getResources().getDisplayMetrics();
		// Robolectric's wallpaper manager answers 0 for both.
		assertEquals(new Point(display.widthPixels, display.heightPixels), app.getDesiredMinimumSizes());
	}

	@Test
	public void restartedAppLoadsTheStoredBackground() {
		IsApplication app = (IsApplication) RuntimeEnvironment.getApplication();
		assertEquals(0xFFEFE4D0, app.getSharedBitmap().getBitmap().getPixel(0, 0)); // wall
		app.getSharedPreferences("infostyle_settings", 0).edit().putString("bgimagepath", "sky").commit();
		// Calling onCreate again stands in for a restart and reloads the stored choice at once, so
		// unlike the settings tests no polling is needed.
		app.onCreate();
		assertEquals(0xFFCFE6FA, app.getSharedBitmap().getBitmap().getPixel(0, 0)); // sky
	}
}
