/*
 * On a tap, logs a line, calls AdConfig.markHandled() and then opens AdConfig's download URL with
 * an ACTION_VIEW intent started from the held AdSplash.
 */
package com.fenrilor.game.panda;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

final class AdDownloadClickListener implements View.OnClickListener {

	private AdSplash adSplash;
	
	AdDownloadClickListener(AdSplash adSplash) {
		this.adSplash = adSplash;
	}
	
	@Override
	public final void onClick(View view) {
		Log.v("AdSplash", "btnDownload, getShowGameId()");
		AdConfig.markHandled();
		this.adSplash.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.getDownloadUrl())));
	}
}
