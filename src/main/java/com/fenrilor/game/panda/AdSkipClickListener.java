/*
 * On a tap, calls AdConfig.markHandled() and then finishes the AdSplash activity it holds.
 */
package com.fenrilor.game.panda;

import android.view.View;

final class AdSkipClickListener implements View.OnClickListener {

	private AdSplash adSplash;
	
	AdSkipClickListener(AdSplash adSplash) {
		this.adSplash = adSplash;
	}
	
	@Override
	public final void onClick(View view)
    {
      AdConfig.markHandled();
      this.adSplash.finish();
    }
}
