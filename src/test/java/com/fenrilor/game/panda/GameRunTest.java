/*
 * Plays a run from the launcher with simulated touches and keys. It checks that touches change the
 * player and model states, that screen pause and Back pause the run and a touch resumes it, and
 * that the Back dialog ends it into GameOver with the player's score and kills. It also checks
 * that destroying the screen ends the loop without a GameOver.
 */
package com.fenrilor.game.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import com.fenrilor.game.panda.scene.GameModel;
import com.fenrilor.game.panda.scene.PandaPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameRunTest {

    @Test
    public void runIsPlayedFromTheLauncherAndEndedFromTheBackDialog() throws Exception {
        Device.allowMedia();
        ActivityController<?> screen = Device.launch();
        MainActivity activity = (MainActivity) screen.get();
        Device.attach(activity);
        GameModel model = Device.model(activity);
        PandaPlayer panda = model.player;
        assertTrue(Device.waitFor(() -> panda.getState() == 1, 2000));

        // A touch at (100, 300) moves the player to state 2 at once. The test waits for it to
        // settle back to 1 before touching (380, 300), which gives 5.
        Device.touch(activity.game, 100, 300);
        assertEquals(2, panda.getState());
        assertTrue(Device.waitFor(() -> panda.getState() == 1, 3000));
        Device.touch(activity.game, 380, 300);
        assertEquals(5, panda.getState());

        // A touch near the top-left corner sets the model to state 2, and one at (240, 100) sets
        // it back to 1.
        Device.touch(activity.game, 25, 20);
        assertEquals(2, model.state);
        Device.touch(activity.game, 240, 100);
        assertEquals(1, model.state);
        MediaPlayer music = ReflectionHelpers.getField(SLDemoApplication.soundManager, "music");
        assertTrue(music.isPlaying());
        screen.pause();
        // The screen's onPause puts the model in state 2 and stops the music. Resuming the screen
        // does not restart play; a touch does.
        assertEquals(2, model.state);
        assertFalse(music.isPlaying());
        screen.resume();
        Device.touch(activity.game, 240, 100);
        assertEquals(1, model.state);

        // No keeps the model paused at 2. Yes calls confirm, which sets the model to 5 and lets
        // the run end and open GameOver.
        Device.click(backDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, model.state);
        Device.click(backDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(5, model.state);
        assertTrue(Device.waitFor(activity::isFinishing, 10000));
        Intent over = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameOver.class.getName(), over.getComponent().getClassName());
        assertEquals(panda.getScore(), over.getIntExtra("STATE", -1));
        assertEquals(panda.getKills(), over.getIntExtra("KILLNUM", -1));
    }

    @Test
    public void closingTheGameScreenEndsItsLoopWithoutAGameOver() throws Exception {
        Device.allowMedia();
        ActivityController<?> screen = Device.launch();
        MainActivity activity = (MainActivity) screen.get();
        Device.attach(activity);
        GameThread thread = activity.game.thread;
        screen.pause().stop().destroy();
        // join waits up to 2 s for the loop to exit after onDestroy's stop.
        thread.join(2000);
        assertFalse(thread.isAlive());
        // Runs any message the thread posted; GameView's stopped flag must drop it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null)
            assertNotEquals(GameOver.class.getName(), next.getComponent().getClassName());
    }

    private static android.app.AlertDialog backDialog(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back pauses the model before its dialog shows.
        assertEquals(2, Device.model(activity).state);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
