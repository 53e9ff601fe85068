/*
 * Draws a 70x80 frame from the protect bitmap, 25 pixels left of and 20 above the player's
 * top-left corner, cycling through three columns as update advances frame. frameDelay keeps its
 * default of 0, so each update call advances frame by one. Frames 120 to 150 flash by alternating
 * alpha, and past 150 nothing is drawn.
 */
package com.fenrilor.game.panda.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fenrilor.game.panda.SLDemoApplication;

/**
 * Sprite animation drawn around the player.
 */
public final class SpriteAnimation extends GameObject {
    public int frame;
    private Bitmap sheet;
    private int frameDelay;
    private int frameTick;
    private PandaPlayer player;
    private int posX;
    private int posY;
    private Paint paint;

    public SpriteAnimation(PandaPlayer player) {
        this.player = player;
        this.sheet = SLDemoApplication.protectBitmap;
        this.paint = new Paint();
    }

    @Override
    public final void draw(Canvas canvas) {
        // For frames 1, 2, 3 and 4 the column is 0, 1, 2 and 0, and the source x is col * 70.
        int col = (frame - 1) % 3;
        this.posX = player.getLeft() - 25;
        this.posY = player.getTop() - 20;
        if (frame <= 150) {
            if (frame >= 120) {
                // Flash effect during blink
                paint.setColor(0xFF000000);
                // Alpha alternates each frame: frame 120 gives 150 and frame 121 gives 225.
                paint.setAlpha(150 + (((150 - frame) % 2) * 75));
                Rect src = new Rect(col * 70, 0,
                        (col + 1) * 70, 80);
                Rect dst = new Rect(posX, posY,
                        posX + 70, posY + 80);
                canvas.drawBitmap(sheet, src, dst, paint);
            } else {
                Rect src = new Rect(col * 70, 0,
                        (col + 1) * 70, 80);
                Rect dst = new Rect(posX, posY,
                        posX + 70, posY + 80);
                canvas.drawBitmap(sheet, src, dst, null);
            }
        }
    }

    @Override
    public final void update() {
        if (++frameTick >= frameDelay) {
            frameTick = 0;
            frame++;
        }
    }
}
