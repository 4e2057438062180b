/*
 * Shows mobile data traffic, the sum of received and transmitted bytes from TrafficStats, as the
 * value of one labelled line. Each updateValue call recomputes the total. It calls setValue and
 * returns true only when the total differs from the last one seen. start and stop do nothing,
 * because the counters are read on demand.
 */
package de.lanvalix.wallpaper.infostylelite.infosources;

import android.content.Context;
import android.graphics.Paint;
import android.net.TrafficStats;
import android.text.format.Formatter;

import de.lanvalix.wallpaper.infostylelite.R;
import de.lanvalix.wallpaper.infostylelite.visualizer.OneInfoLines;

public class InfoSourceTraffic extends OneInfoLines {
    private long oldTraffic = Long.MIN_VALUE;
    private long currentTraffic;

    public InfoSourceTraffic(Context context, int lineWidth, Paint labelPaint, Paint valuePaint, Paint linePaint) {
        super(context, lineWidth, labelPaint, valuePaint, linePaint);
        setLabel(context.getResources().getString(R.string.traffic));
    }

    public void start() {
    }

    public void stop() {
    }

    public String getKey() {
        return (KEY);
    }

    public boolean updateValue() {
        long rxBytes = TrafficStats.getMobileRxBytes();
        long txBytes = TrafficStats.getMobileTxBytes();
        // keep UNSUPPORTED as is instead of summing two -1 values
        currentTraffic = (rxBytes == TrafficStats.UNSUPPORTED || txBytes == TrafficStats.UNSUPPORTED)
                ? TrafficStats.UNSUPPORTED : rxBytes + txBytes;
        // oldTraffic starts below any total, so the first total, 0 included, sets a value.
        if (oldTraffic != currentTraffic) {
            oldTraffic = currentTraffic;

            if (currentTraffic != TrafficStats.UNSUPPORTED) {
                // The formatted size is upper-cased and its spaces are removed, for example "12
                // kB" becomes "12KB".
                setValue(Formatter.formatFileSize(context, currentTraffic).toUpperCase().replace(" ", ""));
            } else {
                // When either counter is unavailable, the total stays UNSUPPORTED, so this text is
                // set once and later calls return false.
                setValue("UNSUPPORTED");
            }
            return true;
        }
        return false;
    }

    final static String KEY = "showtraffic";
}
