/*
 * Tests GameModel's rules by calling update() directly, one tick per call, as GameThread would.
 * Each model is built on a 480x320 screen after the shared Random is reseeded, so enemy timing
 * repeats from run to run. runningModel gives a panda already in state 1, and ticksUntilLanded
 * measures a jump in ticks. The tests cover jump length, enemy hits and dash kills, the game-over
 * delay, pickups, stage changes, and drawing of sprite sheets.
 */
package com.fenrilor.game.panda.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import com.fenrilor.game.panda.R;
import com.fenrilor.game.panda.SLDemoApplication;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The rules that a run rests on, driven tick by tick as GameThread drives them. */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {

    private static GameModel runningModel() {
        // GameModel.random is static, so reseeding it with 7 before each model fixes when enemies
        // come and keeps the 3000-tick caps below enough.
        GameModel.random = new Random(7);
        GameModel model = new GameModel(new Vec2(480, 320), RuntimeEnvironment.getApplication());
        // One update moves a new model into state 1.
        model.update();
        assertEquals(1, model.player.getState());
        return model;
    }

    private static int ticksUntilLanded(GameModel model) {
        int ticks = 0;
        // The loop has no cap, so callers must start it in a jump that ends.
        while (model.player.getState() == 2) {
            model.update();
            ticks++;
        }
        return ticks;
    }

    @Test
    public void jumpLandsOnTheGroundAndLastsLongerWhileHeld() {
        GameModel model = runningModel();
        int ground = model.player.getTop();
        assertEquals(1, model.handlePressButton(100, 300));
        // Releasing the press at once gives the shortest jump; the second jump keeps it held and
        // must take more ticks.
        model.resetControls();
        int tapped = ticksUntilLanded(model);
        assertEquals(1, model.player.getState());
        assertEquals(ground, model.player.getTop());

        model.handlePressButton(100, 300);
        assertTrue(ticksUntilLanded(model) > tapped);
        assertEquals(ground, model.player.getTop());
    }

    @Test
    public void enemiesHurtARunningPandaAndDieToItsDash() {
        GameModel idle = runningModel();
        // With no input, ticks run until an enemy costs the panda its first life (3 to 2) or the
        // 3000-tick cap is reached, and no kill is counted.
        for (int i = 0; i < 3000 && idle.player.getLives() == 3; i++)
            idle.update();
        assertEquals(2, idle.player.getLives());
        assertEquals(0, idle.player.getKills());

        GameModel dashing = runningModel();
        for (int i = 0; i < 3000 && dashing.player.getKills() == 0; i++) {
            // A press at (400, 300) returns 2, a dash, and is sent only while running; the first
            // kill also gives one coin.
            if (dashing.player.getState() == 1)
                assertEquals(2, dashing.handlePressButton(400, 300));
            dashing.update();
        }
        assertEquals(1, dashing.player.getKills());
        assertEquals(1, dashing.player.getCoins());
    }

    @Test
    public void losingTheLastLifeEndsTheRunAfterTheFadeOut() {
        GameModel model = runningModel();
        // Taking all 3 lives leaves 0 and switches to state 6 at once, after which presses return
        // 0.
        model.player.addLives(-3);
        assertEquals(6, model.player.getState());
        assertEquals(0, model.handlePressButton(100, 300));
        // 389 updates leave the run going and the 390th ends it.
        for (int i = 1; i < 390; i++) {
            model.update();
            assertFalse(model.isGameOver());
        }
        model.update();
        assertTrue(model.isGameOver());
    }

    @Test
    public void pickupsGiveALifeAndChangeOnlyARunningOrJumpingPanda() {
        GameModel model = runningModel();
        new LifePickup(SLDemoApplication.numBitmap, 0, 0).onCollide(model.player);
        assertEquals(4, model.player.getLives());
        new Coin(SLDemoApplication.pretectFootBitmap, 0, 0).onCollide(model.player);
        assertEquals(4, model.player.getState());
        // A second pickup on a panda already in state 4 leaves it in state 4, while a Star on a
        // fresh running panda gives 9.
        new Star(SLDemoApplication.dartShowBitmap, 0, 0).onCollide(model.player);
        assertEquals(4, model.player.getState());

        GameModel other = runningModel();
        new Star(SLDemoApplication.dartShowBitmap, 0, 0).onCollide(other.player);
        assertEquals(9, other.player.getState());
    }

    @Test
    public void stageFollowsTheScoreAndIsAnnounced() {
        GameModel model = runningModel();
        while (model.player.getScore() < 1000)
            model.update();
        // The stage is still 1 on the tick the score reaches 1000 and becomes 2 on the next, which
        // also plays the nextlevel sound.
        assertEquals(1, GameModel.stage);
        model.update();
        assertEquals(2, GameModel.stage);
        SoundPool pool = ReflectionHelpers.getField(SLDemoApplication.soundManager, "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.nextlevel));
    }

    @Test
    public void enemyShotsAndTheShieldDrawTheirSheets() {
        // Only the absence of exceptions is checked; no pixels are read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
        Monster shot = new Monster();
        shot.setState(1);
        shot.draw(canvas);
        shot.setState(2);
        shot.draw(canvas);
        SpriteAnimation shield = new SpriteAnimation(runningModel().player);
        shield.update();
        shield.draw(canvas);
    }
}
