/*
 * Checks each info source through the drawable that owns it. manager writes the five show flags,
 * builds a visible InfoStyleDrawable and takes its InfoSourceManager; value draws once so the
 * first source refreshes, then reads its private valueString. Readings come from Robolectric
 * shadows: sticky battery broadcasts, the telephony signal strength, traffic counters and the
 * system clock.
 */
package de.lanvalix.wallpaper.infostylelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import de.lanvalix.wallpaper.infostylelite.infosources.InfoSourceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * The info lines as the wallpaper's drawable builds and draws them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoSourcesTest {
	private Context app;

	@Before
	public void forgetLastReadings() {
		app = RuntimeEnvironment.getApplication();
		// These fields are static, so without this reset they could carry a reading over from an
		// earlier test.
		Fix.lastBatteryLevel = Fix.lastBatteryScale = Fix.lastSignalLevel = 0;
	}

	private InfoSourceManager manager(String... keys) {
		SharedPreferences.Editor editor = app.getSharedPreferences("infostyle_settings", 0).edit();
		for (String key : new String[] { "showdate", "showtime", "showsignal", "showbattery", "showtraffic" }) {
			// Every flag is written, true only for the listed keys, so no earlier test's flag
			// survives; commit finishes before the drawable reads them.
			editor.putBoolean(key, Arrays.asList(keys).contains(key));
		}
		editor.commit();
		InfoStyleDrawable drawable = new InfoStyleDrawable(app);
		drawable.onVisibilityChanged(true);
		return drawable.infoSourceManager;
	}

	private static String value(InfoSourceManager manager) {
		// Drawing at 320x470 makes the manager refresh and lay out its lines; only the first
		// source's value is read back.
		manager.draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)), manager, 0, 0, 320, 470);
		return ReflectionHelpers.getField(manager.getInfoSources().get(0), "valueString");
	}

	private void battery(int level, int scale) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale));
		// Idling the main looper delivers the broadcast to receivers that are already registered;
		// a broadcast sent before manager is built is still seen because it is sticky.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void batteryShowsPercentOfTheStickyBroadcastClamped() {
		battery(45, 50);
		InfoSourceManager manager = manager("showbattery");
		// 45 of 50 is 90 percent; 60 of 50 would be 120 and clamps to 100, and -5 of 50 would be
		// -10 and clamps to 0.
		assertEquals("90", value(manager));
		battery(60, 50);
		assertEquals("100", value(manager));
		battery(-5, 50);
		assertEquals("0", value(manager));
	}

	private static SignalStrength gsm(int rssi) {
		// Only the GSM part carries a value: the given RSSI, bit error rate 0 and an unknown
		// timing advance; the other technologies keep their defaults.
		return new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(rssi, 0, Integer.MAX_VALUE),
				new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(),
				new CellSignalStrengthNr());
	}

	@Test
	public void gsmSignalShowsPercentOfTheCallbackClamped() {
		InfoSourceManager manager = manager("showsignal");
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSignalStrength(gsm(-83)); // 15 of 31
		// 15 * 100 / 31 is 48.4, shown as 48.
		assertEquals("48", value(manager));
		shadowOf(telephony).setSignalStrength(gsm(Integer.MAX_VALUE)); // unknown: 99
		// The unknown value 99 lies above the maximum of 31, yet it shows as 0 rather than as a
		// clamped 100.
		assertEquals("0", value(manager));
	}

	@Test
	public void trafficShowsMobileBytesOrUnsupported() {
		InfoSourceManager manager = manager("showtraffic");
		ShadowTrafficStats.setMobileRxBytes(0); // Wi-Fi only so far
		ShadowTrafficStats.setMobileTxBytes(0);
		assertEquals("0B", value(manager));
		ShadowTrafficStats.setMobileRxBytes(1000000);
		ShadowTrafficStats.setMobileTxBytes(234567);
		// 1,000,000 received plus 234,567 sent is 1,234,567 bytes, printed as 1.23MB.
		assertEquals("1.23MB", value(manager));
		ShadowTrafficStats.setMobileRxBytes(-1);
		// A -1 received counter is enough to print UNSUPPORTED, even while the sent counter is
		// still positive.
		assertEquals("UNSUPPORTED", value(manager));
	}

	@Test
	public void timeAndDateShowTheLocaleFormatsWithoutSpaces() {
		// The patterns hold for Robolectric's default locale: the time has no space before AM or
		// PM, and the date uses slashes.
		assertTrue(value(manager("showtime")).matches("\\d{1,2}:\\d{2}(AM|PM)"));
		assertTrue(value(manager("showdate")).matches("\\d{1,2}/\\d{1,2}/\\d{2,4}"));
	}

	@Test
	@Config(instrumentedPackages = "de.lanvalix.wallpaper.infostylelite.infosources") // their clock: SystemClock
	public void dateIsRebuiltAtLocalMidnight() {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+10:00"));
		try {
			// 20000 whole days after the epoch is a UTC midnight, and 14 hours later is midnight
			// at GMT+10.
			long localMidnight = 20000L * 86400000 + 14 * 3600000; // UTC 14:00
			SystemClock.setCurrentTimeMillis(localMidnight - 60000);
			InfoSourceManager manager = manager("showdate");
			value(manager);
			SystemClock.setCurrentTimeMillis(localMidnight + 60000);
			// True because the date built a minute before midnight no longer matches the new day.
			assertTrue(manager.getInfoSources().get(0).updateValue());
		} finally {
			// The default zone is shared by the whole JVM, so it is restored even when the
			// assertion fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void lineTilesLabelAndValueAcrossItsWidth() {
		battery(45, 50);
		InfoSourceManager manager = manager("showbattery");
		value(manager);
		Bitmap line = manager.getInfoSources().get(0).lineBitmap;
		assertEquals(320, line.getWidth());
		Paint label = new Paint();
		label.setTypeface(Typeface.createFromAsset(app.getAssets(), "f1.ttf"));
		label.setTextSize(25);
		Paint value = new Paint(label);
		value.setTypeface(Typeface.createFromAsset(app.getAssets(), "f3.ttf"));
		// One tile is the label's width plus one pixel, then the value's width plus one pixel,
		// each measured with the fonts and the size 25 that the line uses.
		int period = (int) label.measureText(app.getString(R.string.battery)) + 1 + (int) value.measureText("90") + 1;
		for (int x = 0; x + period < line.getWidth(); x++) {
			for (int y = 0; y < line.getHeight(); y++) {
				// Every pixel equals the one a period to its right, so label and value repeat with
				// no drift.
				assertEquals(x + "," + y, line.getPixel(x, y), line.getPixel(x + period, y));
			}
		}
		// The last period must hold ink, so the tiling reaches the right edge rather than stopping
		// short.
		assertTrue(inked(line, line.getWidth() - period, line.getWidth()));
	}

	private static boolean inked(Bitmap bitmap, int fromX, int toX) {
		for (int x = fromX; x < toX; x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) != 0) return true;
			}
		}
		return false;
	}

	/** Records where each line bitmap is drawn. */
	private static class LineTops extends Canvas {
		final List<Float> tops = new ArrayList<>();

		LineTops() {
			super(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			tops.add(top);
		}
	}

	@Test
	public void managerRepeatsLinesUntilTheBoxIsFullAndStopsWithoutLines() {
		battery(45, 50);
		InfoSourceManager manager = manager("showtime", "showbattery");
		LineTops canvas = new LineTops();
		// Two sources give five tops, so the lines are repeated down the box rather than each
		// drawn once.
		manager.draw(canvas, manager, 0, 10, 320, 100);
		// lines 26 high at 10, 36, ... until a line reaches past the box's height plus a text size
		assertEquals(List.of(10f, 36f, 62f, 88f, 114f), canvas.tops);

		LineTops empty = new LineTops();
		InfoSourceManager signalOnly = manager("showsignal"); // no reading yet, so no line
		signalOnly.draw(empty, signalOnly, 0, 0, 320, 100);
		InfoSourceManager none = manager();
		none.draw(empty, none, 0, 0, 320, 100);
		// Both managers drew on the same recording canvas, so this one check covers the source
		// with no reading and the manager with no sources.
		assertTrue(empty.tops.isEmpty());
	}
}
