package de.lanvalix.wallpaper.infostylelite.infosources;

import android.content.Context;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import de.lanvalix.wallpaper.infostylelite.R;
import de.lanvalix.wallpaper.infostylelite.visualizer.OneInfoLines;

import java.util.Date;
import java.util.TimeZone;

public class InfoSourceDate extends OneInfoLines {

	long currentDay;
	long oldDay;

	public InfoSourceDate(Context context, int width, Paint paintNormal, Paint paintBold, Paint paintImage) {
		super(context, width, paintNormal, paintBold, paintImage);
		setLabel(context.getResources().getString(R.string.date));
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public String getKey() {
		return "showdate";
	}

	@Override
	public boolean updateValue() {
		// Whole days since the epoch in the device's time zone. The text is rebuilt once per local
		// day, and on the first call because oldDay starts at 0.
		long now = System.currentTimeMillis();
		currentDay = (now + TimeZone.getDefault().getOffset(now)) / DateUtils.DAY_IN_MILLIS;
		if (oldDay != currentDay) {
			oldDay = currentDay;
			java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
			Date dataTime = new Date();
			// Uses the locale's short date format, with all spaces removed.
			String dateStr = dateFormat.format(dataTime).replace(" ",  "");
			setValue(dateStr);
			return true;
		} else {
			return false;
		}
	}
}
