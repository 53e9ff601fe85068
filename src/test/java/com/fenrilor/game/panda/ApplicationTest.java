/*
 * Checks what the application object sets up at start: bitmaps at their fixed sizes, the sound
 * manager, and its registration as the leaderboard's observer. It also checks that
 * onCanStartGamePlay is true only while no normal game screen is alive.
 */
package com.fenrilor.game.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    /**
     * Decodes as a device does: a decoded image is immutable, so scaling it to its own size hands
     * back the image itself.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startLoadsBitmapsAtTheirFixedSizesAndRegistersWithTheLeaderboard() {
        SLDemoApplication app = (SLDemoApplication) RuntimeEnvironment.getApplication();
        // The application exists before the test method runs, so these values are read straight
        // from its static fields.
        assertEquals(1127, SLDemoApplication.bgBitmap.getWidth());
        assertEquals(320, SLDemoApplication.bgBitmap.getHeight());
        // bg.png is saved at the size it is drawn at.
        assertFalse(SLDemoApplication.bgBitmap.isRecycled());
        assertEquals(120, SLDemoApplication.jumpButtonBitmap.getWidth());
        assertEquals(36, SLDemoApplication.powerBarBitmap.getHeight());
        assertNotNull(SLDemoApplication.soundManager);
        // Reads the private observer field by reflection to check that the app registered itself.
        assertSame(app, ReflectionHelpers.getField(com.scoreloop.client.android.ui.ScoreloopManagerSingleton.get(), "observer"));
        assertTrue(app.onCanStartGamePlay());
    }

    @Test
    public void leaderboardMayShowOnlyWhileNoNormalGameRuns() throws Exception {
        SLDemoApplication app = (SLDemoApplication) RuntimeEnvironment.getApplication();
        ActivityController<?> game = Device.launch();
        // MainActivity's onCreate set the mode to NORMAL, so the leaderboard must wait.
        assertFalse(app.onCanStartGamePlay());
        game.pause().stop().destroy();
        // onDestroy sets the mode back to NONE.
        assertTrue(app.onCanStartGamePlay());
    }
}
