/*
 * Drives the settings activity through its views. open builds it with Robolectric, all and the
 * find controls by type in a depth-first walk of the main layout, and results are read from the
 * infostyle_settings preferences and from the lines of the preview's InfoStyleDrawable. Background
 * changes load on another thread into the application's SharedBitmap, so tests poll for a new
 * bitmap with awaitBackground. A test ContentProvider plays the gallery for images picked through
 * onActivityResult, and shadows report started intents, toasts and dialogs.
 */
package de.lanvalix.wallpaper.infostylelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.ads.AdView;

import de.lanvalix.wallpaper.infostylelite.SettingsControls.BackgroundImageSettingsControl;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.BuySettingsControl;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.FactorySettingsControl;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.SummeryCheckbox;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.TextColorSettingsControl;
import de.lanvalix.wallpaper.infostylelite.SettingsControls.TextSizeSeekBar;
import de.lanvalix.wallpaper.infostylelite.infosources.InfoSourceBattery;
import de.lanvalix.wallpaper.infostylelite.infosources.InfoSourceDate;
import de.lanvalix.wallpaper.infostylelite.infosources.InfoSourceGsmSignal;
import de.lanvalix.wallpaper.infostylelite.infosources.InfoSourceTime;
import de.lanvalix.wallpaper.infostylelite.infosources.InfoSourceTraffic;
import de.lanvalix.wallpaper.infostylelite.visualizer.OneInfoLines;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoStyleSettingsTest {
	private InfoStyleSettings settings;
	private SharedPreferences prefs;
	private ViewGroup main;

	@Before
	public void open() {
		// setup takes the activity through create, start and resume, so its views are laid out
		// before a test looks them up.
		settings = Robolectric.buildActivity(InfoStyleSettings.class).setup().get();
		prefs = settings.getSharedPreferences("infostyle_settings", Context.MODE_PRIVATE);
		main = settings.findViewById(R.id.mainLinearLayout);
	}

	private static <T> List<T> all(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		// The view itself is checked before its children, so matches come in layout order, and
		// that order fixes which checkbox or seek bar each index means.
		if (type.isInstance(view)) found.add(type.cast(view));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(all(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	private <T> T the(Class<T> type) {
		return all(main, type).get(0);
	}

	private InfoStyleDrawable preview() {
		// The preview is the InfoStyleDrawable set as the image view's background, and lines reads
		// its manager's sources in order.
		return (InfoStyleDrawable) ((ImageView) settings.findViewById(R.id.imageView1)).getBackground();
	}

	private List<Class<?>> lines() {
		List<Class<?>> lines = new ArrayList<>();
		for (OneInfoLines line : preview().infoSourceManager.getInfoSources()) lines.add(line.getClass());
		return lines;
	}

	@Test
	public void opensWithPreviewAdAndAllControlsKeepingTheStoredColour() {
		assertTrue(((ViewGroup) settings.findViewById(R.id.addLinearLayout)).getChildAt(0) instanceof AdView);
		// With the stored defaults, the preview shows time, signal and battery, in that order.
		assertEquals(List.of(InfoSourceTime.class, InfoSourceGsmSignal.class, InfoSourceBattery.class), lines());
		assertEquals(5, all(main, SummeryCheckbox.class).size());
		for (Class<?> control : new Class<?>[] { TextSizeSeekBar.class, TextColorSettingsControl.class,
				BackgroundImageSettingsControl.class, BuySettingsControl.class, FactorySettingsControl.class }) {
			assertEquals(control.getSimpleName(), 1, all(main, control).size());
		}
		// Opening the screen puts the stored colour on the sliders, and that must leave the colour
		// unchanged in the preferences.
		assertEquals(Fix.defaultFontColor, prefs.getInt("fontcolor", 0));
	}

	@Test
	public void eachCheckboxShowsAndHidesItsLine() {
		// in the screen's order: battery, date, signal, time, traffic
		Class<?>[] sources = { InfoSourceBattery.class, InfoSourceDate.class, InfoSourceGsmSignal.class,
				InfoSourceTime.class, InfoSourceTraffic.class };
		List<CheckBox> boxes = all(main, CheckBox.class);
		for (int i = 0; i < sources.length; i++) {
			boolean shown = lines().contains(sources[i]);
			assertEquals(boxes.get(i).isChecked(), shown);
			boxes.get(i).performClick();
			assertEquals(!shown, lines().contains(sources[i]));
			// The second click puts the box and the line back, so the next iteration starts from
			// the stored state.
			boxes.get(i).performClick();
			assertEquals(shown, lines().contains(sources[i]));
		}
	}

	@Test
	public void fontSizeAndColourSlidersAreStoredAndTheLinesFollow() {
		all(the(TextSizeSeekBar.class), SeekBar.class).get(0).setProgress(40);
		List<SeekBar> colour = all(the(TextColorSettingsControl.class), SeekBar.class);
		colour.get(0).setProgress(240); // hue: blue
		colour.get(1).setProgress(100); // full saturation and brightness
		colour.get(2).setProgress(255); // opaque
		// Each slider change is stored at once, with no separate save step.
		assertEquals(40, prefs.getInt("fontsize", 0));
		assertEquals(0xFF0000FF, prefs.getInt("fontcolor", 0));

		// Drawing the preview rebuilds its lines with the new size and colour.
		preview().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		Bitmap line = preview().infoSourceManager.getInfoSources().get(0).lineBitmap;
		// A line is one pixel taller than the text size: 40 gives 41, just as 25 gives 26 in the
		// info source tests.
		assertEquals(41, line.getHeight());
		boolean blue = false;
		for (int x = 0; x < line.getWidth(); x++) {
			// An exactly opaque blue pixel must appear, which shows the stored colour reached the
			// text paint.
			for (int y = 0; y < line.getHeight(); y++) blue |= line.getPixel(x, y) == 0xFF0000FF;
		}
		assertTrue(blue);
	}

	@Test
	public void colourSlidersMapHueSaturationBrightnessAndAlphaBothWays() {
		TextColorSettingsControl control = the(TextColorSettingsControl.class);
		List<SeekBar> bars = all(control, SeekBar.class);
		// colour -> hue, saturation/brightness, alpha
		int[][] cases = { { 0x80FF0000, 0, 100, 0x80 }, { 0xFF008000, 120, 149, 0xFF }, { 0x4480FF80, 120, 49, 0x44 },
				{ 0x44000000, 0, 200, 0x44 } };
		// In the second bar, 100 means full saturation and full brightness, and above 100
		// brightness falls. Green 0x80 is 128/255, or 50.2 percent, so 100 + 49.8 rounds down to
		// 149. Below 100 saturation falls: 0x4480FF80 has saturation (255 - 128) / 255, or 49.8
		// percent, which gives 49. Black has brightness 0, which gives 200.
		for (int[] c : cases) {
			control.setValue(c[0]);
			assertEquals(Integer.toHexString(c[0]), c[1], bars.get(0).getProgress());
			assertEquals(Integer.toHexString(c[0]), c[2], bars.get(1).getProgress());
			assertEquals(Integer.toHexString(c[0]), c[3], bars.get(2).getProgress());
		}
		// sliders -> colour: 0..100 raises saturation at full brightness, 100..200 lowers brightness
		bars.get(0).setProgress(240);
		bars.get(1).setProgress(50);
		// Alpha stays 0x44 from the last case. Hue 240 at half saturation mixes blue halfway with
		// white, and 255 * 0.5 = 127.5 gives 0x80 for red and green.
		assertEquals(0x448080FF, prefs.getInt("fontcolor", 0));
		bars.get(1).setProgress(150);
		// 150 keeps full saturation at half brightness, so only blue remains, at 0x80.
		assertEquals(0x44000080, prefs.getInt("fontcolor", 0));
	}

	private ImageButton backgroundIcon() {
		return all(the(BackgroundImageSettingsControl.class), ImageButton.class).get(0);
	}

	private Dialog openBackgroundDialog() {
		backgroundIcon().performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static Bitmap awaitBackground(SharedBitmap shared, Bitmap old) throws InterruptedException {
		// The new bitmap is loaded on another thread, so this polls for up to 500 * 10 ms, or 5 s,
		// until the shared bitmap is no longer the old one. After a timeout it returns whatever is
		// there, and the caller's check then fails.
		for (int i = 0; i < 500 && shared.getBitmap() == old; i++) Thread.sleep(10);
		return shared.getBitmap();
	}

	@Test
	public void backgroundButtonsStoreTheChoiceReloadTheImageAndSetTheRowIcon() throws Exception {
		SharedBitmap shared = ((IsApplication) settings.getApplication()).getSharedBitmap();
		ImageButton icon = backgroundIcon();
		Bitmap wall = shared.getBitmap();
		Dialog dialog = openBackgroundDialog();
		dialog.findViewById(R.id.SkyButton).performClick();
		assertEquals("sky", prefs.getString("bgimagepath", null));
		assertFalse(dialog.isShowing());
		assertEquals(0xFFCFE6FA, awaitBackground(shared, wall).getPixel(0, 0));
		assertEquals(0xFF3B7DD8, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0)); // ic_sky

		// The sky bitmap becomes the old one, so the second wait is for the wall to replace it.
		Bitmap sky = shared.getBitmap();
		openBackgroundDialog().findViewById(R.id.WallButton).performClick();
		assertEquals("wall", prefs.getString("bgimagepath", null));
		assertEquals(0xFFEFE4D0, awaitBackground(shared, sky).getPixel(0, 0));
		assertEquals(0xFFD9C7A8, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0)); // ic_wall
	}

	@Test
	public void backgroundIsNotRecycledWhileItIsDrawn() throws Exception {
		SharedBitmap shared = ((IsApplication) settings.getApplication()).getSharedBitmap();
		Bitmap wall = shared.getBitmap();
		// The canvas has no bitmap; only the drawBitmap call made while drawImage holds the
		// background matters here.
		shared.drawImage(new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				prefs.edit().putString("bgimagepath", "sky").commit(); // reloads on its own thread
				try {
					// The sleep gives the reload thread time to finish and to try to replace the
					// bitmap while this draw still holds it.
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				// Runs on the test thread inside drawImage, so a recycled bitmap fails the test
				// here.
				assertFalse(bitmap.isRecycled());
			}
		}, 0, 0, 320, 470);
		// Once drawImage returns, the pending reload can take over and the sky background arrives.
		assertEquals(0xFFCFE6FA, awaitBackground(shared, wall).getPixel(0, 0));
	}

	/** The gallery's provider: answers the picked image's file path in MediaStore's DATA column. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by pick before each result; it is static because Robolectric creates the provider
		 * instance itself.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Answers one row whatever is asked; MatrixCursor would reject the row if the
			// projection had any number of columns other than one.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private void pick(String path) {
		Gallery.path = path;
		// Stands in for the gallery's answer: request code 1 with RESULT_OK and a URI whose
		// authority is the provider registered in the test.
		settings.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
	}

	@Test
	public void galleryIsLockedButAPickedFileIsStoredAndDecodedToScale() throws Exception {
		Dialog dialog = openBackgroundDialog();
		// The gallery button is disabled and its hint shown, yet a result delivered to
		// onActivityResult is still stored.
		assertFalse(dialog.findViewById(R.id.GalleryButton).isEnabled());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.GalleryButtonHint).getVisibility());

		// Registered under the authority that pick's URI uses, so the activity's query for the
		// file path reaches Gallery.
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");
		File file = new File(settings.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(1280, 1880, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		SharedBitmap shared = ((IsApplication) settings.getApplication()).getSharedBitmap();
		Bitmap wall = shared.getBitmap();
		pick(file.getPath());
		assertEquals(file.getPath(), prefs.getString("bgimagepath", null));
		assertFalse(dialog.isShowing());
		// 1280x1880 against the 320x470 display: sample size 4
		Bitmap picked = awaitBackground(shared, wall);
		// 1280 / 4 = 320 and 1880 / 4 = 470.
		assertEquals(320, picked.getWidth());
		assertEquals(470, picked.getHeight());

		pick(new File(settings.getCacheDir(), "gone.png").getPath());
		// A path with no file leaves the shared bitmap null, and drawing the preview afterwards
		// must not throw.
		assertNull(awaitBackground(shared, picked));
		preview().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
	}

	private void click(int text) {
		for (Button button : all(the(BuySettingsControl.class), Button.class)) {
			// Clicks every button in the buy control whose text is the given string, so nothing
			// happens if none matches.
			if (button.getText().toString().equals(settings.getString(text))) button.performClick();
		}
	}

	@Test
	public void mailShareAndUpgradeStartTheirIntents() {
		click(R.string.set_mailafriend);
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		// Mail goes through a chooser that wraps the ACTION_SEND intent carrying the subject and
		// body strings.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(settings.getString(R.string.set_mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(settings.getString(R.string.set_mail_body), mail.getStringExtra(Intent.EXTRA_TEXT));

		click(R.string.set_shareonfacebook);
		Intent share = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		assertEquals("www.facebook.com", share.getData().getHost());

		click(R.string.set_upgrade);
		assertEquals(Uri.parse(Fix.fullVersionInfostyleMarketLink), shadowOf(settings).getNextStartedActivity().getData());
	}

	@Test
	public void mailShareAndUpgradeToastWhenNoAppTakesThem() {
		// With activity checking on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, and each button must answer with its own toast instead.
		shadowOf(settings.getApplication()).checkActivities(true);
		int[][] cases = { { R.string.set_mailafriend, R.string.set_nomailclient },
				{ R.string.set_shareonfacebook, R.string.set_nobrowser }, { R.string.set_upgrade, R.string.set_nomarket } };
		for (int[] c : cases) {
			click(c[0]);
			assertEquals(settings.getString(c[1]), ShadowToast.getTextOfLatestToast());
		}
	}

	private void answerReset(int button) {
		all(the(FactorySettingsControl.class), ImageButton.class).get(0).performClick();
		// The latest alert dialog must be the reset question, which is checked by its message.
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(settings.getString(R.string.set_resetquestion), shadowOf(question).getMessage().toString());
		question.getButton(button).performClick();
		// Idling the main looper lets work queued by the button run before the caller checks the
		// results.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void resetPutsEveryControlAndPreferenceBackOnYesOnly() {
		List<CheckBox> boxes = all(main, CheckBox.class);
		for (CheckBox box : boxes) box.performClick();
		SeekBar size = all(the(TextSizeSeekBar.class), SeekBar.class).get(0);
		size.setProgress(60);
		List<SeekBar> colour = all(the(TextColorSettingsControl.class), SeekBar.class);
		colour.get(0).setProgress(120);
		colour.get(2).setProgress(255);
		openBackgroundDialog().findViewById(R.id.SkyButton).performClick();
		// Copied so that the snapshot stays fixed while the preferences change.
		Map<String, ?> changed = new HashMap<>(prefs.getAll());

		answerReset(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(changed, prefs.getAll());

		answerReset(AlertDialog.BUTTON_POSITIVE);
		assertEquals("wall", prefs.getString("bgimagepath", null));
		assertEquals(Fix.defaultFontSize, prefs.getInt("fontsize", 0));
		assertEquals(Fix.defaultFontSize, size.getProgress());
		assertEquals(Fix.defaultFontColor, prefs.getInt("fontcolor", 0));
		// 0, 200 and 0x44 are the positions the colour test gets for 0x44000000: hue 0, brightness
		// 0 and alpha 0x44.
		assertEquals(List.of(0, 200, 0x44), List.of(colour.get(0).getProgress(), colour.get(1).getProgress(), colour.get(2).getProgress()));
		boolean[] defaults = { Fix.defaultBatteryVisibility, Fix.defaultDateVisibility, Fix.defaultSignalVisibility,
				Fix.defaultTimeVisibility, Fix.defaultTrafficVisibility };
		String[] keys = { "showbattery", "showdate", "showsignal", "showtime", "showtraffic" };
		for (int i = 0; i < keys.length; i++) {
			// The fallback is the opposite of the default, so the check fails unless the key is
			// actually written; the boxes follow in the same order as the keys.
			assertEquals(keys[i], defaults[i], prefs.getBoolean(keys[i], !defaults[i]));
			assertEquals(keys[i], defaults[i], boxes.get(i).isChecked());
		}
	}
}
