/*
 * Handles a dialog button click by dismissing the dialog, which fires any dismiss listener
 * attached to it.
 */
package com.fenrilor.game.panda;

import android.content.DialogInterface;

final class MainDialogDismissListener implements DialogInterface.OnClickListener {

	private MainActivity activity;
	
	MainDialogDismissListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
