/*
 * A scene obstacle worth one life. update moves it each frame according to status, and draw copies
 * the sprite's 35x30 corner at x,y. getLeft, getRight and getTop give a box that matches that
 * sprite, and onCollide plays the pickup sound and adds the life.
 */
package com.fenrilor.game.panda.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fenrilor.game.panda.SLDemoApplication;

/**
 * Pickup that scrolls with the scene and adds one life to the player when touched.
 */
public final class LifePickup extends Obstacle {
    private int dx;
    private int dy;
    private Bitmap image;
    private int interval;
    private int phase;
    private int x;
    private int y;

    public LifePickup(Bitmap image, int x, int y) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.interval = 10;
        this.phase = 0;
        // Status 1 makes update scroll it from the first frame.
        this.status = 1;
        this.dx = 0;
        this.dy = 0;
    }

    @Override
    public final int getLeft() {
        return this.x;
    }

    @Override
    public final int getRight() {
        // The right edge is 35 px past x, which matches the 35 px wide sprite drawn in draw().
        return this.x + 35;
    }

    @Override
    public final int getTop() {
        return this.y;
    }

    @Override
    public final void update() {
        // When status is 1 the coin moves with the scroll. When it is 2 it moves by dx/dy, which
        // are 0 as constructed. Any other value freezes it.
        if (this.status == 1) {
            // scrollSpeed is in whole pixels per update. For example, x 500 with -4 gives 496.
            this.x += GameModel.scrollSpeed;
        } else if (this.status == 2) {
            this.x += this.dx;
            this.y += this.dy;
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Draws the top-left 35x30 of the image at 1:1 scale.
        canvas.drawBitmap(this.image, new Rect(0, 0, 35, 30), new Rect(this.x, this.y, this.x + 35, this.y + 30), null);
    }

    @Override
    public final void onCollide(PandaPlayer player) {
        // The sound plays first, then exactly one life is added.
        SLDemoApplication.soundManager.playEffect(6);
        player.addLives(1);
    }
}
