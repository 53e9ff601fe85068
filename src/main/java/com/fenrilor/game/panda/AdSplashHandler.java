/*
 * Finishes the held AdSplash on any message it receives, but only while that activity's autoFinish
 * flag is set.
 */
package com.fenrilor.game.panda;

import android.os.Handler;
import android.os.Message;

final class AdSplashHandler extends Handler {

	private AdSplash adSplash;
	
	AdSplashHandler(AdSplash adSplash) {
		this.adSplash = adSplash;
	}
	
	@Override
	public final void handleMessage(Message message) {
		if (this.adSplash.autoFinish)
			this.adSplash.finish();
	}
}
