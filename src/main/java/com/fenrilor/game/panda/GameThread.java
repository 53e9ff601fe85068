/*
 * Runs the game loop on its own thread: each pass advances the GameModel when its state allows,
 * draws the model on a canvas locked from the SurfaceHolder and posts that canvas. startGame must
 * run before start(), since the loop reads engine on its first pass. Results reach the UI through
 * the handler, once with STATE -1 when the model turns damaged and once at exit with the score and
 * kill count.
 */
package com.fenrilor.game.panda;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import com.fenrilor.game.panda.scene.GameModel;
import com.fenrilor.game.panda.scene.SoundManager;
import com.fenrilor.game.panda.scene.Vec2;

final class GameThread extends Thread {
	private GameView view;
	private SurfaceHolder surfaceHolder;
	private Context context;
	private long startTime;
	private long lastFrameTime;
	private Handler handler;
	private GameModel engine;

	public GameThread(GameView view, SurfaceHolder holder,
			Context context, Handler handler) {
		this.view = view;
		this.surfaceHolder = holder;
		this.context = context;
		this.handler = handler;
		this.startTime = System.currentTimeMillis();
		this.ready = false;
	}

	/**
	 * Volatile, so a stopGame call from another thread is seen at the next pass; resumeGame cannot
	 * restart a loop that has already ended.
	 */
	private volatile boolean running = true;
	private boolean ready;

	public final GameModel getEngine() {
		return this.engine;
	}

	public final void startGame(Vec2 vec) {
		this.engine = new GameModel(vec, this.context);
		SLDemoApplication.soundManager.startMusic(SoundManager.bgTracks[0]);
	}

	public final void resumeGame() {
		this.running = true;
	}

	public final void stopGame() {
		this.running = false;
	}
	
	@Override
	public final void run() {
		// This is a local, so each run() sends the damaged report at most once.
		boolean stateSend = false;
		while (this.running) {
			Canvas canvas = null;
			try {
				lastFrameTime = System.currentTimeMillis();
				// A model that is already over is neither updated nor drawn again, and the loop
				// exits at once.
				if (!this.engine.isGameOver()) {
					try {
						// Only these states advance the model. In any other state the model is
						// drawn but not updated.
						if ((this.engine.state == GameModel.STATE_RUNNING)
								|| (this.engine.state == GameModel.STATE_PAUSED)
								|| (this.engine.state == GameModel.STATE_DAMAGED)) {
							this.engine.update();
						}
						canvas = this.surfaceHolder.lockCanvas(null);
						synchronized (this.surfaceHolder) {
							this.engine.draw(canvas);
						}
						// report the ending to the handler only once
						if (engine.state == GameModel.STATE_DAMAGED&&stateSend == false) {
							stateSend = true;
							Message message = this.handler.obtainMessage();
							Bundle bundle = new Bundle();
							bundle.putInt("STATE", -1);
							message.setData(bundle);
							this.handler.sendMessage(message);
						}
					} catch (Exception e) {
						Log.d("", "Error at 'run' method", e);
					} finally {
						// Posting in finally frees the surface even after a failed draw, so the
						// next lockCanvas can succeed.
						if (canvas != null) {
							try {
								this.surfaceHolder
										.unlockCanvasAndPost(canvas);
							} catch (Exception e) {
								Log.d("", "Error at 'run' method", e);
							}
						}
					}
				} else {
					break;
				}
			} catch (Exception e) {
				Log.d("", "Error at 'run' method", e);
			} 
		}
		// Reached on game over or when running is cleared. The final message carries STATE with
		// the result and KILLNUM with the kill count, unlike the STATE -1 sent once for DAMAGED.
		SLDemoApplication.soundManager.stopMusic();
		Message message = this.handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("STATE", this.engine.player.getScore());
		bundle.putInt("KILLNUM", this.engine.player.getKills());
		message.setData(bundle);
		this.handler.sendMessage(message);
		
		this.running = false;
		Log.v("", "Exit The Thread");
	}
}
