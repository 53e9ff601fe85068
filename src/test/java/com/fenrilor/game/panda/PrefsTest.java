/*
 * Checks that unchecking the three settings boxes silences the game screen. It opens the settings
 * activity from the main menu and clears each box in turn. It then returns to the game, makes the
 * panda jump and asserts that no music was set up, the jump sound was not played and the device
 * did not vibrate.
 */
package com.fenrilor.game.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.widget.CheckBox;
import com.fenrilor.game.panda.scene.PandaPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void switchesTurnedOffInSettingsSilenceTheGameScreen() throws Exception {
        Device.allowMedia();
        ActivityController<?> screen = Device.launch();
        MainActivity game = (MainActivity) screen.get();
        assertTrue(shadowOf(game).clickMenuItem(R.id.settings));
        // The game screen is paused and stopped as it would be under another activity, and the
        // settings screen is opened from the intent it started; it is brought back after the boxes
        // are changed.
        screen.pause().stop();
        Prefs prefs = (Prefs) Device.open(shadowOf(game).getNextStartedActivity()).get();
        int[] boxes = {R.id.sound, R.id.effect, R.id.vibrate};
        // These keys pair with the boxes by index, so both arrays must keep the same order.
        String[] keys = {"com.fenrilor.game.gun.sound", "com.fenrilor.game.gun.effect", "com.fenrilor.game.gun.vibrate"};
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = prefs.findViewById(boxes[i]);
            assertTrue(box.isChecked());
            box.performClick();
            // The default of true makes this fail both when the click stores true and when it
            // stores nothing under the key.
            assertFalse(prefs.preferences.getBoolean(keys[i], true));
        }
        prefs.finish();
        screen.restart().resume();

        Device.attach(game);
        try {
            // The music field is still null after the resume, so no music was set up with sound
            // turned off.
            assertNull(ReflectionHelpers.getField(SLDemoApplication.soundManager, "music"));
            PandaPlayer panda = Device.model(game).player;
            // Waits up to 2000 ms for state 1, the state a landed jump returns to, before any
            // touch is sent.
            assertTrue(Device.waitFor(() -> panda.getState() == 1, 2000));
            Device.touch(game.game, 100, 300);
            // A touch at (100, 300), the point the scene tests also press for a jump, switches the
            // panda to state 2 at once.
            assertEquals(2, panda.getState());
            assertTrue(Device.waitFor(() -> panda.getState() == 1, 3000));
            SoundPool pool = ReflectionHelpers.getField(SLDemoApplication.soundManager, "soundPool");
            assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.jump));
            Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            // The shadow vibrator reports 0 ms because vibrate was never called.
            assertEquals(0, shadowOf(vibrator).getMilliseconds());
        } finally {
            screen.pause().stop().destroy();
        }
    }
}
