/*
 * Waits a second, then, if ads are enabled, disables them for a showGameId of -1 or an excluded
 * one, and otherwise loads its game info.
 */
package com.fenrilor.game.panda;

final class AdLoaderThread extends Thread {
	@Override
	public final void run() {
		try {
			sleep(1000L);
			if (AdConfig.isAdEnabled())
				if ((AdConfig.showGameId == -1) || (AdConfig.isExcluded(AdConfig.showGameId))) {
					AdConfig.disableAd();
				} else {
					AdConfig.gameInfo = AdConfig.loadGameInfo(AdConfig.showGameId);
				}
		} catch (Exception e) {
		}
	}
}
