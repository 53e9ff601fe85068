// Stand-in for the leaderboard SDK's entry point (outside code that no registry here serves; a
// leaderboard and sign-in service is not rebuilt). It only keeps whether it was set up and which
// observer was registered, and destroy() clears both.
package com.scoreloop.client.android.ui;

import android.content.Context;

public final class ScoreloopManagerSingleton {
    private static ScoreloopManagerSingleton instance;

    private OnCanStartGamePlayObserver observer;

    public static void init(Context context, String gameSecret) {
        instance = new ScoreloopManagerSingleton();
    }

    public static ScoreloopManagerSingleton get() {
        return instance;
    }

    /**
     * Only stored here; this stub never calls onCanStartGamePlay(), unlike the SDK, which asks it
     * before showing its screens.
     */
    public void setOnCanStartGamePlayObserver(OnCanStartGamePlayObserver observer) {
        this.observer = observer;
    }

    public static void destroy() {
        instance = null;
    }
}
