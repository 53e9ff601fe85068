/*
 * Runs the whole game as a manual driver, not a check, since it asserts nothing. It polls the live
 * model about every two seconds and prints its counters. After teardown it opens whatever activity
 * the game started, if any, to read its dialog.
 */
package com.fenrilor.game.panda;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;
import com.fenrilor.game.panda.scene.GameModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start under Robolectric, its host here (README): opens the launcher on a 480x320
 * landscape screen, lets the game run for -Dseconds (20 unless given), printing what the HUD
 * shows, and once the run has ended, the game-over dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Device.allowMedia();
        ActivityController<?> screen = Device.launch();
        MainActivity activity = (MainActivity) screen.get();
        Device.attach(activity);
        GameModel model = Device.model(activity);
        // Integer.getInteger reads the system property and falls back to 20 when it is unset or
        // not a number; -Dseconds=5 puts the end 5000 ms from now.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 20);
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            // waitFor returns early once the activity finishes, so a line is printed about every
            // 2000 ms and the loop stops soon after game over.
            Device.waitFor(activity::isFinishing, 2000);
            System.out.printf("distance %dM  kills %d  lives %d  stage %d  panda state %d%n",
                    model.player.getScore(), model.player.getKills(), model.player.getLives(),
                    GameModel.stage, model.player.getState());
        }
        screen.pause().stop().destroy();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A null intent means the game started no activity before time ran out.
        if (next == null) {
            System.out.println("the run goes on");
            return;
        }
        Device.open(next);
        // The most recent AlertDialog is taken to be the game-over dialog of the activity just
        // opened, and its message view must be present.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println(shadowOf(dialog).getTitle() + ": "
                + ((TextView) dialog.findViewById(android.R.id.message)).getText());
    }
}
