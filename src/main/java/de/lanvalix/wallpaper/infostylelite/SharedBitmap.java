/*
 * Holds the wallpaper background bitmap and keeps it in step with the "bgimagepath" preference of
 * "infostyle_settings". The constructor reads the preference and decodes the image at once, and
 * each later change to that key starts a new thread that decodes the new image. "wall" and "sky"
 * pick bundled drawables; any other value is opened as a file and subsampled toward the desired
 * size taken from IsApplication. drawImage and the loader both use the bitmap field and are
 * synchronized, so a draw never overlaps a reload.
 */
package de.lanvalix.wallpaper.infostylelite;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SharedBitmap implements OnSharedPreferenceChangeListener {

	private Paint paint = new Paint();
	private Bitmap bitmap;
	/**
	 * Starts as "wall", which is also the value used when the preference is missing.
	 */
	private String imagePath = "wall";
	/**
	 * Holds the path the current bitmap was loaded for. It is null until the first load, so the
	 * first call always decodes.
	 */
	private String currentImagePath;
	private Point destSize;
	private Context context;
	private SharedPreferences sharedPreferences;

	public SharedBitmap(Context context) {
		this.context = context;
		IsApplication ia = (IsApplication) context.getApplicationContext();
		this.destSize = ia.getDesiredMinimumSizes();
		this.sharedPreferences = context.getSharedPreferences(
				"infostyle_settings", Context.MODE_PRIVATE);
		this.sharedPreferences.registerOnSharedPreferenceChangeListener(this);
		this.imagePath = this.sharedPreferences.getString("bgimagepath", imagePath);

		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		loadBitmap(destSize);
	}

	public synchronized void drawImage(Canvas canvas, float xOffset, float yOffset,
			int wWidth, int wHeight) {

		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				// Centres the bitmap in the wWidth by wHeight area and then shifts it by the
				// offsets. For a 960-wide bitmap in a 720-wide area, xPos is (720 - 960) / 2 =
				// -120, so 120 pixels hang over each side.
				int xPos = (wWidth - bitmap.getWidth()) / 2;
				int yPos = (wHeight - bitmap.getHeight()) / 2;
				canvas.drawBitmap(bitmap, xPos + xOffset, yPos + yOffset, paint);
			}
		}
	}

	/**
	 * Returns the live reference without locking, and a later reload recycles this bitmap.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	private synchronized void loadBitmap(final Point destSize) {

		if (imagePath != null) {

			// A repeated value, in any letter case, skips the decode. currentImagePath is set
			// before decoding, so a path that fails is not retried until the value changes.
			if (!imagePath.equalsIgnoreCase(currentImagePath)) {

				currentImagePath = imagePath;

				if (imagePath.equalsIgnoreCase("wall")) {
					BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
					// Bundled images keep their stored pixel size unless the desired size exceeds
					// 1280 on either side; in that case the usual density scaling applies.
					bitmapFactoryOptions.inScaled = false;
					if (destSize.x > 1280 || destSize.y > 1280)
						bitmapFactoryOptions.inScaled = true;
					// The old bitmap is recycled before the new one is decoded, so its memory is
					// released first.
					if (bitmap != null)
						bitmap.recycle();
					bitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.img_wall,
							bitmapFactoryOptions);
				} else if (imagePath.equalsIgnoreCase("sky")) {
					BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
					bitmapFactoryOptions.inScaled = false;
					if (destSize.x > 1280 || destSize.y > 1280)
						bitmapFactoryOptions.inScaled = true;
					if (bitmap != null)
						bitmap.recycle();
					bitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.img_sky,
							bitmapFactoryOptions);
				} else {
					try {
						loadBitmap(imagePath, destSize);
					} catch (Exception e) {
						System.err.println(e.toString());
					} catch (OutOfMemoryError e) {
						System.err.println(e.toString());
					}
				}
			}
		}
	}

	private void loadBitmap(String filePath, Point destSize) {
		// The size is copied into the field, so getWidth and getHeight report the size this load
		// used.
		this.destSize = new Point(destSize);
		File file = new File(filePath);
		if (bitmap != null)
			bitmap.recycle();
		bitmap = decodeFile(file, this.destSize);
	}

	private Bitmap decodeFile(File file, Point destSize) {
		Bitmap bitmap = null;
		try {

			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the image's width and height, without allocating pixels.
			o.inJustDecodeBounds = true;
			FileInputStream stream = new FileInputStream(file);
			BitmapFactory.decodeStream(stream, null, o);
			stream.close();

			// Example: a 4000x3000 file for a 960x800 target gives a factor of max(0.24, 0.267) =
			// 0.267 and a required size of 1066x800.
			final Point REQUIRED_SIZE = calcBestSize(
					new Point(o.outWidth, o.outHeight), destSize);
			Log.i("REQUIRED_SIZE", "REQUIRED_SIZE: "
					+ REQUIRED_SIZE.x
					+ "x"
					+ REQUIRED_SIZE.y);

			// Find the correct scale value. It should be the power of 2.
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// The loop halves while both halved sides still reach the required size, so the result
			// never falls below it. With 4000x3000 and 1066x800, one halving gives 2000x1500; the
			// next would give 1000 < 1066, so scale stays 2.
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE.x
						|| height_tmp / 2 < REQUIRED_SIZE.y) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			stream = new FileInputStream(file);
			// The second pass decodes with that sample size, so the 4000x3000 example loads at
			// 2000x1500.
			bitmap = BitmapFactory.decodeStream(stream, null, o2);
			stream.close();

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return bitmap;
	}

	// Scales the source size so that it covers the destination size
	private Point calcBestSize(Point sourceSize, Point destSize) {

		// Taking the larger of the two ratios makes both sides at least as large as the
		// destination while keeping the aspect ratio.
		float factor = Math.max((float) destSize.x / sourceSize.x,
				(float) destSize.y / sourceSize.y);

		return new Point((int) (sourceSize.x * factor),
				(int) (sourceSize.y * factor));
	}

	public void onLowMemory() {
	}

	public void onTerminate() {
		// Unregisters so the preferences stop calling this object, then drops the bitmap reference
		// without recycling it.
		this.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
		if (bitmap != null)
			bitmap = null;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		if (sharedPreferences != null) {
			if (key != null) {
				// Only "bgimagepath" triggers a reload, and an empty value is ignored so the
				// current image stays.
				if (key.equalsIgnoreCase("bgimagepath")) {

					String newImagePath = sharedPreferences.getString(
							"bgimagepath", "wall");
					if (newImagePath != null && newImagePath.length() > 0) {
						imagePath = newImagePath;

						// The decode runs on a new thread, not on the thread that delivered the
						// change; loadBitmap and drawImage are synchronized, so they take turns.
						Thread thread = new Thread(new Runnable() {
							public void run() {
								loadBitmap(destSize);
							}
						});
						thread.start();
					}
				}
			}
		}
	}

	/**
	 * destSize comes from IsApplication and is replaced by a copy after each file load.
	 */
	public int getWidth() {
		return this.destSize.x;
	}

	public int getHeight() {
		return this.destSize.y;
	}
}
