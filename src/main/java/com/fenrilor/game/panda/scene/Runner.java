/*
 * Moves and animates a runner sprite through numbered modes. Mode 1 runs with a four-frame loop,
 * mode 3 plays a three-frame alternate strip while pushing right, and mode 2 drops downward. Modes
 * 2 and 3 both end in mode 4 with frame 0, where nothing is drawn. update() applies the mode's
 * movement on every call but advances frames only every frameInterval calls. triggerHit() starts
 * mode 3 with a random voice effect, and finish() and isFinished() keep a flag for the caller.
 */
package com.fenrilor.game.panda.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fenrilor.game.panda.SLDemoApplication;

public final class Runner extends GameObject {
    private Bitmap altImage;
    private int elapsed = 0;
    private int finished;
    private int frame;
    private int frameInterval;
    private int frameTimer = 0;
    private Bitmap hurtImage;
    private int mode;
    private int tier;
    private int baseY;
    private int limit;
    private int x;
    private int y;
    private int width;
    private int height;
    private Bitmap runImage;

    public Runner(Bitmap runImage, Bitmap altImage, int x, int y, int tier) {
        this.x = x;
        this.y = y;
        this.width = 72;
        this.height = 72;
        // Frames change once every three update() calls.
        this.frameInterval = 3;
        this.mode = 1;
        this.frame = 1;
        this.runImage = runImage;
        this.hurtImage = null;
        this.altImage = altImage;
        this.limit = GameModel.scrollSpeed - 1;
        this.finished = 0;
        this.tier = tier;
        this.baseY = y;
    }

    private void moveX(int deltaX) {
        this.x += deltaX;
    }

    public final void setAltImage(Bitmap alt) {
        this.altImage = alt;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Frame 0 is skipped, which hides the sprite after a sequence ends and right after
        // triggerHit().
        int idx = this.frame - 1;
        if (idx >= 0) {
            if (this.mode == 1) {
                int fx = idx * 72;
                // Each 72-pixel frame is cut from the strip by its index, so frame 3 reads x 144
                // to 216.
                canvas.drawBitmap(this.runImage, new Rect(fx, 0, fx + 72, 72), new Rect(this.x, this.y, getRight(), getBottom()), null);
            } else if (this.mode == 2) {
                // Mode 2 draws a single 50 by 66 image scaled into the 72 by 72 box.
                canvas.drawBitmap(this.hurtImage, new Rect(0, 0, 50, 66), new Rect(this.x, this.y, getRight(), getBottom()), null);
            } else if (this.mode == 3) {
                int fx2 = idx * 72;
                canvas.drawBitmap(this.altImage, new Rect(fx2, 0, fx2 + 72, 72), new Rect(this.x, this.y, getRight(), getBottom()), null);
            }
        }
    }

    public final int getX() {
        return this.x;
    }

    public final int getRight() {
        return this.x + this.width;
    }

    public final int getY() {
        return this.y;
    }

    public final int getBottom() {
        return this.y + this.height;
    }

    @Override
    public final void update() {
        if (this.mode == 1) {
            // The running speed is the scroll speed reduced by 1 or 2 before stage 4 and by 2 or 3
            // from stage 4 on, with tier 1 taking the larger cut. With scrollSpeed 5, a tier 1
            // runner moves 3 per update before stage 4 and 2 afterwards.
            if (GameModel.stage < 4) {
                if (this.tier == 1) {
                    moveX(GameModel.scrollSpeed - 2);
                } else {
                    moveX(GameModel.scrollSpeed - 1);
                }
            } else if (this.tier == 1) {
                moveX(GameModel.scrollSpeed - 3);
            } else {
                moveX(GameModel.scrollSpeed - 2);
            }
        } else if (this.mode == 2) {
            moveX(GameModel.scrollSpeed);
            // Mode 2 also falls 25 pixels per update.
            this.y += 25;
        } else if (this.mode == 3 && this.frame != 2) {
            moveX(15);
        }
        this.frameTimer += 1;
        if (this.frameTimer == this.frameInterval) {
            this.frameTimer = 0;
            if (this.mode == 1) {
                // Cycle through the four running frames.
                if (this.frame == 1) {
                    this.frame = 2;
                } else if (this.frame == 2) {
                    this.frame = 3;
                } else if (this.frame == 3) {
                    this.frame = 4;
                } else if (this.frame == 4) {
                    this.frame = 1;
                }
            } else if (this.mode == 2) {
                this.frame += 1;
                // Mode 2 plays frames 1 through 11 and then ends in mode 4.
                if (this.frame > 11) {
                    this.frame = 0;
                    this.mode = 4;
                }
            } else if (this.mode == 3) {
                this.frame += 1;
                // After frame 3 the sequence ends with sound effect 17 and a switch to mode 4.
                if (this.frame > 3) {
                    this.frame = 0;
                    SLDemoApplication.soundManager.playEffect(17);
                    this.mode = 4;
                }
            } else if (this.mode == 4) {
                this.frame = 0;
            }
        }
    }

    public final int isFinished() {
        return this.finished;
    }

    public final void finish() {
        this.finished = 1;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void triggerHit() {
        this.mode = 3;
        if (this.mode == 1) {
            this.frame = 1;
        } else if (this.mode != 2 && this.mode == 3) {
            int vo = GameModel.random.nextInt(6);
            switch (vo) {
                case 0:
                    SLDemoApplication.soundManager.playEffect(11);
                    break;
                case 1:
                    SLDemoApplication.soundManager.playEffect(23);
                    break;
                case 2:
                    SLDemoApplication.soundManager.playEffect(24);
                    break;
                case 3:
                    SLDemoApplication.soundManager.playEffect(25);
                    break;
                case 4:
                    SLDemoApplication.soundManager.playEffect(26);
                    break;
                case 5:
                    SLDemoApplication.soundManager.playEffect(27);
                    break;
            }
            // Resetting the timer and frame to 0 hides the sprite for one frame interval. With
            // frameInterval 3, frame 1 appears after 3 updates, frames 2 and 3 follow at 6 and 9,
            // and mode 4 begins at 12.
            this.frameTimer = 0;
            this.frame = 0;
        }
    }
}
