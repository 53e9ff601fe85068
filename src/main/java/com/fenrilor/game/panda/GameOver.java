/*
 * Builds an alert from the intent's STATE and KILLNUM extras, each 0 when absent, with OK and rate
 * buttons whose listeners call back here. The dismiss listener runs on every close and starts
 * MainActivity.
 */
package com.fenrilor.game.panda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the ended run's distance (GameThread's STATE) and kills (KILLNUM). However the dialog
 * closes, a new run starts.
 */
public class GameOver extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.game_over)
                .setMessage(getString(R.string.game_over_message, intent.getIntExtra("STATE", 0),
                        intent.getIntExtra("KILLNUM", 0)))
                .setPositiveButton(R.string.ok, new GameOverButtonListener(this))
                .setNegativeButton(R.string.rate, new MarketLaunchListener(this)).create();
        // The listener is set on the dialog, not on a button, so closing it any other way also
        // starts the next run.
        dialog.setOnDismissListener(new GameOverDismissListener(this));
        dialog.show();
    }

    /**
     * Starts the next run.
     */
    static void startNextRun(GameOver gameOver) {
        gameOver.startActivity(new Intent(gameOver, MainActivity.class));
    }
}
