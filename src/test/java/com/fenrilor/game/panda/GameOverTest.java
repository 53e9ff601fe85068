/*
 * Checks the game-over screen. A run left alone ends by itself and opens GameOver with the
 * player's distance and kills, and OK starts a new run. The rate button sends the market link, and
 * with no app to open that link it still starts the next run.
 */
package com.fenrilor.game.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import com.fenrilor.game.panda.scene.PandaPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void endedRunShowsItsDistanceAndKillsAndOkStartsANewRun() throws Exception {
        Device.allowMedia();
        MainActivity game = (MainActivity) Device.launch().get();
        Device.attach(game);
        PandaPlayer panda = Device.model(game).player;
        // No input is given, so the run has up to 30 seconds to end on its own. waitFor runs the
        // handler message that finishes the screen.
        assertTrue(Device.waitFor(game::isFinishing, 30000));

        Activity over = Device.open(shadowOf(game).getNextStartedActivity()).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The expected text is built from the same player the engine scored, so it follows
        // whatever distance and kills the run reached.
        assertEquals("Distance: " + panda.getScore() + "M\nKills: " + panda.getKills(), message(dialog));
        Device.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(over.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(over).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateSendsTheMarketLinkAndWithoutAMarketAppStillStartsANewRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent ended = new Intent(app, GameOver.class).putExtra("STATE", 42).putExtra("KILLNUM", 3);
        Activity over = Device.open(ended).get();
        Device.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        // One of the two started intents is dropped here, and the next one must carry the market
        // link.
        shadowOf(over).getNextStartedActivity();
        assertEquals("market://details?id=com.fenrilor.game.panda",
                shadowOf(over).getNextStartedActivity().getDataString());

        // From here on, an intent that no activity can resolve makes startActivity throw, as on a
        // device without a market app.
        shadowOf(app).checkActivities(true);
        over = Device.open(ended).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Distance: 42M\nKills: 3", message(dialog));
        Device.click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(over.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(over).getNextStartedActivity().getComponent().getClassName());
        // Only the new run was started, because the market intent failed.
        assertNull(shadowOf(over).getNextStartedActivity());
    }
}
