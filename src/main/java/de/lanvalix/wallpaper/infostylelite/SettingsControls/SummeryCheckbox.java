/*
 * Shows a boolean preference as one table row: a checkbox on the left, and a vertical stack of a
 * title and up to three lines of summary on the right. The checkbox starts from the value stored
 * under the given key, or from the supplied default. Every later change, whether from a tap or
 * from setValue, is written back and committed at once through the shared editor.
 */
package de.lanvalix.wallpaper.infostylelite.SettingsControls;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class SummeryCheckbox extends TableLayout implements CompoundButton.OnCheckedChangeListener {

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	String preferenceKey;
	TableRow tableRow;
	CheckBox checkBox;
	TextView titleText;
	TextView summeryText;
	LinearLayout linearLayout;

	public SummeryCheckbox(Context context, String titleTextString, String summeryTextString, SharedPreferences sharedPreferences, SharedPreferences.Editor editor, String preferenceKey, boolean defaultState) {
		super(context);

		this.sharedPreferences = sharedPreferences;
		this.editor = editor;
		this.preferenceKey = preferenceKey;

		// Column 1 holds the title and summary block. Letting it shrink makes long summaries wrap
		// inside the row width instead of widening the table.
		this.setColumnShrinkable(1, true);
		this.setClickable(true);
		this.setFocusable(true);

		tableRow = new TableRow(context);
		TableLayout.LayoutParams textlp = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tableRow.setLayoutParams(textlp);
		tableRow.setPadding(5, 5, 5, 5);

		checkBox = new CheckBox(context);
		// The state is loaded before the listener is attached on the next line, so building the
		// control does not write the preference back.
		checkBox.setChecked(sharedPreferences.getBoolean(preferenceKey, defaultState));
		checkBox.setOnCheckedChangeListener(this);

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

		linearLayout = new LinearLayout(context);
		linearLayout.setPadding(5, 0, 0, 0);
		linearLayout.setOrientation(VERTICAL);
		linearLayout.addView(titleText);
		linearLayout.addView(summeryText);

		tableRow.addView(checkBox);
		tableRow.addView(linearLayout);

		this.addView(tableRow);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// commit writes synchronously, so the value is stored before this call returns.
		editor.putBoolean(preferenceKey, isChecked);
		editor.commit();
	}

	/**
	 * Setting a different state fires onCheckedChanged, so this also stores the value. Setting the
	 * current state again changes nothing.
	 */
	public void setValue(boolean value) {
		checkBox.setChecked(value);
	}

}
