/*
 * Test helpers that stand in for the hardware: a SurfaceHolder whose lockCanvas paces the game
 * loop, a media provider so raw sounds can play, and ways to launch screens, attach the game
 * surface, touch, click and wait while the main looper runs. Tests call allowMedia before
 * launching a game screen, then attach to start its loop, then drive it with touch and waitFor.
 */
package com.fenrilor.game.panda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import com.fenrilor.game.panda.scene.GameModel;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's part that Robolectric leaves out: playable raw sounds, and a display surface that
 * calls the holder's callbacks and hands out a frame's canvas about 60 times a second. Shared by
 * the start and the tests.
 */
final class Device {

    /** A surface that paces the game loop like a display. */
    static final class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
        private final Bitmap frame = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        private long lastFrame;

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // Sleeps until 16 ms after the previous lock. For example, lastFrame 1000 and now 1010
            // sleep 6 ms. The first call, with lastFrame 0, and a late frame both give a negative
            // time, which sleep skips.
            sleep(lastFrame + 16 - System.currentTimeMillis());
            lastFrame = System.currentTimeMillis();
            return new Canvas(frame);
        }
    }

    static void allowMedia() {
        // Every data source gets a 1000 ms duration and no preparation delay, so MediaPlayer can
        // prepare and play any sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Starts the activity that the launcher intent names, as the launcher does. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the manifest, so this opens whichever activity is marked
        // as the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(intent);
    }

    /** Creates and shows the activity that an intent of the app names. */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Creates the game screen's surface: the game loop starts on it. */
    static void attach(MainActivity activity) {
        Surface surface = new Surface();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.game).getFakeSurfaceHolder();
        // GameView registered itself on the fake holder in its constructor. Calling the callbacks
        // with the pacing Surface therefore starts its GameThread drawing on that surface.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(surface);
            callback.surfaceChanged(surface, 0, activity.game.getWidth(), activity.game.getHeight());
        }
    }

    static GameModel model(MainActivity activity) {
        return activity.game.thread.getEngine();
    }

    static void touch(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A click, with the messages it posts (a dialog's buttons post theirs) run. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper's messages until the condition holds, for at most the given time. */
    static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                return false;
            sleep(20);
            // Idling after each sleep runs messages posted from other threads, such as the game
            // thread's final message, so conditions that depend on them can turn true.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    /** A real sleep: Robolectric's SystemClock.sleep only moves its own clock. */
    static void sleep(long millis) {
        try {
            if (millis > 0)
                Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }

    private Device() {
    }
}
