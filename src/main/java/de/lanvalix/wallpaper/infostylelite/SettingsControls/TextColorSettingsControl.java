/*
 * Lets the user pick a text color with three seek bars: hue, a combined saturation-and-brightness
 * scale, and alpha. The resulting ARGB int is kept stored under one preference key.
 * getCurrentColor builds the color from all three bar positions, and setCurrentColor does the
 * reverse, splitting a stored color into bar positions. Any movement of any bar triggers
 * onProgressChanged, which recomputes the whole color and commits it, so the stored value tracks
 * the bars. Each bar sits under an explanatory text and an image strip that shows its scale.
 */
package de.lanvalix.wallpaper.infostylelite.SettingsControls;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import de.lanvalix.wallpaper.infostylelite.Fix;
import de.lanvalix.wallpaper.infostylelite.R;

public class TextColorSettingsControl extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	String preferenceKey;

	TextView titleText;
	TextView colorText;
	TextView brightnessText;
	TextView transperancyText;
	ImageView colorImageView;
	ImageView brightnessImageView;
	ImageView transparenceImageView;
	SeekBar colorSeekBar;
	SeekBar brightnessSeekBar;
	private SeekBar transparenceSeekBar;

	public TextColorSettingsControl(Context context, String titleTextString, String summeryTextString, SharedPreferences sharedPreferences, SharedPreferences.Editor editor, String preferenceKey) {
		super(context);

		this.sharedPreferences = sharedPreferences;
		this.editor = editor;
		this.preferenceKey = preferenceKey;

		this.setClickable(true);
		this.setFocusable(true);

		titleText = new TextView(context);
		titleText.setText(titleTextString);
		titleText.setTextSize(20);

		colorText = new TextView(context);
		colorText.setText(summeryTextString);
		colorText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		colorText.setHorizontallyScrolling(false);
		colorText.setMaxLines(3);
		colorText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		colorText.setTextAppearance(context, android.R.style.TextAppearance_Small);

		brightnessText = new TextView(context);
		brightnessText.setText(R.string.set_brightnessinfo);
		brightnessText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		brightnessText.setHorizontallyScrolling(false);
		brightnessText.setMaxLines(3);
		brightnessText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		brightnessText.setTextAppearance(context, android.R.style.TextAppearance_Small);

		transperancyText = new TextView(context);
		transperancyText.setText(R.string.set_transperency);
		transperancyText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		transperancyText.setHorizontallyScrolling(false);
		transperancyText.setMaxLines(3);
		transperancyText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		transperancyText.setTextAppearance(context, android.R.style.TextAppearance_Small);

		colorImageView = new ImageView(context);
		colorImageView.setImageResource(R.drawable.colorbar);
		colorImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		colorImageView.setPadding(0, 0, 10, 0);
		colorImageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		brightnessImageView = new ImageView(context);
		brightnessImageView.setImageResource(R.drawable.brightnessbar);
		brightnessImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		brightnessImageView.setPadding(0, 0, 10, 0);
		brightnessImageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		transparenceImageView = new ImageView(context);
		transparenceImageView.setImageResource(R.drawable.transparentbar);
		transparenceImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		transparenceImageView.setPadding(0, 0, 10, 0);
		transparenceImageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));


		colorSeekBar = new SeekBar(context);
		colorSeekBar.setPadding(0, 0, 10, 10);
		// Hue in degrees, 0 to 360, matching the first HSV component.
		colorSeekBar.setMax(360);
		colorSeekBar.setOnSeekBarChangeListener(this);

		brightnessSeekBar = new SeekBar(context);
		brightnessSeekBar.setPadding(0, 0, 10, 10);
		// Progress 0 to 100 raises saturation from white to the full hue. Progress 100 to 200 then
		// lowers value from the full hue down to black; see getCurrentColor.
		brightnessSeekBar.setMax(200);
		brightnessSeekBar.setOnSeekBarChangeListener(this);
		
		transparenceSeekBar = new SeekBar(context);
		transparenceSeekBar.setPadding(0, 0, 10, 10);
		// Alpha channel, from 0 (fully transparent) to 255 (opaque).
		transparenceSeekBar.setMax(255);
		transparenceSeekBar.setOnSeekBarChangeListener(this);

		this.setPadding(5, 0, 0, 0);
		this.setOrientation(LinearLayout.VERTICAL);
		// The listeners are already attached, so each bar that moves here fires onProgressChanged
		// and commits an intermediate color. The write after the last moving bar holds all three
		// final positions.
		setCurrentColor(sharedPreferences.getInt(preferenceKey, Fix.defaultFontColor));
		this.addView(titleText);
		this.addView(colorText);
		this.addView(colorImageView);
		this.addView(colorSeekBar);
		this.addView(brightnessText);
		this.addView(brightnessImageView);
		this.addView(brightnessSeekBar);
		this.addView(transperancyText);
		this.addView(transparenceImageView);
		this.addView(transparenceSeekBar);

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Which bar moved is ignored; the color is rebuilt from all three bars.
		editor.putInt(preferenceKey, getCurrentColor());
		editor.commit();
	}


	/**
	 * Example: progress 50 gives saturation 0.5 and value 1, a pale tint. Progress 150 gives
	 * saturation 1 and value 0.5, a darker full hue. Progress 200 gives value 0, which is black.
	 */
	private int getCurrentColor() {
		float tempValue = brightnessSeekBar.getProgress() / 100f;
		float tempS;
		float tempV;
		// At exactly 100 both branches agree: saturation 1 and value 1.
		if (tempValue >= 1) {
			tempS = 1;
			tempV = 1f - (tempValue - 1f);
		} else {
			tempS = tempValue;
			tempV = 1;
		}
		float hsvColor[] = new float[] { colorSeekBar.getProgress(), tempS, tempV };
		int currentAlpha = transparenceSeekBar.getProgress();
		
		return Color.HSVToColor(currentAlpha, hsvColor);
	}

	private void setCurrentColor(int currentColor) {
		float hsvColor[] = new float[3];
		int rColor = Color.red(currentColor);
		int gColor = Color.green(currentColor);
		int bColor = Color.blue(currentColor);

		Color.RGBToHSV(rColor, gColor, bColor, hsvColor);

		int brValue;
		// Pure black has all channels at zero, and its saturation is 0, so the last branch would
		// map it to 0 (white). It is therefore placed explicitly at the black end of the
		// brightness bar, 200.
		if (rColor + gColor + bColor < 1) {
			brValue = 200;
		} else if (hsvColor[1] >= 1) {
			// Fully saturated colors sit on the upper half of the bar. For example, value 0.5
			// gives 200 - 50 = 150, the inverse of getCurrentColor.
			brValue = (int) (100 - hsvColor[2] * 100 + 100);
		} else {
			// Colors below full saturation map by saturation alone, so their HSV value is not
			// carried onto the bar. For example, saturation 0.3 gives 30.
			brValue = (int) (hsvColor[1] * 100);
		}
		
		int currentAlpha = Color.alpha(currentColor);
		

		// The cast drops the fractional part of the hue, so 210.7 becomes 210.
		colorSeekBar.setProgress((int) hsvColor[0]);
		brightnessSeekBar.setProgress(brValue);
		transparenceSeekBar.setProgress(currentAlpha);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Moves all three bars to match the given color, which through onProgressChanged also stores
	 * it.
	 */
	public void setValue(int defaultfontcolor) {
		setCurrentColor(defaultfontcolor);
	}

}
