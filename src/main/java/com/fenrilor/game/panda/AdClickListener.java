package com.fenrilor.game.panda;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AdClickListener implements View.OnClickListener {
	
	private AdSplash adSplash;
	
	AdClickListener(AdSplash adSplash) {
		this.adSplash = adSplash;
	}
	
	@Override
	public final void onClick(View view) {
		// Opens the promoted game's market page, like the download button, marking the ad handled
		// first; launch failures are not caught.
		AdConfig.markHandled();
		this.adSplash.startActivity(new Intent("android.intent.action.VIEW", Uri
				.parse(AdConfig.getDownloadUrl())));
	}
}
