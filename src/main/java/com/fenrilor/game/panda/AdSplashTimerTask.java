/*
 * Posts a message with what set to 1 to AdSplash's handler from the timer thread, and leaves all
 * further action to that handler.
 */
package com.fenrilor.game.panda;

import android.os.Message;

final class AdSplashTimerTask extends java.util.TimerTask {

	private AdSplash adSplash;
	
	AdSplashTimerTask(AdSplash adSplash) {
		this.adSplash = adSplash;
	}
	
	@Override
	public final void run() {
		Message message = new Message();
		message.what = 1;
		this.adSplash.handler.sendMessage(message);
	}
}
