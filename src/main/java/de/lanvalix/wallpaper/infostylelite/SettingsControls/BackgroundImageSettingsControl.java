/*
 * Builds a settings row with a 75-pixel image button beside a title and a summary. The button's
 * icon mirrors the background choice stored under preferenceKey. Clicking the button opens a
 * SelectBackgroundImage dialog that writes a new value, and the change listener then swaps the
 * icon. Results from a gallery picker reach the hosting activity, which must pass them to
 * onActivityResult here so they go on to the open dialog. The icon only follows writes made to the
 * SharedPreferences given to the constructor, since that is where the listener is registered.
 */
package de.lanvalix.wallpaper.infostylelite.SettingsControls;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.text.InputType;
import android.text.TextUtils.TruncateAt;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.lanvalix.wallpaper.infostylelite.R;
import de.lanvalix.wallpaper.infostylelite.SelectBackgroundImage;

public class BackgroundImageSettingsControl extends TableLayout implements
		OnClickListener, OnSharedPreferenceChangeListener {
	TableRow tableRow;
	ImageButton imageButton;
	TextView titleText;
	TextView summeryText;
	LinearLayout linearLayout;
	SharedPreferences sharedPreferences;
	Editor editor;
	String preferenceKey;
	Context context;
	private SelectBackgroundImage selectBackgroundImage;

	public BackgroundImageSettingsControl(Context context,
			String titleTextString, String summeryTextString,
			SharedPreferences sharedPreferences, Editor editor,
			String preferenceKey) {
		super(context);

		this.sharedPreferences = sharedPreferences;
		this.editor = editor;
		this.preferenceKey = preferenceKey;
		this.context = context;

		// Column 1 holds the title and summary, and letting it shrink makes long text wrap within
		// the screen instead of widening the row.
		this.setColumnShrinkable(1, true);

		this.setClickable(true);
		this.setFocusable(true);

		tableRow = new TableRow(context);
		tableRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		tableRow.setPadding(0, 5, 5, 5);
		imageButton = new ImageButton(context);
		// Equal minimum and maximum sizes pin the button to 75 by 75 pixels, and FIT_XY stretches
		// each icon to fill that box.
		imageButton.setMaxHeight(75);
		imageButton.setMinimumHeight(75);
		imageButton.setMaxWidth(75);
		imageButton.setMinimumWidth(75);
		imageButton.setAdjustViewBounds(true);
		imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
		// This is called by hand once to show the icon for the current value. It must come after
		// imageButton is created, because the method does nothing while imageButton is null.
		onSharedPreferenceChanged(sharedPreferences, preferenceKey);
		sharedPreferences.registerOnSharedPreferenceChangeListener(this);
		imageButton.setOnClickListener(this);

		titleText = new TextView(context);
		titleText.setText(titleTextString);
		titleText.setTextSize(20);

		summeryText = new TextView(context);
		summeryText.setText(summeryTextString);
		summeryText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		summeryText.setHorizontallyScrolling(false);
		summeryText.setMaxLines(3);
		summeryText.setEllipsize(TruncateAt.MARQUEE);
		summeryText.setTextAppearance(context,
				android.R.style.TextAppearance_Small);

		linearLayout = new LinearLayout(context);
		linearLayout.setPadding(5, 0, 0, 0);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(titleText);
		linearLayout.addView(summeryText);

		tableRow.addView(imageButton);
		tableRow.addView(linearLayout);

		this.addView(tableRow);

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// A null key counts as a match, so any call with a null key also refreshes the icon.
		if (sharedPreferences != null && imageButton != null) {
			if (key == null || key != null
					&& key.equalsIgnoreCase(preferenceKey)) {
				// A missing value falls back to "wall". Any value other than "wall" or "sky", such
				// as a stored file path, shows the gallery icon.
				String value = sharedPreferences
						.getString(preferenceKey, "wall");
				if (value != null) {
					if (value.equalsIgnoreCase("wall"))
						imageButton.setImageDrawable(getResources()
								.getDrawable(R.drawable.ic_wall));
					else if (value.equalsIgnoreCase("sky"))
						imageButton.setImageDrawable(getResources()
								.getDrawable(R.drawable.ic_sky));
					else
						imageButton.setImageDrawable(getResources()
								.getDrawable(R.drawable.ic_gallery));
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Each click builds a new dialog and keeps it in the field, so onActivityResult reaches
		// the one opened most recently.
		selectBackgroundImage = new SelectBackgroundImage(context,
				sharedPreferences, editor, preferenceKey);
		selectBackgroundImage.show();
	}

	public void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		// Before the first click there is no dialog, and any result passed in is dropped.
		if (selectBackgroundImage != null) {
			selectBackgroundImage.onActivityResult(requestCode, resultCode,
					imageReturnedIntent);
		}
	}
}
