/*
 * Scrolls a wide background image horizontally, wrapping around its 1127-pixel width, and copies a
 * tileWidth-wide window to the screen's left edge. update() advances pos by scrollSpeed and
 * recomputes offset, the window's right end, wrapped back into the image. draw() uses one copy
 * when the window fits and two when it crosses the image's end. scrollSpeed is 0 until slow() is
 * called, so the view stays still until then.
 */
package com.fenrilor.game.panda.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class ScrollingBackground extends GameObject {
    private int height;
    private int mapWidth = 1127;
    private float offset;
    private float offset2;
    private float pos;
    private float pos2;
    private float scrollSpeed = 0.0f;
    private int screenWidth = 320;
    private Bitmap sourceImage;
    private float speed;
    private int tileWidth;
    private float x;

    public ScrollingBackground(Bitmap sourceImage, int tileWidth, int height) {
        this.height = height;
        this.tileWidth = tileWidth;
        this.pos = 0.0f;
        this.offset = this.pos + this.tileWidth;
        this.pos2 = 0.0f;
        this.offset2 = this.pos2 + this.height;
        this.speed = 0.0f;
        this.x = 0.0f;
        this.sourceImage = sourceImage;
    }

    // Width of the part of the source image between pos and its wrap-around point.
    private float segmentWidth() {
        // When offset lies past pos the window does not wrap, so the full tileWidth is taken.
        if (this.offset > this.pos) {
            return this.tileWidth;
        }
        return this.mapWidth - this.pos;
    }

    @Override
    public final void update() {
        float p = this.pos + this.scrollSpeed;
        this.x += this.scrollSpeed;
        // Only the start wraps in this branch, and offset is rebuilt from the new start.
        if (p > this.mapWidth) {
            this.pos = p - this.mapWidth;
            this.offset = this.pos + this.tileWidth;
        } else if (p <= this.mapWidth) {
            this.pos = p;
            this.offset = this.pos + this.tileWidth;
            if (this.offset > this.mapWidth) {
                this.offset = this.offset - this.mapWidth;
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        float px = this.pos;
        int h = this.height;
        if (this.offset < px) {
            // The visible window wraps past the end of the image: draw the tail, then the head.
            float srcWidth = segmentWidth();
            // With tileWidth 320 and pos 1000, offset is 193. The tail from 1000 to 1127 fills
            // screen x 0 to 127, and image x 0 to 193 fills screen x 127 to 320.
            canvas.drawBitmap(this.sourceImage, new Rect((int) px, 0, (int) px + ((int) srcWidth), h), new Rect(0, 0, (int) srcWidth, h), null);
            float sx = this.offset;
            if (this.offset > this.pos) {
                sx = 0.0f;
            }
            canvas.drawBitmap(this.sourceImage, new Rect(0, 0, (int) sx, h), new Rect((int) srcWidth, 0, (int) srcWidth + ((int) sx), h), null);
            return;
        }
        float srcWidth = segmentWidth();
        canvas.drawBitmap(this.sourceImage, new Rect((int) px, 0, (int) px + ((int) srcWidth), h), new Rect(0, 0, (int) srcWidth, h), null);
    }

    public final void slow() {
        this.scrollSpeed = 0.3f;
    }
}
