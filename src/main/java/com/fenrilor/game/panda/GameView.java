/*
 * Connects the surface and the game loop. surfaceCreated builds one GameThread at the view's size
 * and starts it, touches go to that thread's engine, and the activity's lifecycle calls stop and
 * pause. The thread reports through a Handler on the main looper. stop sets a flag that makes that
 * handler drop the final message, so a destroyed screen opens no GameOver.
 */
package com.fenrilor.game.panda;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.fenrilor.game.panda.scene.Vec2;

/**
 * The game's surface. Its GameThread is made once, when the surface is first created, and the
 * thread's final message opens GameOver with the run's score and kills, unless the screen has
 * been destroyed.
 */
final class GameView extends SurfaceView implements SurfaceHolder.Callback {
    private final MainActivity activity;
    GameThread thread;
    private boolean stopped;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // STATE -1 only tells that the ending has started; the final message adds KILLNUM.
            Bundle data = message.getData();
            if (!data.containsKey("KILLNUM") || stopped)
                return;
            Intent intent = new Intent(activity, GameOver.class);
            intent.putExtras(data);
            activity.startActivity(intent);
            activity.finish();
        }
    };

    GameView(MainActivity activity) {
        super(activity);
        this.activity = activity;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A surface that is created again keeps the running loop instead of starting a second one.
        if (thread != null)
            return;
        thread = new GameThread(this, holder, getContext(), handler);
        // startGame gets the view's size before start, so the size is set before the loop runs.
        thread.startGame(new Vec2(getWidth(), getHeight()));
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN and UP reach the engine. Returning true for DOWN makes the view receive the
        // rest of the gesture, including UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            thread.getEngine().handlePressButton((int) event.getX(), (int) event.getY());
        else if (event.getAction() == MotionEvent.ACTION_UP)
            thread.getEngine().resetControls();
        return true;
    }

    /** From the screen's onDestroy: the game loop ends. */
    void stop() {
        stopped = true;
        if (thread != null)
            thread.stopGame();
    }

    void pause() {
        if (thread != null)
            thread.getEngine().pauseGame();
    }

    /**
     * Ends the run from the BACK dialog; startEnding also starts from PAUSED, where the dialog
     * leaves the game.
     */
    void confirm() {
        thread.getEngine().startEnding();
    }
}
