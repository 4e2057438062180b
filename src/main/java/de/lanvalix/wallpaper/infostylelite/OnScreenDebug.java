/*
 * Times one paint and can draw that time as a frame rate whose label bobs up and down. startPaint
 * must run before endPaint, and InfoStyleDrawable calls the two around each draw.
 */
package de.lanvalix.wallpaper.infostylelite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class OnScreenDebug {
	long drawStart;
	long lastFps;
	int offset = 0;
	int offsetChanger = 1;

	public float xOffset = -1;
	public float yOffset = -1;
	public float xStep = -1;
	public float yStep = -1;
	public float xPixels = -1;
	public float yPixels = -1;
	
	private static final int textSize = 10;
	private Paint paint;

	public OnScreenDebug() {
		this.paint = new Paint();
		this.paint.setColor(Color.WHITE);
		this.paint.setAntiAlias(true);
		this.paint.setTextSize(OnScreenDebug.textSize);
		this.paint.setShadowLayer(3, 0, 0, 0xCC000000);
	}
	
	public String line1() {
		return "Offset:"+this.xOffset+"x"+this.yOffset;
	}
	
	public String line2() {
		return "Step:"+this.xStep+"x"+this.yStep;
	}
	
	public String line3() {
		return "Pixels:"+this.xPixels+"x"+this.yPixels;
	}
	
	public void draw(Canvas canvas, float x, float y) {
		// offset climbs to 10 and then falls back to 0, so the text moves up and down by as much
		// as 10 pixels.
		offset += offsetChanger;
		if ( offset > 9 ) offsetChanger =-1;
		if ( offset < 1 ) offsetChanger = 1;
		canvas.drawText("MaxFPS: " + lastFps, x, offset + y, paint);
	}
	
	public void startPaint() {
		this.drawStart = System.nanoTime();
	}
	
	public void endPaint() {
		// This is the rate if paints ran back to back: 1e9 ns divided by the paint time. A 4 ms
		// paint gives 250.
		this.lastFps = (1000000000L / (System.nanoTime() - this.drawStart));
	}
	
}
