/*
 * Owns the shared paints and the ordered list of info line sources for the wallpaper text, and
 * draws their line bitmaps stacked down a box. The constructor reads font size and color from the
 * private infostyle_settings preferences and loads two asset fonts, but leaves the list empty;
 * onSharedPreferenceChanged fills it. Font size and color changes update the two text paints in
 * place, which all sources share, and tell each source to redo its rendering. Any other key
 * rebuilds the list: all sources are stopped, the list is cleared, it is refilled from the show
 * flags, and the sources are started again.
 */
package de.lanvalix.wallpaper.infostylelite.infosources;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;

import de.lanvalix.wallpaper.infostylelite.Fix;
import de.lanvalix.wallpaper.infostylelite.visualizer.OneInfoLines;

import java.util.Vector;

public class InfoSourceManager {

	private Context context;
	private float textSize;
	private int width;
	private Vector<OneInfoLines> infoSources = new Vector<OneInfoLines>();
	/**
	 * The traffic source is only created on API level 8 or later; on older levels its key is
	 * skipped.
	 */
	boolean showTraffic = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	private final Paint paintNormal = new Paint();
	private final Paint paintBold = new Paint();
	private final Paint paintImage = new Paint();

	public InfoSourceManager(Context context, int width, int height) {
		this.context = context;
		this.width = width;
		SharedPreferences sharedPreferences = context.getSharedPreferences("infostyle_settings", Context.MODE_PRIVATE);
		// Used by draw for its height limit. The font size branch of onSharedPreferenceChanged
		// changes the paints, not this value.
		textSize = sharedPreferences.getInt("fontsize", Fix.defaultFontSize);
		int fontcolor = sharedPreferences.getInt("fontcolor", Fix.defaultFontColor);

		Typeface f1 = Typeface.createFromAsset(context.getAssets(), "f1.ttf");
		Typeface f3 = Typeface.createFromAsset(context.getAssets(), "f3.ttf");

		paintNormal.setColor(fontcolor);
		paintNormal.setAntiAlias(true);
		paintNormal.setTextSize(textSize);
		paintNormal.setTypeface(f1);
		paintBold.setColor(fontcolor);
		paintBold.setAntiAlias(true);
		paintBold.setTextSize(textSize);
		paintBold.setTypeface(f3);
		paintImage.setColor(Color.WHITE);
	}

	private void fillInfoSources(SharedPreferences sharedPreferences) {
		// The checks run in a fixed order, which is the top-to-bottom order of lines in draw. Date
		// and traffic default to hidden, the others to shown.
		if (sharedPreferences.getBoolean("showdate", false))
			addInfoSourceByKey("showdate");
		if (sharedPreferences.getBoolean("showtime", true))
			addInfoSourceByKey("showtime");
		if (sharedPreferences.getBoolean("showsignal", true))
			addInfoSourceByKey("showsignal");
		if (sharedPreferences.getBoolean("showbattery", true))
			addInfoSourceByKey("showbattery");
		if (sharedPreferences.getBoolean("showtraffic", false))
			addInfoSourceByKey("showtraffic");
	}

	public void stopListeners() {
		for (OneInfoLines onInfoSource : infoSources) {
			onInfoSource.stop();
		}
	}

	public void startListeners() {
		for (OneInfoLines onInfoSource : infoSources) {
			onInfoSource.start();
		}
	}

	public Vector<OneInfoLines> getInfoSources() {
		return infoSources;
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (sharedPreferences != null) {
			if (key != null && key.equalsIgnoreCase("fontcolor")) {
				int newFontColor = sharedPreferences.getInt("fontcolor", Fix.defaultFontColor);
				if (paintNormal != null) {
					paintNormal.setColor(newFontColor);
				}
				if (paintBold != null) {
					paintBold.setColor(newFontColor);
				}
				for (OneInfoLines onInfoSource : infoSources) {
					onInfoSource.paintUpdated();
				}
			} else if (key != null && key.equalsIgnoreCase("fontsize")) {
				int newFontSize = sharedPreferences.getInt("fontsize", Fix.defaultFontSize);
				if (paintNormal != null) {
					paintNormal.setTextSize(newFontSize);
				}
				if (paintBold != null) {
					paintBold.setTextSize(newFontSize);
				}
				for (OneInfoLines onInfoSource : infoSources) {
					onInfoSource.paintUpdated();
				}
			} else {
				stopListeners();
				infoSources.clear();
				fillInfoSources(sharedPreferences);
				startListeners();
			}
		}
	}

	private boolean addInfoSourceByKey(String key) {
		OneInfoLines infoSource = getInfoSourceByKey(key);
		// Null means the key is unknown or traffic is unavailable, so nothing is added.
		if (infoSource == null)
			return false;
		infoSources.add(infoSource);
		return true;
	}

	private OneInfoLines getInfoSourceByKey(String key) {
		if (key.equalsIgnoreCase("showdate"))
			return new InfoSourceDate(context, width, paintNormal, paintBold, paintImage);
		else if (key.equalsIgnoreCase("showtime"))
			return new InfoSourceTime(context, width, paintNormal, paintBold, paintImage);
		else if (key.equalsIgnoreCase("showsignal"))
			return new InfoSourceGsmSignal(context, width, paintNormal, paintBold, paintImage);
		else if (key.equalsIgnoreCase("showbattery"))
			return new InfoSourceBattery(context, width, paintNormal, paintBold, paintImage);
		else if (key.equalsIgnoreCase("showtraffic") && showTraffic)
			return new InfoSourceTraffic(context, width, paintNormal, paintBold, paintImage);
		return null;
	}

	public void draw(Canvas canvas, InfoSourceManager infoSourceManager, float infoboxLeft, float infoboxTop, float maxWidth, float maxHeight) {
		// Draws the sources of the passed manager, using this manager's image paint and text size.
		Vector<OneInfoLines> infoSources = infoSourceManager.getInfoSources();
		for (OneInfoLines infoSource : infoSources) {
			infoSource.updateValue();
			infoSource.prepareForDraw();
		}
		boolean anyThingDrawn = false;
		float lineTop = 0;
		// repeats the lines until the available height is filled
		while (lineTop < maxHeight + textSize) {
			for (OneInfoLines infoSource : infoSources) {
				if (infoSource.lineBitmap != null) {
					canvas.drawBitmap(infoSource.lineBitmap, infoboxLeft, infoboxTop + lineTop, paintImage);
					anyThingDrawn = true;

					lineTop += infoSource.lineBitmap.getHeight();

					if (lineTop >= maxHeight + textSize)
						return;
				}
			}
			// Without any bitmap a pass adds no height, so this return prevents an endless loop.
			if (!anyThingDrawn)
				return;
		}
	}
}
