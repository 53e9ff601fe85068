/*
 * Base scene object whose draw and update do nothing unless a subclass overrides them.
 */
package com.fenrilor.game.panda.scene;

import android.graphics.Canvas;

public class GameObject {
	public void draw(Canvas c) {
	}

	public void update() {
	}
}
