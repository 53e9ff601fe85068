/*
 * Forwards a click on the dialog button to confirm() on the game field of the held MainActivity.
 */
package com.fenrilor.game.panda;

import android.content.DialogInterface;

final class MainDialogConfirmListener implements DialogInterface.OnClickListener {

	private MainActivity activity;
	
	MainDialogConfirmListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		this.activity.game.confirm();
	}
}
