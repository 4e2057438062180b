/*
 * Builds a block of three buttons: mail and share side by side on top, and an upgrade button
 * filling the row below. Each click starts an external activity from the stored context. When
 * starting it throws, a short toast names what is missing instead. Apart from the buttons and the
 * context no state is kept, so clicks do not depend on each other.
 */
package de.lanvalix.wallpaper.infostylelite.SettingsControls;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import de.lanvalix.wallpaper.infostylelite.R;

public class BuySettingsControl extends LinearLayout implements OnClickListener {

	LinearLayout linearLayout;
	LinearLayout upperLinearLayout;
	
	Button marketButton;
	Button facobookButton;
	Button mailButton;
	Context context;

	public BuySettingsControl(Context context) {

		super(context);

		upperLinearLayout = new LinearLayout(context);
		upperLinearLayout.setOrientation(HORIZONTAL);
		// FILL_PARENT with weight 1 on both top buttons splits the row's width equally between
		// them, and the 8-pixel top margin spaces the row from what sits above it.
		LayoutParams btnLayout = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		btnLayout.weight = 1;
		btnLayout.setMargins(0, 8, 0, 0);
		// A second set of params with no margins is used for the upgrade button.
		LayoutParams btnLayout2 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		btnLayout2.weight = 1;
		btnLayout2.setMargins(0, 0, 0, 0);

		this.setOrientation(VERTICAL);

		// Both top buttons share the one btnLayout instance, so changing it changes both.
		facobookButton = new Button(context); 
		facobookButton.setLayoutParams(btnLayout);
		facobookButton.setText(R.string.set_shareonfacebook);
		facobookButton.setOnClickListener(this);
		Drawable img = context.getResources().getDrawable( R.drawable.ic_facebook );
		// A compound drawable is drawn at its bounds, so each icon gets a 35 by 35 box before it
		// is attached.
		img.setBounds( 0, 0, 35, 35 );
		facobookButton.setCompoundDrawables( img, null, null, null );

		mailButton = new Button(context); 
		mailButton.setLayoutParams(btnLayout);
		mailButton.setText(R.string.set_mailafriend);
		mailButton.setOnClickListener(this);
		img = context.getResources().getDrawable( R.drawable.ic_mail );
		img.setBounds( 0, 0, 35, 35 );
		mailButton.setCompoundDrawables( img, null, null, null );

		upperLinearLayout.addView(mailButton);
		upperLinearLayout.addView(facobookButton);
		this.addView(upperLinearLayout);
				
		// onClick uses this context to start activities and to show toasts.
		this.context = context;

		this.setClickable(true);
		this.setFocusable(true);

		marketButton = new Button(context); 
		// These params are replaced further down by btnLayout2, which is what the button ends up
		// with.
		marketButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		marketButton.setOnClickListener(this);
		this.setPadding(0, 0, 10, 8);

		marketButton.setLayoutParams(btnLayout2);
		img = context.getResources().getDrawable( R.drawable.ic_market );
		img.setBounds( 0, 0, 35, 35 );
		marketButton.setText(R.string.set_upgrade);
		marketButton.setCompoundDrawables( img, null, null, null );
		
		this.addView(marketButton);

	}

	@Override
	public void onClick(View view) {

		// Clicks are matched by identity against the three buttons; any other view does nothing.
		if (view == marketButton) {
			try {
				// The market scheme needs an app-store handler. Without one, startActivity throws
				// and the toast below is shown.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=de.lanvalix.wallpaper.infostyle"));
				context.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(
						context,
						getResources()
								.getString(R.string.set_nomarket), 1000)
						.show();
			}
		} else if (view == facobookButton) {
			try {
				// Opens a share page in whatever app handles web links; if none does, the browser
				// toast is shown.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.facebook.com/share.php?u=http%3a%2f%2fwww.sample-page.example%2f"));
				context.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(
						context,
						getResources()
								.getString(R.string.set_nobrowser), 1000)
						.show();
			}
		} else if (view == mailButton) {
			try {
				 // ACTION_SEND with text/plain goes through a chooser, so the user picks the
				 // sending app; the subject and body come from string resources.
				 Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				 emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.set_mail_subject));
				 emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.set_mail_body));
				 emailIntent.setType("text/plain");
				 context.startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.set_sendmail)));
			} catch (Exception e) {
				Toast.makeText(
						context,
						getResources()
								.getString(R.string.set_nomailclient), 1000)
						.show();
			}
		}

	}
}
