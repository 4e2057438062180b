/*
 * Provides the battery charge as percent text for one info line, fed by ACTION_BATTERY_CHANGED
 * broadcasts between start and stop. The receiver only records level and scale. updateValue turns
 * them into text when either differs from the last shown pair. It also saves them in Fix, so a new
 * instance starts from the last reading.
 */
package de.lanvalix.wallpaper.infostylelite.infosources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;

import de.lanvalix.wallpaper.infostylelite.Fix;
import de.lanvalix.wallpaper.infostylelite.R;
import de.lanvalix.wallpaper.infostylelite.visualizer.OneInfoLines;

public class InfoSourceBattery extends OneInfoLines {

	public class BatteryBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// -1 is used when the extra is missing.
			currentLevel = intent.getIntExtra("level", -1);
			currentScale = intent.getIntExtra("scale", -1);
		}
	}

	private BatteryBroadcastReceiver batteryBroadcastReceiver;

	int currentScale;
	int currentLevel;
	int oldScale;
	int oldLevel;

	public InfoSourceBattery(Context context, int width, Paint paintNormal, Paint paintBold, Paint paintImage) {
		super(context, width, paintNormal, paintBold, paintImage);
		setLabel(context.getResources().getString(R.string.battery));

		batteryBroadcastReceiver = new BatteryBroadcastReceiver();

		currentLevel = Fix.lastBatteryLevel;
		currentScale = Fix.lastBatteryScale;
	}

	@Override
	public void start() {
		// This broadcast is sticky, so registering delivers the current battery state at once.
		context.registerReceiver(batteryBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void stop() {
		try {
			// Unregistering a receiver that is not registered throws, so calling stop before
			// start, or twice, is ignored.
			context.unregisterReceiver(batteryBroadcastReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public String getKey() {
		return "showbattery";
	}

	@Override
	public boolean updateValue() {
		if (currentScale != oldScale || currentLevel != oldLevel) {
			// Example: level 45 at scale 100 gives 45. A zero scale gives Infinity or NaN, which
			// rounding and the clamps below turn into 100 or 0.
			int batteryLevel = Math.round((currentLevel / (float) currentScale) * 100);
			if (batteryLevel < 0)
				batteryLevel = 0;
			if (batteryLevel > 100)
				batteryLevel = 100;
			oldLevel = currentLevel;
			oldScale = currentScale;
			setValue(String.valueOf(batteryLevel));
			Fix.lastBatteryLevel = currentLevel;
			Fix.lastBatteryScale = currentScale;
			return true;
		}
		return false;
	}

}
