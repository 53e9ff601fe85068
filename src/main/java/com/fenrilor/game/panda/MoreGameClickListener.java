/*
 * Logs and opens AdConfig's more-games URL from the held AdSplash; unlike AdClickListener, it does
 * not call markHandled.
 */
package com.fenrilor.game.panda;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

final class MoreGameClickListener implements View.OnClickListener {
	
	private AdSplash adSplash;
	
	MoreGameClickListener(AdSplash adSplash) {
		this.adSplash = adSplash;
	}
	
	@Override
	public final void onClick(View view) {
		Log.v("AdSplash", "moreGame.click(), more url=" + AdConfig.getMoreUrl());
		// Any failure to start the activity, such as there being no app that can view the URL, is
		// ignored.
		try {
			this.adSplash.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(AdConfig.getMoreUrl())));
		} catch (Exception e) {
		}
	}

}
