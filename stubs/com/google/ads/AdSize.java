/*
 * Stand-in for the AdMob SDK's AdSize, which no registry here serves: only what the settings
 * screen uses. It shows no ads.
 */
package com.google.ads;

/**
 * Only BANNER exists here; the SDK's AdSize also defines other sizes.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
