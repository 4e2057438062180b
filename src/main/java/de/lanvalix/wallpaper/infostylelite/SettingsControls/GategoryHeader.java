/*
 * Draws a header label for a group of settings: white text on a translucent white band that
 * stretches across the table width.
 */
package de.lanvalix.wallpaper.infostylelite.SettingsControls;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

public class GategoryHeader extends TextView {

	public GategoryHeader(Context context, String headerTextString) {
		super(context);
		this.setText(headerTextString);
		// An alpha of 0x33 over white gives a faint band, the same tint SettingsDivider uses.
		this.setBackgroundColor(0x33FFFFFF);
		this.setTextColor(Color.WHITE);
		this.setPadding(10, 2, 10, 2);
		this.setLayoutParams(new TableLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
