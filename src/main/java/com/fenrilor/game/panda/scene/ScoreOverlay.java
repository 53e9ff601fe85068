/*
 * Draws the end-of-run screen: a background stretched over the whole view, a 300x160 panel centred
 * horizontally 100 px above the bottom edge, and the distance and kill count drawn as text on the
 * panel. The values come from setProgress, so they read 0 until it is called. update does nothing,
 * so the overlay changes only through setProgress.
 */
package com.fenrilor.game.panda.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public final class ScoreOverlay extends GameObject
{
	private Paint paint = new Paint();
	
	private Bitmap background;
	private Bitmap panel;
	
	private int width;
	private int height;
	
	private int kills;
	private int distance;
	
	public ScoreOverlay(Bitmap background, Bitmap panel, int width, int height, Context context) {
		this.background = background;
		this.panel = panel;
		this.width = width;
		this.height = height;
		
		paint.setColor(0xff00FF00);
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    paint.setTextSize(20);
	    // Typeface.createFromAsset throws if the font asset cannot be loaded, so construction
	    // fails rather than falling back to a default font.
	    paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Decade.ttf"));
	}
	
	@Override
	public void update() {
		
	}

	public final void setProgress(int kills, int distance) {
		this.kills = kills;
		this.distance = distance;
	}
	
	@Override
	public final void draw(Canvas canvas) {
	    // Stretch the background over the whole screen
		Rect bgSrc = new Rect(0, 0, 10, 10);
		Rect bgDest = new Rect(0, 0, width, height);
		canvas.drawBitmap(background, bgSrc, bgDest, null);
		
		Rect dialogSrc = new Rect(0, 0, 300, 160);
		// For a 480x800 view the panel spans x 90..390 and y 540..700.
		Rect dialogDest = new Rect((width/2 - 300/2), height - 100 - 160, width/2 + 300/2, height - 100);
		canvas.drawBitmap(panel, dialogSrc, dialogDest, null);
		
		// Both texts start 160 px into the panel, with baselines 92 and 142 px below its top; for
		// 480x800 they land at x 250, y 632 and 682.
		canvas.drawText(distance + "M",  (width/2 - 300/2) + 160, (height-100) - 160 + 92, paint);
	    canvas.drawText("" + kills, (width/2 - 300/2) + 160, (height-100) - 160 + 142, paint);
	}
}
