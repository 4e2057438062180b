/*
 * Provides GSM signal strength as percent text for one info line. A phone state listener,
 * registered in start and removed in stop, stores the raw GSM strength. updateValue converts it
 * when it differs from the last shown value. It also keeps the raw value in Fix, so a new instance
 * starts from it.
 */
package de.lanvalix.wallpaper.infostylelite.infosources;

import android.content.Context;
import android.graphics.Paint;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import de.lanvalix.wallpaper.infostylelite.Fix;
import de.lanvalix.wallpaper.infostylelite.R;
import de.lanvalix.wallpaper.infostylelite.visualizer.OneInfoLines;

public class InfoSourceGsmSignal extends OneInfoLines {

	class InternalPhoneStateListener extends PhoneStateListener {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			// Non-GSM readings are ignored, leaving the last GSM value in place.
			if (signalStrength.isGsm()) {
				currentGsmss = signalStrength.getGsmSignalStrength();
			}
		}
	}

	int currentGsmss;
	int oldGsmss;

	private TelephonyManager telephonyManager;
	private InternalPhoneStateListener internalPhoneStateListener;

	public InfoSourceGsmSignal(Context context, int width, Paint paintNormal, Paint paintBold, Paint paintImage) {
		super(context, width, paintNormal, paintBold, paintImage);
		setLabel(context.getResources().getString(R.string.signal));
		currentGsmss = Fix.lastSignalLevel;
	}

	@Override
	public void start() {
		// The manager and listener are created once and reused, so calling start after stop
		// registers the same listener again.
		if (telephonyManager == null)
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service, no listener is registered and the value stays at its seeded
		// level.
		if (telephonyManager != null) {
			if (internalPhoneStateListener == null)
				internalPhoneStateListener = new InternalPhoneStateListener();
			telephonyManager.listen(internalPhoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
	}

	@Override
	public void stop() {
		// LISTEN_NONE removes the listener. This is skipped when start never registered one.
		if (telephonyManager != null && internalPhoneStateListener != null)
			telephonyManager.listen(internalPhoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public String getKey() {
		return "showsignal";
	}

	@Override
	public boolean updateValue() {
		// oldGsmss starts at 0, so a first reading of 0 produces no text until it changes.
		if (oldGsmss != currentGsmss) {
			oldGsmss = currentGsmss;
			// scales the 0..31 signal strength range to percent; 99 means unknown or no signal
			int gsmssp = currentGsmss == 99 ? 0 : (int) Math.round(currentGsmss * 3.2258064);

			// Example: 15 gives 48, 31 gives 100 and 99 gives 0. Other values above 31 clamp to 100.
			if (gsmssp < 0)
				gsmssp = 0;
			if (gsmssp > 100)
				gsmssp = 100;

			setValue(String.valueOf(gsmssp));
			// The raw 0 to 31 (or 99) value is saved, not the percent.
			Fix.lastSignalLevel = currentGsmss;
			return true;
		}
		return false;
	}

}
