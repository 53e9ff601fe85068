/*
 * Dismisses the dialog, then opens this app's store page through a market URI built from
 * GameOver's package name.
 */
package com.fenrilor.game.panda;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MarketLaunchListener implements DialogInterface.OnClickListener {

	private GameOver gameOver;
	
	MarketLaunchListener(GameOver gameOver) {
		this.gameOver = gameOver;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		
		String url = "market://details?id=" + this.gameOver.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// With no app on the device to handle market URIs, startActivity throws, and the exception
		// is swallowed.
		try {
			this.gameOver.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
