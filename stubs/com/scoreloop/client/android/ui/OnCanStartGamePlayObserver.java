// Stand-in for the leaderboard SDK's observer type (outside code that no registry here serves).
// The service asks onCanStartGamePlay() whether it may take over the screen now.
package com.scoreloop.client.android.ui;

public interface OnCanStartGamePlayObserver {
    boolean onCanStartGamePlay();
}
