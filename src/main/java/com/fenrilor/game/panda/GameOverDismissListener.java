package com.fenrilor.game.panda;

import android.content.DialogInterface;

final class GameOverDismissListener implements DialogInterface.OnDismissListener {
	
	private GameOver gameOver;
	
	GameOverDismissListener(GameOver gameOver) {
		this.gameOver = gameOver;
	}
	
	/**
	 * Starts the next run and then finishes GameOver, whatever closed the dialog.
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		GameOver.startNextRun(this.gameOver);
		this.gameOver.finish();
	}
}
