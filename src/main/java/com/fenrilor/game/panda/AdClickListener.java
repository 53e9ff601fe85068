/*
 * Opens AdConfig's more-games URL with an ACTION_VIEW intent started from the held AdSplash, after
 * calling AdConfig.markHandled().
 */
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
		AdConfig.markHandled();
		this.adSplash.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse(AdConfig.getMoreUrl())));
	}
}
