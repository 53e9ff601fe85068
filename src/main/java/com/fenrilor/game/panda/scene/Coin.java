/*
 * Scrolling pickup that moves left by the shared GameModel.scrollSpeed on each update while its
 * status is 1. It draws the top-left 40x40 cell of its bitmap and reports a 40-pixel-wide box
 * through getLeft, getRight and getTop for GameModel's hazard test. On contact it plays sound
 * effect 6 and switches a player in state 1 or 2 to state 4.
 */
package com.fenrilor.game.panda.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fenrilor.game.panda.SLDemoApplication;

/**
 * Collectible pickup.
 */
public final class Coin extends Obstacle {
    private Bitmap image;
    private int x;
    private int y;
    private int animDelay;
    private int frame;

    public Coin(Bitmap image, int x, int y) {
        this.image = image;
        this.x = x;
        this.y = y;
        animDelay = 10;
        frame = 0;
        // status is 1 while active. GameModel sets 2 on collision and removes the coin.
        status = 1;
    }

    @Override
    public final int getLeft() {
        return x;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (status == 1) {
            // The source cell is drawn 1:1 at (x, y); once status leaves 1 the coin neither draws
            // nor moves.
            Rect src = new Rect(0,
                    0, 40, 40);
            Rect dst = new Rect(x,
                    y, x + 40, y + 40);
            canvas.drawBitmap(image, src, dst, null);
        }
    }

    @Override
    public final void onCollide(PandaPlayer player) {
        SLDemoApplication.soundManager.playEffect(6);
        if (player.getState() == 1
                || player.getState() == 2) {
            player.setState(4);
        }
    }

    @Override
    public final int getRight() {
        return x + 40;
    }

    @Override
    public final int getTop() {
        return y;
    }

    @Override
    public final void update() {
        if (status == 1) {
            // scrollSpeed is negative (-4 at stage 1), so x falls by 4 each frame until GameModel
            // drops the coin once getRight() is below 0.
            x = x + GameModel.scrollSpeed;
        }
    }
}
