/*
 * Places a fixed 40 by 40 tile that drifts with the scene by GameModel.scrollSpeed on each update
 * and is drawn only while its status is 1. Collision checks elsewhere can read its left, right and
 * top edges, and touching it triggers no effect of its own.
 */
package com.fenrilor.game.panda.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Block extends Obstacle {
    private Bitmap image;
    private int interval;
    private int phase;
    private int totalPhase;
    private int x;
    private int y;

    public Block(Bitmap image, int x, int y) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.interval = 10;
        this.phase = 0;
        this.totalPhase = 12;
        this.status = 1;
    }

    @Override
    public final int getLeft() {
        return this.x;
    }

    @Override
    public final int getRight() {
        // The width is fixed at 40 pixels, the same as the drawn size.
        return this.x + 40;
    }

    @Override
    public final int getTop() {
        return this.y;
    }

    @Override
    public final void update() {
        // It moves only while status is 1. Otherwise it stays put, and draw() skips it.
        if (this.status == 1) {
            this.x += GameModel.scrollSpeed;
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.status == 1) {
            canvas.drawBitmap(this.image, new Rect(0, 0, 40, 40), new Rect(this.x, this.y, this.x + 40, this.y + 40), null);
        }
    }

    @Override
    public final void onCollide(PandaPlayer player) {
    }
}
