package de.lanvalix.wallpaper.infostylelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InfoStyleWallpaperTest {

	@Test
	public void engineDrawsFramesWhileVisibleAndStopsWhenHidden() {
		BitmapSurfaceHolder surface = new BitmapSurfaceHolder(Robolectric.setupService(InfoStyleWallpaper.class), 320, 470);
		surface.engine.onVisibilityChanged(true);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		int frames = surface.frames;
		assertTrue("frames: " + frames, frames >= 5);

		surface.engine.onVisibilityChanged(false);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(frames, surface.frames);
	}
}
