/*
 * Dismisses the dialog when its button is clicked, which in turn fires any dismiss listener
 * attached to that dialog.
 */
package com.fenrilor.game.panda;

import android.content.DialogInterface;

final class GameOverButtonListener implements DialogInterface.OnClickListener {

	private GameOver gameOver;
	
	GameOverButtonListener(GameOver gameOver) {
		this.gameOver = gameOver;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
