// Stand-in for the leaderboard SDK's entry point (outside code that no registry here serves; a
// leaderboard and sign-in service is not rebuilt). It only keeps whether it was set up and which
// observer was registered, and b() clears both.
package com.scoreloop.client.android.ui;

import android.content.Context;

public final class a_2 {
    private static a_2 instance;

    private j observer;

    public static void a(Context context, String gameSecret) {
        instance = new a_2();
    }

    public static a_2 a() {
        return instance;
    }

    public void a(j observer) {
        this.observer = observer;
    }

    public static void b() {
        instance = null;
    }
}
