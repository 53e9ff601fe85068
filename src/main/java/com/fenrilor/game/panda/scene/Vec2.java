/*
 * Holds a mutable integer position with a progress counter starting at 0 and a private limit of
 * 20.
 */
package com.fenrilor.game.panda.scene;

public final class Vec2 {
    public int progress;
    public int posX;
    public int posY;
    private int limit;

    public Vec2(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.progress = 0;
        this.limit = 20;
    }
}
