/*
 * Builds a settings row with a reset icon, a title and a summary, and asks for confirmation before
 * restoring defaults. Clicking the icon opens a yes/no AlertDialog whose two buttons both call
 * back into this same object. Only the yes answer acts: it sets the background choice back to
 * "wall", commits it, and then calls resetControllsToDefault on the owning InfoStyleSettings. The
 * settings screen serves both as the Context for every view and as the target of that reset call.
 */
package de.lanvalix.wallpaper.infostylelite.SettingsControls;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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

import de.lanvalix.wallpaper.infostylelite.InfoStyleSettings;
import de.lanvalix.wallpaper.infostylelite.R;

public class FactorySettingsControl extends TableLayout implements
		OnClickListener, DialogInterface.OnClickListener {
	TableRow tableRow;
	ImageButton imageButton;
	TextView titleText;
	TextView summeryText;
	LinearLayout linearLayout;
	SharedPreferences sharedPreferences;
	Editor editor;
	String preferenceKey;
	InfoStyleSettings infoStyleSettings;

	public FactorySettingsControl(InfoStyleSettings infoStyleSettings,
			String titleTextString, String summeryTextString,
			SharedPreferences sharedPreferences, Editor editor) {
		super(infoStyleSettings);
		this.sharedPreferences = sharedPreferences;
		this.editor = editor;
		this.infoStyleSettings = infoStyleSettings;
		// Column 1 holds the text, and making it shrinkable lets long summaries wrap inside the
		// row.
		this.setColumnShrinkable(1, true);

		this.setClickable(true);
		this.setFocusable(true);

		tableRow = new TableRow(infoStyleSettings);
		tableRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		tableRow.setPadding(0, 5, 5, 5);
		imageButton = new ImageButton(infoStyleSettings);
		// Equal minimum and maximum sizes fix the icon at 75 by 75 pixels.
		imageButton.setMaxHeight(75);
		imageButton.setMinimumHeight(75);
		imageButton.setMaxWidth(75);
		imageButton.setMinimumWidth(75);
		imageButton.setAdjustViewBounds(true);
		imageButton.setImageDrawable(getResources().getDrawable(
				R.drawable.ic_reset));
		imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
		imageButton.setOnClickListener(this);

		titleText = new TextView(infoStyleSettings);
		titleText.setText(titleTextString);
		titleText.setTextSize(20);

		summeryText = new TextView(infoStyleSettings);
		summeryText.setText(summeryTextString);
		summeryText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		summeryText.setHorizontallyScrolling(false);
		summeryText.setMaxLines(3);
		summeryText.setEllipsize(TruncateAt.MARQUEE);
		summeryText.setTextAppearance(infoStyleSettings,
				android.R.style.TextAppearance_Small);

		linearLayout = new LinearLayout(infoStyleSettings);
		linearLayout.setPadding(5, 0, 0, 0);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(titleText);
		linearLayout.addView(summeryText);

		tableRow.addView(imageButton);
		tableRow.addView(linearLayout);

		this.addView(tableRow);

	}

	@Override
	public void onClick(View view) {
		// The dialog is built on the settings activity, and both its buttons report back to
		// onClick(DialogInterface, int) below.
		new AlertDialog.Builder(infoStyleSettings).setMessage(
				R.string.set_resetquestion).setPositiveButton(R.string.set_yes, this)
				.setNegativeButton(R.string.set_no, this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case AlertDialog.BUTTON_POSITIVE:
			// The key is written out literally here. Committing tells any listener registered on
			// these preferences about the change.
			editor.putString("bgimagepath", "wall");
			editor.commit();
			// The background preference is already saved by the time this reset is called.
			infoStyleSettings.resetControllsToDefault();
			break;
		// No, or any other button, does nothing further; the AlertDialog closes itself after a
		// button click.
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		default:
			break;
		}
	}
}
