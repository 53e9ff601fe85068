/*
 * Draws a strip of 60x25 ground tiles cut from one sprite sheet and moves it sideways each frame
 * by GameModel.scrollSpeed. Its left, right and top edges let collision code test the player
 * against it, and markHit records a hit once.
 */
package com.fenrilor.game.panda.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Horizontal extent is positionX to positionX + tileCount * 60; draw and getRight both rely on the
 * same 60 px tile width.
 */
public final class Ground extends Obstacle {
	private static int scrollSpeed = -4;

	private int positionX;
	private int positionY;

	private Bitmap tile;
	private int hit;
	private int tileIndex;
	
	private int tileCount;
	
	public Ground(Bitmap tile, int positionX, int positionY, int speed, int tileIndex) {
		this.tile = tile;

		this.positionX = positionX;
		this.positionY = positionY;
		
		this.scrollSpeed = speed;
		
		this.hit = 0;
		this.tileIndex = tileIndex;
		// Starts as a single tile, so getRight is positionX + 60.
		this.tileCount = 1;
	}
	
	public int getLeft() {
		return positionX;
	}

	@Override
	public void draw(Canvas canvas) {
		final int width = 60;
		final int height = 25;
		
		for(int i = 0; i < tileCount; i++) {
			// tileIndex picks the column of the sheet, e.g. tileIndex 2 reads x 120..180; every
			// tile in the run uses the same column.
			Rect src = new Rect(tileIndex * width, 0, (tileIndex + 1) * width, height);
			Rect dest = new Rect(positionX + i * width, positionY, positionX + (i + 1) * width, positionY + height);

			canvas.drawBitmap(tile, src, dest, null);
		}
	}
	
	public int getRight() {
		return (positionX + tileCount * 60);
	}
	
	public int getTop() {
		return positionY;
	}

	public int isHit() {
		return hit;
	}

	public void markHit() {
		// Nothing in this class sets hit back to 0, so a marked tile reports 1 from isHit for the
		// rest of its life.
		hit = 1;
	}
	
	@Override
	public void update() {
		positionX += GameModel.scrollSpeed;
	}
}
