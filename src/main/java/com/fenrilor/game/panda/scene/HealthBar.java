/*
 * Draws one life icon per remaining life in a row running leftward from barRight, and after
 * resetAnim a two-frame flash from effectSheet stretched over the whole bar area. update() drives
 * the flash: animStep counts ticks and animFrame is the frame shown, and animStep -1 means the
 * flash is idle.
 */
package com.fenrilor.game.panda.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class HealthBar extends GameObject
{
    private int lives;
    private Bitmap effectSheet;
    private Bitmap iconSheet;
    private int barRight;
    private int barBottom;

    private final int animFrames = 4;
    private int animStep = -1;
    private int animFrame = 0;

    public HealthBar(Bitmap effectSheet, Bitmap iconSheet, int barRight, int barBottom) {
        this.effectSheet = effectSheet;
        this.iconSheet = iconSheet;
        this.barRight = barRight;
        this.barBottom = barBottom;
    }

    public void setLives(int v)
    {
        lives = v;
    }

    @Override
    public void draw(Canvas vCanvas)
    {
        Rect vSrc = null;
        Rect vDst = null;
        for (int i = 0; i < lives; i++)
        {
            vSrc = new Rect(0, 0, 35, 30);
            // Icon i spans barRight - 37(i+1) to barRight - 37i - 2, so each 35-px icon is
            // followed by a 2-px gap; with barRight 400, icon 0 covers x 363 to 398.
            vDst = new Rect(barRight - (i + 1) * 37, 45, barRight - i * 37 - 2, 45 + 30);
            vCanvas.drawBitmap(iconSheet, vSrc, vDst, null);
        }

        // full-screen flash while the animation runs
        if (animStep >= 0 && animFrame > 0) {
            int effectFrame = animFrame - 1;
            vSrc = new Rect(effectFrame * 180, 0, effectFrame * 180 + 180, 120);
            vDst = new Rect(0, 0, barRight, barBottom);
            vCanvas.drawBitmap(effectSheet, vSrc, vDst, null);
        }
    }

    public void resetAnim() {
        animStep = 0;
        animFrame = 0;
    }

    @Override
    public void update() {
        // After resetAnim, frame 0 lasts 5 ticks and is not drawn, then frames 1 and 2 (source x 0
        // and 180) each last 5 ticks; when animFrame reaches 3 the flash goes idle, 15 ticks in
        // all.
        if (animStep >= 0) {
            if (animStep >= animFrames) {
                animFrame++;
                animStep = 0;
                if (animFrame > 2) {
                    animStep = -1;
                    animFrame = 0;
                }
            }
            else {
                animStep++;
            }
        }
    }
}
