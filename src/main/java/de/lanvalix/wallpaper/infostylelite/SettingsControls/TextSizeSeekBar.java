/*
 * Shows a title, a summary and a seek bar from 0 to 200 for an integer preference under the given
 * key, read with Fix.defaultFontSize as the default. Each progress change, whether by drag or by
 * setValue, stores the raw progress and commits it.
 */
package de.lanvalix.wallpaper.infostylelite.SettingsControls;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.lanvalix.wallpaper.infostylelite.Fix;

public class TextSizeSeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	String preferenceKey;

	TextView titleText;
	TextView summeryText;
	SeekBar seekBar;

	public TextSizeSeekBar(Context context, String titleTextString, String summeryTextString, SharedPreferences sharedPreferences, SharedPreferences.Editor editor, String preferenceKey) {
		super(context);

		this.sharedPreferences = sharedPreferences;
		this.editor = editor;
		this.preferenceKey = preferenceKey;

		this.setClickable(true);
		this.setFocusable(true);

		titleText = new TextView(context);
		titleText.setText(titleTextString);
		titleText.setTextSize(20);

		summeryText = new TextView(context);
		summeryText.setText(summeryTextString);
		summeryText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		summeryText.setHorizontallyScrolling(false);
		summeryText.setMaxLines(3);
		summeryText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		summeryText.setTextAppearance(context, android.R.style.TextAppearance_Small);

		this.setPadding(5, 0, 0, 0);
		this.setOrientation(LinearLayout.VERTICAL);
		this.addView(titleText);
		this.addView(summeryText);

		seekBar = new SeekBar(context);
		seekBar.setPadding(0, 0, 10, 10);
		// A stored value above 200 or below 0 is clamped by setProgress when it is loaded.
		seekBar.setMax(200);

		// The listener is attached afterwards, so loading does not write back.
		seekBar.setProgress(sharedPreferences.getInt(preferenceKey, Fix.defaultFontSize));
		seekBar.setOnSeekBarChangeListener(this);

		this.addView(seekBar);

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The parameter shadows the field. Both refer to the same bar here, since only that bar
		// has this listener.
		editor.putInt(preferenceKey, seekBar.getProgress());
		editor.commit();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Fires onProgressChanged when the value differs, so the new size is also stored. Values
	 * outside 0 to 200 are clamped first.
	 */
	public void setValue(int defaultfontsize) {
		seekBar.setProgress(defaultfontsize);
	}

}
