package com.fenrilor.game.panda;

/**
 * Only NORMAL makes SLDemoApplication.onCanStartGamePlay() return false. NONE is the value set at
 * application start.
 */
enum GameMode {
    CHALLENGE, NONE, NORMAL
}
