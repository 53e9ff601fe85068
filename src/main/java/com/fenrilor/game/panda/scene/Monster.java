/*
 * Animates a flying enemy as a small state machine. In state 1 it flies and loops a four-frame
 * strip. Entering state 2 plays a random voice effect and shows a two-frame strip, after which
 * update() moves it to state 3, where it is neither drawn nor moved. update() shifts the position
 * with random jitter and steps the frame counter, and draw() and the edge getters take their frame
 * size from the current state. The enemy appears only after setState(1) or setState(2) is called.
 */
package com.fenrilor.game.panda.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.fenrilor.game.panda.SLDemoApplication;

public final class Monster extends GameObject {
    public int state;
    private int active;
    private Bitmap altImage = SLDemoApplication.flyDeadBitmap;
    private int floorY;
    private int frame;
    private int frameDelay;
    private Bitmap frameImage = SLDemoApplication.enemyFlyBitmap;
    private int tick;
    public int x;
    public int y;

    public final void setState(int newState) {
        // A call with the current state is ignored, so the voice effect and frame reset happen
        // once per change.
        if (this.state != newState) {
            switch (newState) {
                case 1:
                    this.state = newState;
                    this.frame = 1;
                    this.tick = 0;
                    return;
                case 2:
                    int speakIndex = GameModel.random.nextInt(6);
                    switch (speakIndex) {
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
                    this.state = newState;
                    this.frame = 1;
                    this.tick = 0;
                    return;
                case 3:
                    this.state = newState;
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Frame 0 gives index -1, so nothing is drawn until a frame has been set.
        int currentFrame = this.frame - 1;
        if (currentFrame >= 0) {
            if (this.state == 1) {
                // Frames sit side by side in the strip. Frame 6 gives index 5, and 5 % 4 = 1, so
                // the source starts at x 50.
                int fx = (currentFrame % 4) * 50;
                canvas.drawBitmap(this.frameImage, new Rect(fx, 0, fx + 50, 86), new Rect(this.x, this.y, getRight(), getBottom()), null);
            } else if (this.state == 2) {
                int fx2 = (currentFrame % 2) * 74;
                canvas.drawBitmap(this.altImage, new Rect(fx2, 0, fx2 + 74, 74), new Rect(this.x, this.y, this.x + 74, this.y + 74), null);
            }
        }
    }

    public final void activate() {
        this.active = 1;
    }

    public final int getActive() {
        return this.active;
    }

    public final int getRight() {
        if (this.state == 1) {
            return this.x + 50;
        }
        if (this.state == 2) {
            return this.x + 74;
        }
        // In any other state the edges are fixed values that do not depend on the position.
        return -50;
    }

    public final int getBottom() {
        if (this.state == 1) {
            return this.y + 86;
        }
        if (this.state == 2) {
            return this.y + 74;
        }
        return 0;
    }

    @Override
    public final void update() {
        if (this.state == 1 || this.state == 2) {
            // Each update moves it left by 0 to 2 pixels on top of the shared scroll speed.
            this.x = (this.x - GameModel.random.nextInt(3)) + GameModel.scrollSpeed;
            int py = this.y + GameModel.random.nextInt(2);
            // y moves down by 0 or 1. If that would pass floorY, it moves up by 0 or 1 instead.
            // With floorY 100, y 100 and a step of 1, py is 101, so y stays 100 or becomes 99.
            if (py > this.floorY) {
                this.y -= GameModel.random.nextInt(2);
            } else {
                this.y = py;
            }
        }
        this.tick += 1;
        // The frame advances whenever tick reaches frameDelay, and tick counts up in every state.
        if (this.tick >= this.frameDelay) {
            this.tick = 0;
            this.frame += 1;
            // Frames 1 and 2 of the dying strip are shown, and the advance to frame 3 switches to
            // state 3, which draw() skips.
            if (this.state == 2 && this.frame > 2) {
                setState(3);
            }
        }
    }
}
