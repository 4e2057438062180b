/*
 * Shows a dialog where the user picks the wallpaper background, and stores the choice as a string
 * under the preference key it is given. The two image buttons store the fixed values "wall" or
 * "sky" and close the dialog at once. An image picked from the gallery is stored as its file path
 * instead. A picker started from here answers to the hosting activity, so its choice only lands
 * once that activity forwards the result to onActivityResult. Every write goes through the
 * caller's Editor and is committed before the dialog is dismissed.
 */
package de.lanvalix.wallpaper.infostylelite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.File;

public class SelectBackgroundImage extends Dialog implements OnClickListener {

	private ImageButton bgWallButton;
	private ImageButton bgSkyButton;
	private Button bgGalleryButton;
	private Context context;
	private Editor editor;
	private String preferenceKey;

	public SelectBackgroundImage(Context context,
			SharedPreferences sharedPreferences, Editor editor,
			String preferenceKey) {

		super(context);

		this.context = context;
		this.editor = editor;
		this.preferenceKey = preferenceKey;

		setTitle(R.string.set_bgimage_title);
		// setContentView must run before the findViewById calls below, which find nothing until
		// the layout is inflated.
		setContentView(R.layout.selectbackgroundimage);

		bgWallButton = findViewById(R.id.WallButton);
		bgWallButton.setOnClickListener(this);
		bgSkyButton = findViewById(R.id.SkyButton);
		bgSkyButton.setOnClickListener(this);
		bgGalleryButton = findViewById(R.id.GalleryButton);

		// The gallery option is shown disabled, with a hint
		Drawable img = context.getResources().getDrawable(
				R.drawable.ic_gallery_disabled);
		findViewById(R.id.GalleryButtonHint).setVisibility(View.VISIBLE);
		// A compound drawable is drawn at its bounds, so the icon needs this 35 by 35 box before
		// it is attached.
		img.setBounds(0, 0, 35, 35);
		bgGalleryButton.setCompoundDrawables(img, null, null, null);
		bgGalleryButton.setEnabled(false);
	}

	@Override
	public void onClick(View view) {
		if (view == bgWallButton) {
			// "wall" and "sky" are the keywords that the readers of this value treat as built-in
			// images; any other value counts as a file path.
			editor.putString(preferenceKey, "wall");
			editor.commit();
			this.dismiss();
		} else if (view == bgSkyButton) {
			editor.putString(preferenceKey, "sky");
			editor.commit();
			this.dismiss();
		} else if (view == bgGalleryButton) {
			// The request code 1 is not checked on the way back; onActivityResult acts on any
			// request code.
			Intent photoPickerIntent = new Intent("android.intent.action.PICK",
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			photoPickerIntent.setType("image/*");
			((Activity) context).startActivityForResult(photoPickerIntent, 1);
		}
	}

	void galleryIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("outputX", 960);
		intent.putExtra("outputY", 900);
		intent.putExtra("scale", true);
		intent.putExtra("output", Uri.fromFile(new File("bgimage")));
		intent.putExtra("noFaceDetection", true);
		((Activity) context).startActivityForResult(intent, 1);
	}

	public void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		// A cancelled pick or a null Intent leaves the preference unchanged and the dialog open.
		if (resultCode == Activity.RESULT_OK && imageReturnedIntent != null) {
			Log.i("RESIZED", "Data Uri: "
					+ imageReturnedIntent.getData().toString());
			Uri selectedImage = imageReturnedIntent.getData();
			// The image Uri is turned into a file path through the MediaStore DATA column, so the
			// stored value can later be opened as a plain File.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(
					selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String filePath = cursor.getString(columnIndex);
			cursor.close();
			editor.putString(preferenceKey, filePath);
			editor.commit();
			this.dismiss();
		}
	}

}
