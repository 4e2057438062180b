/*
 * onCreateEngine gives each surface its own engine. onCreate must run before any other engine
 * event, because it makes the orientation listener and the drawable and stores the holder that
 * every handler and invalidateDrawable rely on. The listener runs only while the engine is visible
 * and is stopped again on destroy. Surface and size events reach the drawable after the base
 * engine has handled them, while visibility and offsets go straight to the drawable.
 */
package de.lanvalix.wallpaper.infostylelite;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import de.lanvalix.wallpaper.infostylelite.sysinfo.InfoOriantationListener;

/**
 * The live wallpaper service. Its engine hosts one InfoStyleDrawable: every invalidateSelf of the
 * drawable draws one frame on the surface, and the engine's events are handed on to the drawable.
 */
public class InfoStyleWallpaper extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new InfoStyleEngine();
	}

	class InfoStyleEngine extends Engine implements Drawable.Callback {
		private InfoStyleDrawable infoStyleDrawable;
		private InfoOriantationListener infoOriantationListener;
		private SurfaceHolder surfaceHolder;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Kept because frames are drawn in invalidateDrawable rather than in a system event,
			// and it needs the holder to lock a canvas.
			this.surfaceHolder = surfaceHolder;
			this.infoOriantationListener = new InfoOriantationListener(InfoStyleWallpaper.this);
			this.infoStyleDrawable = new InfoStyleDrawable(InfoStyleWallpaper.this);
			// Without this the drawable's invalidateSelf would reach no callback, and nothing
			// would ever be drawn on the surface.
			this.infoStyleDrawable.setCallback(this);
		}

		@Override
		public void onDestroy() {
			// Sensors stop and the drawable releases its resources before the base engine is torn
			// down.
			this.infoOriantationListener.stop();
			this.infoStyleDrawable.onDestroy();
			super.onDestroy();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				this.infoOriantationListener.start();
			} else {
				this.infoOriantationListener.stop();
			}
			this.infoStyleDrawable.onVisibilityChanged(visible);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			this.infoStyleDrawable.onSurfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			this.infoStyleDrawable.onSurfaceDestroyed(holder);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
			this.infoStyleDrawable.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
		}

		@Override
		public void onDesiredSizeChanged(int desiredWidth, int desiredHeight) {
			super.onDesiredSizeChanged(desiredWidth, desiredHeight);
			this.infoStyleDrawable.onDesiredSizeChanged(desiredWidth, desiredHeight);
		}

		/**
		 * Draws one frame of the drawable on the surface. A surface that gives no canvas draws nothing.
		 */
		public void invalidateDrawable(Drawable who) {
			Canvas canvas = this.surfaceHolder.lockCanvas();
			if (canvas != null) {
				try {
					// Drawn synchronously on the calling thread; the finally posts the canvas even
					// if draw throws, so the surface is never left locked.
					who.draw(canvas);
				} finally {
					this.surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}

		/**
		 * Left empty because the drawable schedules its frames on its own Handler.
		 */
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
		}

		public void unscheduleDrawable(Drawable who, Runnable what) {
		}
	}
}
