/*
 * Base for obstacles: every bound reads 0 and onCollide does nothing unless a subclass overrides
 * them.
 */
package com.fenrilor.game.panda.scene;

public class Obstacle extends GameObject {

	public int status;
	
	public int getLeft() {
		return 0;
	}
	
	public int getRight() {
		return 0;
	}
	
	public int getTop() {
		return 0;
	}
	
	public void onCollide(PandaPlayer player) {
		
	}
}
