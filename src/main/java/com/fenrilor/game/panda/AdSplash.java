/*
 * Builds the promo screen from AdConfig.gameInfo, wires each button to its listener and schedules
 * AdSplashTimerTask three seconds out on a Timer thread. onStop clears autoFinish, so that task
 * does not close a splash the user left for a link.
 */
package com.fenrilor.game.panda;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import java.util.Timer;

/**
 * Shows the promoted game. It closes by itself after a few seconds unless the user has left it
 * for a link; then it stays until Skip.
 */
public class AdSplash extends Activity {

    boolean autoFinish = true;
    AdSplashHandler handler;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_splash);
        handler = new AdSplashHandler(this);
        findViewById(R.id.ad_image).setOnClickListener(new AdClickListener(this));
        ((TextView) findViewById(R.id.ad_info)).setText(AdConfig.gameInfo);
        findViewById(R.id.ad_download).setOnClickListener(new AdDownloadClickListener(this));
        findViewById(R.id.ad_more).setOnClickListener(new MoreGameClickListener(this));
        findViewById(R.id.ad_skip).setOnClickListener(new AdSkipClickListener(this));
        timer = new Timer();
        // The task runs once, 3000 ms after creation, and does not repeat.
        timer.schedule(new AdSplashTimerTask(this), 3000L);
    }

    @Override
    protected void onStop() {
        super.onStop();
        autoFinish = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the Timer so its task does not run against a destroyed screen.
        timer.cancel();
    }
}
