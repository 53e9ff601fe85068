package com.fenrilor.game.panda;

import android.content.DialogInterface;

final class GameOverDismissListener implements DialogInterface.OnDismissListener {
	
	private GameOver gameOver;
	
	GameOverDismissListener(GameOver gameOver) {
		this.gameOver = gameOver;
	}
	
	/**
	 * Runs access$000 and then finishes GameOver, whatever closed the dialog.
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		GameOver.access$000(this.gameOver);
		this.gameOver.finish();
	}
}
