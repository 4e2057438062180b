/*
 * Plays the system's side for an engine under test. The constructor calls onCreateEngine, then
 * onCreate, onSurfaceCreated and onSurfaceChanged in that order, so the engine is ready to draw
 * when it returns. Frames land on the public bitmap and are counted in frames, which tests compare
 * before and after idling the looper.
 */
package de.lanvalix.wallpaper.infostylelite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * The system's part under Robolectric: gets the service's engine and hands it this surface, whose
 * canvas draws on a bitmap and which counts the frames posted to it.
 */
public class BitmapSurfaceHolder implements SurfaceHolder {
	public final Bitmap bitmap;
	public final WallpaperService.Engine engine;
	public int frames;

	public BitmapSurfaceHolder(WallpaperService service, int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		engine = service.onCreateEngine();
		engine.onCreate(this);
		engine.onSurfaceCreated(this);
		engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, width, height);
	}

	public Canvas lockCanvas() {
		// A new canvas on the same bitmap every time, never null, so every invalidation draws and
		// each frame overwrites the one before.
		return new Canvas(bitmap);
	}

	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	public void unlockCanvasAndPost(Canvas canvas) {
		// Only counts, because the bitmap already holds what was drawn.
		frames++;
	}

	public Rect getSurfaceFrame() {
		return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	public void addCallback(Callback callback) {
	}

	public void removeCallback(Callback callback) {
	}

	public boolean isCreating() {
		return false;
	}

	public void setType(int type) {
	}

	public void setFixedSize(int width, int height) {
	}

	public void setSizeFromLayout() {
	}

	public void setFormat(int format) {
	}

	public void setKeepScreenOn(boolean screenOn) {
	}

	public Surface getSurface() {
		return null;
	}
}
