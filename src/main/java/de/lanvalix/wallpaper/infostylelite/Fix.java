/*
 * Holds the default setting values and fixed constants of the wallpaper, plus three mutable static
 * fields that act as process-wide state for the last battery and signal readings.
 * InfoStyleSettings.resetControllsToDefault writes the defaults back, and IsApplication uses the
 * fallback size.
 */
package de.lanvalix.wallpaper.infostylelite;

public class Fix {
	public static final String defaultBgImagePath = "wall";

	/**
	 * ARGB color int with alpha 0x44 over black, so the default text is mostly transparent black.
	 */
	public static final int defaultFontColor = 0x44000000;
	public static final int defaultFontSize = 25;
	
	public static final boolean defaultDateVisibility = false;
	public static final boolean defaultBatteryVisibility = true;
	public static final boolean defaultSignalVisibility = true;
	public static final boolean defaultTimeVisibility = true;
	public static final boolean defaultTrafficVisibility = false;
	
	public static final String fullVersionInfostyleMarketLink = "market://details?id=de.lanvalix.wallpaper.infostyle";
	public static final String facebookUrl = "http://www.facebook.com/share.php?u=http%3a%2f%2fwallpaper-app.example%2f";
	public static final String tempImageFile = "bgimage";
	
	public static final boolean isFullVersion = false;
	
	/**
	 * Used only when neither the wallpaper manager nor the display gives a positive size.
	 */
	public static final int fallbackWallPaperWidth = 960;
	public static final int fallbackWallPaperHeight = 900;
	
	/**
	 * These fields are not final and start at zero until something stores a reading.
	 */
	public static int lastBatteryLevel = 0;
	public static int lastBatteryScale = 0;
	public static int lastSignalLevel = 0;
}
