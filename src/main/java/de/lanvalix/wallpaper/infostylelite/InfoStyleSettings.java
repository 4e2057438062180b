/*
 * Settings screen that builds one control per preference and shows a live preview. Every control
 * writes to the private "infostyle_settings" preferences, the same file that InfoStyleDrawable
 * listens to, so each change shows up in the preview. The preview drawable is the background of an
 * image view, and this activity is its callback, so each invalidateSelf the drawable makes redraws
 * the page. The drawable's own 40 ms handler loop keeps the preview animating. onDestroy hides and
 * destroys the preview so its listeners and queued frame stop.
 */
package de.lanvalix.wallpaper.infostylelite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import de.lanvalix.wallpaper.infostylelite.SettingsControls.BackgroundImageSettingsControl;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.BuySettingsControl;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.FactorySettingsControl;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.GategoryHeader;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.SettingsDivider;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.SummeryCheckbox;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.TextColorSettingsControl;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.TextSizeSeekBar;

public class InfoStyleSettings extends Activity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Drawable.Callback {
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private ImageView wallpaperLayout;
	private BackgroundImageSettingsControl backgroundImageSettingsControl;
	private InfoStyleDrawable infoStyleDrawable;
	private TextColorSettingsControl textColorSettingsControl;
	private TextSizeSeekBar textSizeSeekBar;
	private SummeryCheckbox showDateCheckbox;
	private SummeryCheckbox showTimeCheckbox;
	private SummeryCheckbox showSignalCheckbox;
	private SummeryCheckbox showBatteryCheckbox;
	private SummeryCheckbox showTrafficCheckbox;
	private LinearLayout mainLayout;
	private LinearLayout pageLayout;
	AdView adView;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		this.sharedPreferences = this.getSharedPreferences("infostyle_settings", MODE_PRIVATE);
		this.sharedPreferences.registerOnSharedPreferenceChangeListener(this);
		// One editor is shared by all controls and by resetControllsToDefault. A commit from any
		// of them writes every pending edit of that editor, not just its own.
		editor = this.sharedPreferences.edit();
	
		
		setContentView(R.layout.infostyle_main_settings);

		this.mainLayout = findViewById(R.id.mainLinearLayout);
		this.pageLayout = findViewById(R.id.pageLinearLayout);
		
		LinearLayout addLayout = findViewById(R.id.addLinearLayout);
		
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		addLayout.addView(adView);
		adView.loadAd(new AdRequest());
		
		this.wallpaperLayout = findViewById(R.id.imageView1);
		// onVisibilityChanged runs before setCallback, so its invalidateSelf has no target yet.
		// setCallback at the end replaces the view that setBackgroundDrawable made the callback,
		// so later invalidations come to invalidateDrawable here.
		this.infoStyleDrawable = new InfoStyleDrawable(this);
		this.infoStyleDrawable.onVisibilityChanged(true);
		this.wallpaperLayout.setBackgroundDrawable(this.infoStyleDrawable);
		this.infoStyleDrawable.setCallback(this);

		this.mainLayout.addView(new GategoryHeader(this, getResources().getString(R.string.set_catelemts_title)));

		// The defaults passed with these keys match Fix: battery, signal and time are on, and date
		// and traffic are off.
		this.showBatteryCheckbox = new SummeryCheckbox(this,
				getResources().getString(R.string.set_showbattery_title),
				getResources().getString(R.string.set_showbattery_summery),
				this.sharedPreferences, this.editor,
				"showbattery", true);
		this.mainLayout.addView(this.showBatteryCheckbox);

		this.mainLayout.addView(new SettingsDivider(this));

		this.showDateCheckbox = new SummeryCheckbox(this,
				getResources().getString(R.string.set_showdate_title),
				getResources().getString(R.string.set_showdate_summery),
				this.sharedPreferences, this.editor,
				"showdate", false);
		this.mainLayout.addView(this.showDateCheckbox);

		this.mainLayout.addView(new SettingsDivider(this));

		this.showSignalCheckbox = new SummeryCheckbox(this,
				getResources().getString(R.string.set_showsignal_title),
				getResources().getString(R.string.set_showsignal_summery),
				this.sharedPreferences, this.editor,
				"showsignal", true);
		this.mainLayout.addView(this.showSignalCheckbox);

		this.mainLayout.addView(new SettingsDivider(this));

		this.showTimeCheckbox = new SummeryCheckbox(this,
				getResources().getString(R.string.set_showtime_title),
				getResources().getString(R.string.set_showtime_summery),
				this.sharedPreferences, this.editor,
				"showtime", true);
		this.mainLayout.addView(this.showTimeCheckbox);

		this.mainLayout.addView(new SettingsDivider(this));

		// Built on every Android version, so showTrafficCheckbox is never null after onCreate,
		// even where the check below keeps it off the screen.
		this.showTrafficCheckbox = new SummeryCheckbox(
				this,
				getResources().getString(R.string.set_showtraffic_title),
				getResources().getString(R.string.set_showtraffic_summery),
				this.sharedPreferences, this.editor,
				"showtraffic", false);
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ) {
			// Only Android 2.2 or higher
			this.mainLayout.addView(this.showTrafficCheckbox);
		}

		this.mainLayout.addView(new GategoryHeader(this, getResources().getString(R.string.set_cattxtstyle_title)));

		// No default is passed with "fontsize" or "fontcolor". Fix's font defaults reach these
		// controls only through resetControllsToDefault.
		this.textSizeSeekBar = new TextSizeSeekBar(this,
				getResources().getString(R.string.set_fontsize_title),
				getResources().getString(R.string.set_fontsize_summery),
				this.sharedPreferences, this.editor,
				"fontsize");
		this.mainLayout.addView(this.textSizeSeekBar);

		this.mainLayout.addView(new SettingsDivider(this));

		this.textColorSettingsControl = new TextColorSettingsControl(
				this,
				getResources().getString(R.string.set_fontcolor_title),
				getResources().getString(R.string.set_fontcolor_summery),
				this.sharedPreferences, this.editor,
				"fontcolor");
		this.mainLayout.addView(this.textColorSettingsControl);

		this.mainLayout.addView(new GategoryHeader(this, getResources().getString(R.string.set_cat_backgroundimage)));

		// The "bgimagepath" key holds the background choice. Results for request code 1 in
		// onActivityResult are sent on to this control.
		this.backgroundImageSettingsControl = new BackgroundImageSettingsControl(
				this,
				getResources().getString(R.string.set_bgimage_title),
				getResources().getString(R.string.set_bgimage_summery),
				this.sharedPreferences, this.editor,
				"bgimagepath");
		this.mainLayout.addView(this.backgroundImageSettingsControl);

		this.mainLayout.addView(new GategoryHeader(this, getResources().getString(R.string.set_cat_tellandby)));
		
		this.mainLayout.addView(new BuySettingsControl(this));

		this.mainLayout.addView(new GategoryHeader(this, getResources().getString(R.string.set_cat_reset)));

		FactorySettingsControl factorySettingsControl = new FactorySettingsControl(
				this, getResources().getString(R.string.set_reset_title),
				getResources().getString(R.string.set_reset_summery),
				this.sharedPreferences, this.editor);
		this.mainLayout.addView(factorySettingsControl);

	}

	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Unregisters this listener, then hides the preview to stop its listeners and its queued
	 * frame. The drawable's onDestroy then unregisters it from the preferences, and the ad view is
	 * released before the superclass call.
	 */
	@Override
	protected void onDestroy() {
		this.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
		this.infoStyleDrawable.onVisibilityChanged(false);
		this.infoStyleDrawable.onDestroy();
		if ( this.adView != null) {
			this.adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Each invalidateSelf from the preview arrives here and invalidates the page layout, not just
	 * the image view.
	 */
	public void invalidateDrawable(Drawable who) {
		pageLayout.invalidate();
	}

	/**
	 * Left empty because the preview schedules its frames on its own Handler instead of through
	 * scheduleSelf, so nothing arrives here to schedule.
	 */
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
	}

	public void unscheduleDrawable(Drawable who, Runnable what) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 1 is passed on. A result with any other code goes only to the
		// superclass.
		if ( requestCode == 1) {
			if ( this.backgroundImageSettingsControl != null) {
				this.backgroundImageSettingsControl.onActivityResult(requestCode, resultCode, data);
			}
		}

		
	}
	
	/**
	 * The background path is put through the shared editor and committed at once. Each control
	 * that exists is then set to its Fix default, so the font size, for example, goes back to 25.
	 * The null checks skip controls that onCreate has not built yet.
	 */
	public void resetControllsToDefault() {
		editor.putString("bgimagepath", Fix.defaultBgImagePath);
		editor.commit();
		if ( this.showDateCheckbox != null ) {
			this.showDateCheckbox.setValue(Fix.defaultDateVisibility);
		}
		
		if ( this.showTimeCheckbox != null ) {
			this.showTimeCheckbox.setValue(Fix.defaultTimeVisibility);
		}
		
		if ( this.showSignalCheckbox != null ) {
			this.showSignalCheckbox.setValue(Fix.defaultSignalVisibility);
		}
		
		if ( this.showBatteryCheckbox != null ) {
			this.showBatteryCheckbox.setValue(Fix.defaultBatteryVisibility);
		}
		
		if ( this.showTrafficCheckbox != null) {
			this.showTrafficCheckbox.setValue(Fix.defaultTrafficVisibility);
		}
		
		if ( this.textColorSettingsControl != null) {
			this.textColorSettingsControl.setValue(Fix.defaultFontColor);
		}
		
		if ( this.textSizeSeekBar != null ) {
			this.textSizeSeekBar.setValue(Fix.defaultFontSize);
		}
	}

}
