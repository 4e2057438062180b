/*
 * Shows the current clock time, in the device's time format, as the value of one labelled line
 * drawn by OneInfoLines. Each updateValue call counts whole minutes since the epoch. Only when
 * that count changes does it reformat the value and return true, so the value text changes at most
 * once per minute.
 */
package de.lanvalix.wallpaper.infostylelite.infosources;

import android.content.Context;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import de.lanvalix.wallpaper.infostylelite.R;
import de.lanvalix.wallpaper.infostylelite.visualizer.OneInfoLines;

import java.util.Date;

public class InfoSourceTime extends OneInfoLines {

    /**
     * Starts at 0, so with a normal clock the first updateValue call always sets a value.
     */
    long oldMinutes;
    long currentMinutes;

    public InfoSourceTime(Context context, int lineWidth, Paint labelPaint, Paint valuePaint, Paint linePaint) {
        super(context, lineWidth, labelPaint, valuePaint, linePaint);
        setLabel(context.getResources().getString(R.string.time));
    }

    public void start() {
    }

    public void stop() {
    }

    public String getKey() {
        return (KEY);
    }

    public boolean updateValue() {
        currentMinutes = System.currentTimeMillis() / DateUtils.MINUTE_IN_MILLIS;
        if (oldMinutes != currentMinutes) {
            oldMinutes = currentMinutes;
            // Spaces are dropped from the formatted time, for example "3:05 PM" becomes "3:05PM".
            setValue(DateFormat.getTimeFormat(context).format(new Date()).replace(" ", ""));
            return true;
        }
        return false;
    }

    final static String KEY = "showtime";
}
