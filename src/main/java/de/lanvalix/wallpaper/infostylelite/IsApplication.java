/*
 * Application object that creates one SharedBitmap at process start. Every InfoStyleDrawable gets
 * it through getSharedBitmap, and low-memory and terminate events are passed on to it.
 */
package de.lanvalix.wallpaper.infostylelite;

import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class IsApplication extends Application {
	private SharedBitmap sharedBitmap;
	
	/**
	 * Fills in each dimension that is still zero or below, first from the wallpaper manager, then
	 * from the default display, then from Fix's 960 by 900 fallback. Example: a manager width of 0
	 * and height of 1600, with a display 800 wide, gives 800x1600.
	 */
	public Point getDesiredMinimumSizes() {
		int wHeight = 0;
		int wWidth = 0;
		
		WallpaperManager wm = WallpaperManager.getInstance(this);
		if ( wm != null ) {
			wHeight = wm.getDesiredMinimumHeight();
			wWidth = wm.getDesiredMinimumWidth();
		}
		
		if ( wHeight <= 0 || wWidth <= 0 ) {
			WindowManager wma = (WindowManager)getSystemService(WINDOW_SERVICE);
			if ( wma != null ) {
				Display d = wma.getDefaultDisplay();
				if ( wHeight <= 0 ) wHeight = d.getHeight();
				if ( wWidth <= 0 ) wWidth = d.getWidth();
			}
		}
		
		if ( wHeight <= 0 ) wHeight = Fix.fallbackWallPaperHeight;
		if ( wWidth <= 0 ) wWidth = Fix.fallbackWallPaperWidth;
		
		Log.i("SIZE", wWidth + "x" + wHeight);
		
		return new Point(wWidth, wHeight);
	}
	
    @Override
	public void onCreate() {
        super.onCreate();
        this.sharedBitmap = new SharedBitmap(this);
    }

    @Override
	public void onLowMemory() {
        super.onLowMemory();
    	if ( this.sharedBitmap != null ) {
    		this.sharedBitmap.onLowMemory();
    	}
    }
    
    @Override
	public void onTerminate() {
    	super.onTerminate();
    	if ( this.sharedBitmap != null ) {
    		this.sharedBitmap.onTerminate();
    	}
    }

	public SharedBitmap getSharedBitmap() {
		return this.sharedBitmap;
	}

}
