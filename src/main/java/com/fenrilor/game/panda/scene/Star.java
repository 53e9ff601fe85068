/*
 * Places a 25 by 25 item that scrolls with the scene while its status is 1 and plays sound effect
 * 6 when the player touches it. On collision, a player in state 1 or 2 is switched to state 9, and
 * a player in any other state only hears the effect.
 */
package com.fenrilor.game.panda.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fenrilor.game.panda.SLDemoApplication;

public final class Star extends Obstacle {
    private int dx;
    private int dy;
    private Bitmap image;
    private int interval;
    private int phase;
    private int x;
    private int y;

    public Star(Bitmap image, int x, int y) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.interval = 10;
        this.phase = 0;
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
        // The width is fixed at 25 pixels, the same as the drawn size.
        return this.x + 25;
    }

    @Override
    public final int getTop() {
        return this.y;
    }

    @Override
    public final void update() {
        if (this.status == 1) {
            this.x += GameModel.scrollSpeed;
        } else if (this.status == 2) {
            // With status 2 it moves by dx and dy instead of the scroll speed, and both start at
            // 0.
            this.x += this.dx;
            this.y += this.dy;
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // The star is drawn only while status is 1. With status 2 it still moves in update() but
        // is not shown.
        if (this.status == 1) {
            canvas.drawBitmap(this.image, new Rect(0, 0, 25, 25), new Rect(this.x, this.y, this.x + 25, this.y + 25), null);
        }
    }

    @Override
    public final void onCollide(PandaPlayer player) {
        SLDemoApplication.soundManager.playEffect(6);
        if (player.getState() == 1 || player.getState() == 2) {
            player.setState(9);
        }
    }
}
