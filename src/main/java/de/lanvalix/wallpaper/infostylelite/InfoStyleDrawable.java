/*
 * Renders the live wallpaper frame: a black fill, then the shared background bitmap shifted by the
 * launcher scroll offsets, then the info overlay from InfoSourceManager on top. While the
 * wallpaper is visible, each draw posts another redraw 40 ms later, which gives a loop of about 25
 * frames per second. The loop stops when visibility turns false, the surface is destroyed or
 * onDestroy runs. Preference changes are passed to the manager, and visibility starts and stops
 * its listeners.
 */
package de.lanvalix.wallpaper.infostylelite;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import de.lanvalix.wallpaper.infostylelite.infosources.InfoSourceManager;

public class InfoStyleDrawable extends Drawable implements SharedPreferences.OnSharedPreferenceChangeListener {

	private final Handler mHandler = new Handler();
	private final Runnable mDrawFrame = new Runnable() {
		public void run() {
			invalidateSelf();
		}
	};
	private boolean mVisible;
	private SharedBitmap backgroundImage;
	private float xFloatOffset;
	private float yFloatOffset;
	public InfoSourceManager infoSourceManager;
	private final OnScreenDebug onScreenDebug = new OnScreenDebug();
	private SharedPreferences mPrefs;
	int wHeight;
	int wWidth;

	/**
	 * Any dimension from the wallpaper manager that is zero or below falls back to the display
	 * pixels. The application context must be an IsApplication, or the cast throws. The manager is
	 * created before the listener is registered, so the call with a null key at the end reaches it
	 * and hands it the current preferences once.
	 */
	public InfoStyleDrawable(Context context) {
		WallpaperManager wallpaperManger = WallpaperManager.getInstance(context);
		wHeight = wallpaperManger.getDesiredMinimumHeight();
		wWidth = wallpaperManger.getDesiredMinimumWidth();
		
		if ( wHeight <= 0 || wWidth <= 0 ) {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(metrics);
			if ( wHeight <= 0 ) wHeight = metrics.heightPixels;
			if ( wWidth <= 0 ) wWidth = metrics.widthPixels;
		}
		
		this.infoSourceManager = new InfoSourceManager(context, this.wWidth, this.wHeight);
		this.mPrefs = context.getSharedPreferences("infostyle_settings", Context.MODE_PRIVATE);
		
		IsApplication is = ((IsApplication)context.getApplicationContext());
		this.backgroundImage = is.getSharedBitmap();
		
		this.mPrefs.registerOnSharedPreferenceChangeListener(this);
		onSharedPreferenceChanged(this.mPrefs, null);
	}

	@Override
	public void draw(Canvas canvas) {
		this.onScreenDebug.startPaint();
		
		canvas.save();

		canvas.drawColor(Color.BLACK);
		
		// Offsets run from 0 to 1, and the part of the bitmap that overhangs the canvas is scaled
		// by them and negated. Example: a bitmap 960 wide, a canvas 480 wide and an offset of 0.5
		// give -240, so the middle half shows.
		float xRealOffset = (this.backgroundImage.getWidth() - canvas.getWidth()) * xFloatOffset * -1;
		float yRealOffset = (this.backgroundImage.getHeight() - canvas.getHeight()) * yFloatOffset * -1;
		
		this.backgroundImage.drawImage(canvas, xRealOffset, yRealOffset, wWidth, wHeight);

		this.infoSourceManager.draw(canvas, this.infoSourceManager, xRealOffset, yRealOffset, wWidth, wHeight);
		
		canvas.restore();
		
		// Reschedule the next redraw
		this.mHandler.removeCallbacks(mDrawFrame);
		// The removal just above keeps at most one frame queued, because offset and visibility
		// changes also trigger draws.
		if (this.mVisible) {
			this.mHandler.postDelayed(mDrawFrame, 40);
		}
		
		onScreenDebug.endPaint();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	/**
	 * Reported as opaque because draw fills the whole canvas black first.
	 */
	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if ( this.infoSourceManager != null ) {
			this.infoSourceManager.onSharedPreferenceChanged(sharedPreferences, key);
		}
	}

	/**
	 * Only stores the new size, which takes effect on the next draw.
	 */
	public void onDesiredSizeChanged(int desiredWidth, int desiredHeight) {
		this.wHeight = desiredHeight;
		this.wWidth = desiredWidth;
	}

	public void onDestroy() {
		this.mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		this.mHandler.removeCallbacks(mDrawFrame);
		
		if ( this.infoSourceManager != null) {
			this.infoSourceManager.stopListeners();
		}
	}

	/**
	 * Becoming visible restarts the listeners and, through invalidateSelf, the draw loop. Hiding
	 * removes the queued frame so the loop ends.
	 */
	public void onVisibilityChanged(boolean visible) {
		this.mVisible = visible;
		if (visible) {
			this.infoSourceManager.startListeners();
			invalidateSelf();
		} else {
			this.mHandler.removeCallbacks(mDrawFrame);
			this.infoSourceManager.stopListeners();
		}
	}

	public void onSurfaceDestroyed(SurfaceHolder holder) {
		this.mVisible = false;
		this.mHandler.removeCallbacks(mDrawFrame);
	}

	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		invalidateSelf();
	}

	/**
	 * Only xOffset and yOffset are kept. The step and pixel values are ignored here.
	 */
	public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
		this.xFloatOffset = xOffset;
		this.yFloatOffset = yOffset;
		
		invalidateSelf();
	}

}
