/*
 * Hosts the GameView and ties its lifecycle to it. onPause and Back pause the loop, onDestroy
 * stops it and sets the mode back to NONE, and onResume loads the sound switches that Prefs saves.
 * onCreate also starts AdConfig and opens AdSplash over the game when a promo is ready and
 * unanswered.
 */
package com.fenrilor.game.panda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The launcher: the game screen. Full screen and landscape come from the manifest.
 */
public class MainActivity extends Activity {

    GameView game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        game = new GameView(this);
        setContentView(game);
        SLDemoApplication.setMode(GameMode.NORMAL);
        AdConfig.start(this);
        // start has just cleared gameInfo on a process's first screen, so the splash appears only
        // on a later screen, after the loader has filled it, and only while no answer is saved.
        if (AdConfig.gameInfo != null && AdConfig.isAdEnabled())
            startActivity(new Intent(this, AdSplash.class));
    }

    /**
     * Applies the switches that Prefs saves; each is on until it was saved off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read on every resume, so a change made in Prefs applies when this screen comes back. The
        // keys must match the ones Prefs writes.
        SLDemoApplication.soundManager.setSoundOn(preferences.getBoolean("com.fenrilor.game.gun.sound", true));
        SLDemoApplication.soundManager.setEffectsOn(preferences.getBoolean("com.fenrilor.game.gun.effect", true));
        SLDemoApplication.soundManager.setVibrateOn(preferences.getBoolean("com.fenrilor.game.gun.vibrate", true));
    }

    @Override
    protected void onPause() {
        super.onPause();
        game.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        game.stop();
        SLDemoApplication.setMode(GameMode.NONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return super.onKeyDown(keyCode, event);
        // The game is paused before the dialog shows, so the run does not go on behind it.
        // Returning true keeps Back from closing the screen.
        game.pause();
        new AlertDialog.Builder(this).setMessage(R.string.end_run)
                .setPositiveButton(R.string.yes, new MainDialogConfirmListener(this))
                .setNegativeButton(R.string.no, new MainDialogDismissListener(this)).show();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.settings)
            return super.onOptionsItemSelected(item);
        startActivity(new Intent(this, Prefs.class));
        return true;
    }
}
