/*
 * Draws a one-pixel line, in the same faint white as GategoryHeader, between rows of a settings
 * table.
 */
package de.lanvalix.wallpaper.infostylelite.SettingsControls;

import android.content.Context;
import android.view.View;
import android.widget.TableLayout;

public class SettingsDivider extends View {

	public SettingsDivider(Context context) {
		super(context);
		// TableLayout params let it span the full width when added to a table, and a height of 1
		// makes it a line.
		this.setLayoutParams(new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, 1));
		this.setBackgroundColor(0x33FFFFFF);
	}
}
