/*
 * A ground piece that moves with the scene. update shifts the tenths-of-a-pixel x by scrollSpeed.
 * draw first paints the optional effect column, then the tile bitmap chosen by variant, so the
 * tile covers the effect where they overlap. getX, getRight and getY give the position in whole
 * pixels, rounded the same way draw rounds it.
 */
package com.fenrilor.game.panda.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Scrolling road tile with an optional 70x150 effect sprite drawn above it. Its x position is
 * stored in tenths of a pixel.
 */
public final class RoadTile extends GameObject {
    private Bitmap effectImage;
    private int effectFrame;
    private int effectOffsetX;
    private int effectOffsetY;
    private int width;
    private int lane;
    private int variant;
    private int phase;
    private boolean visible;
    private boolean collided;
    private int step;
    // Horizontal position in tenths of a pixel.
    private int scaledX;
    private int y;
    private Bitmap leftImage;
    private Bitmap rightImage;
    private Bitmap midImage;
    private int lifetime;

    public RoadTile(Bitmap leftImage, Bitmap rightImage, Bitmap midImage, Bitmap effect, int x, int y, int effectFrame, int effectOffsetX) {
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.midImage = midImage;
        this.effectImage = effect;
        // The starting x in pixels is stored ×10. For example, 300 gives scaledX 3000. The lane
        // field is set to -1 separately.
        this.scaledX = x * 10;
        this.y = y;
        this.width = 80;
        this.lane = -1;
        this.variant = 2;
        this.phase = 0;
        this.step = 10;
        this.lifetime = 0;
        this.visible = false;
        this.collided = false;
        this.effectFrame = effectFrame;
        this.effectOffsetX = effectOffsetX;
        // The effect strip is drawn from 110 px above the tile's y, so its 150 px height ends 40
        // px below y.
        this.effectOffsetY = -110;
    }

    @Override
    public final void update() {
        // scrollSpeed is in whole pixels, so it is multiplied by 10 to match. For example, -4 adds
        // -40.
        this.scaledX += GameModel.scrollSpeed * 10;
    }

    @Override
    public final void draw(Canvas canvas) {
        int frameIndex = this.effectFrame;
        // effectFrame 0 turns the effect off. A value n of 1 or more selects the strip column at
        // (n-1)*70.
        if (frameIndex != 0) {
            // For example, effectFrame 3 gives srcX 140 and copies columns 140 to 210.
            int srcX = (frameIndex - 1) * 70;
            // With scaledX 3000, effectOffsetX 5 and y 200, the effect lands on (305, 90) to (375,
            // 240).
            canvas.drawBitmap(this.effectImage,
                    new Rect(srcX, 0, srcX + 70, 150),
                    new Rect(this.scaledX / 10 + this.effectOffsetX,
                            this.y + this.effectOffsetY,
                            this.scaledX / 10 + this.effectOffsetX + 70,
                            this.y + this.effectOffsetY + 150),
                    null);
        }

        Bitmap img;
        if (this.variant == 1) {
            img = this.leftImage;
        } else if (this.variant == 2) {
            // variant 2, the constructed value, draws midImage. Variant 3 draws rightImage. Any
            // other value draws leftImage.
            img = this.midImage;
        } else if (this.variant == 3) {
            img = this.rightImage;
        } else {
            img = this.leftImage;
        }
        // The tile is drawn at its own size, unscaled, with its top-left corner at the rounded x.
        canvas.drawBitmap(img, this.scaledX / 10, this.y, null);
    }

    public final int getX() {
        // Integer division rounds toward zero, so scaledX -15 gives -1, not -2.
        return this.scaledX / 10;
    }

    /**
     * Uses the same rounding as getX. For example, scaledX 3005 gives 300 + 80 = 380.
     */
    public final int getRight() {
        // The width is fixed at 80, whichever bitmap is drawn.
        return (this.scaledX / 10) + this.width;
    }

    public final int getY() {
        return this.y;
    }

    public final int getVariant() {
        return this.variant;
    }
}
