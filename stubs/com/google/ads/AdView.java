/*
 * Stand-in for the AdMob SDK's AdView, which no registry here serves: a plain grey View of the
 * banner's size that loads and shows no ads.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
		setBackgroundColor(0xFF9E9E9E);
	}

	/**
	 * Empty here, whereas the SDK's loadAd fetches and shows an ad.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public void destroy() {
	}
}
