package de.lanvalix.wallpaper.infostylelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.ads.AdView;

import de.lanvalix.wallpaper.infostylelite.SettingsControls.BackgroundImageSettingsControl;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.BuySettingsControl;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.FactorySettingsControl;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.SummeryCheckbox;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.TextColorSettingsControl;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.TextSizeSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoStyleSettingsTest {

	@Test
	public void opensWithPreviewAdAndAllControlsKeepingTheStoredColour() {
		InfoStyleSettings settings = Robolectric.buildActivity(InfoStyleSettings.class).setup().get();

		ImageView preview = settings.findViewById(R.id.imageView1);
		assertTrue(preview.getBackground() instanceof InfoStyleDrawable);
		assertTrue(((ViewGroup) settings.findViewById(R.id.addLinearLayout)).getChildAt(0) instanceof AdView);
		ViewGroup main = settings.findViewById(R.id.mainLinearLayout);
		assertEquals(5, count(main, SummeryCheckbox.class));
		for (Class<?> control : new Class<?>[] { TextSizeSeekBar.class, TextColorSettingsControl.class,
				BackgroundImageSettingsControl.class, BuySettingsControl.class, FactorySettingsControl.class }) {
			assertEquals(control.getSimpleName(), 1, count(main, control));
		}
		assertEquals(Fix.defaultFontColor, settings.getSharedPreferences("infostyle_settings", Context.MODE_PRIVATE)
				.getInt("fontcolor", 0));
	}

	private static int count(ViewGroup group, Class<?> type) {
		int count = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			if (type.isInstance(group.getChildAt(i))) count++;
		}
		return count;
	}
}
