/*
 * Runs one side-scrolling level. Each update advances the background, controls, every entity list
 * and the player, then drops whatever has scrolled off the left edge. It then generates road,
 * enemies, roadblocks and pickups ahead of the right edge and resolves collisions; draw paints the
 * same lists back to front under the HUD. The stage comes from score in steps of 1000 and retunes
 * the spawn parameters the generators read. Touch input arrives through handlePressButton and
 * resetControls, and state moves between running and paused, then through an ending countdown to
 * the finished state reported by isGameOver. scrollSpeed, baseSpeed and stage are static, read by
 * objects such as Coin, and reset by the constructor.
 */
package com.fenrilor.game.panda.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.fenrilor.game.panda.SLDemoApplication;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public final class GameModel extends GameObject {

    // Stage & scroll config
    public static int scrollSpeed = -4;
    /**
     * Speed fields are static so entities can read them directly; negative values move things
     * left, and from stage 6 each even stage makes both one step faster.
     */
    public static int baseSpeed = -4;
    /**
     * When true, the constructor makes scrollSpeed one step faster and draw passes the flag to
     * controls.setPaused.
     */
    private static boolean debugMode = false;
    public static int stage = 1;

    // Coordinate constants
    private static final int ROAD_TILE_W = 80;
    /**
     * Road tiles are laid 80 apart in x; these two constants also offset spawn heights, so an
     * enemy starts at road top - 72 + 80 = road top + 8.
     */
    private static final int ROAD_TILE_H = 72;
    private static final int OFFSET_MARGIN = 5;
    private static final int BASE_Y = 160;
    /**
     * Horizontal spacing kept between a new roadblock and the last pickup, and between a new
     * pickup and the last block.
     */
    private static final int HAZARD_LIMIT_GAP = 50;

    public static Random random = new Random();

    // Game states
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    /**
     * Value 5 marks the ending countdown started by startEnding, which update turns into STATE_WIN
     * once stateTimer runs out.
     */
    public static final int STATE_DAMAGED = 5;
    private static final int STATE_WIN = 3;

    // State vars
    public int state = STATE_RUNNING;
    /**
     * Frames left in the ending countdown; 0 means no countdown is running.
     */
    private int stateTimer = 0;

    // Generation params
    private int maxEnemies = 6;
    private int enemyChance = 3;
    private int spawnGap = 90;
    private int bottomY = -5;
    private int spawnTimer = 0;
    /**
     * spawnTimer counts frames up to spawnInterval, so at stage 1 an enemy is considered every 80
     * frames.
     */
    private int spawnInterval = 80;

    /**
     * Each appended road run is brickBase + nextInt(roadWidth) tiles long.
     */
    private int roadWidth = 7;
    private int roadGap = 2;
    private int brickBase = 4;

    private int dartInterval = 300;
    private int dartTimer = 0;
    /**
     * Set to 2 in the constructor, so each pickup roll made every dartInterval frames succeeds
     * with chance 1/2.
     */
    private int dartChance;

    private int maxBlocks = 1;
    /**
     * A roadblock roll succeeds with chance (blockChance - 1) / blockChance, e.g. 1/2 at 2 and 2/3
     * at 3.
     */
    private int blockChance = 2;
    private int blockGap = 200;
    private int blockInterval = 150;
    private int blockTimer = 0;

    private int hazardRate = 2;
    private int hazardStep = 2;

    private int bonusInterval = 300;
    private int bonusTimer = 0;

    /**
     * Score per stage: stage = score / 1000 + 1, so a score of 2500 gives stage 3.
     */
    private int stageLength = 1000;

    // Entities
    private Vec2 screen;
    private ScrollingBackground background;
    /**
     * getLast gives the most recently added entity, which the spawn code uses to keep spacing.
     */
    private LinkedList<Runner> enemies;
    private LinkedList<Monster> bullets;
    private LinkedList<RoadTile> roadTiles;
    private LinkedList<Ground> blocks;
    private LinkedList<Obstacle> hazards;
    public PandaPlayer player;
    private Player controls;
    private ScoreOverlay pauseScreen;
    private HealthBar statusBar;

    private int[] heights;

    /**
     * Resets the static speed and stage fields so a new level does not inherit speed gained in an
     * earlier one. It then builds empty entity lists plus the background, controls, player, HUD
     * and pause overlay from the shared bitmaps in SLDemoApplication. The player receives this
     * model and the background, and the status bar starts from the player's lives.
     */
    public GameModel(Vec2 screen, Context context) {
        this.screen = screen;
        heights = new int[3];
        heights[0] = 60;
        heights[1] = 80;
        heights[2] = 110;
        baseSpeed = -4;
        scrollSpeed = -4;
        state = STATE_RUNNING;
        bottomY = scrollSpeed - 1;
        stage = 1;
        dartChance = 2;

        if (debugMode)
            scrollSpeed--;

        // Create entity lists
        roadTiles = new LinkedList<RoadTile>();
        enemies = new LinkedList<Runner>();
        blocks = new LinkedList<Ground>();
        hazards = new LinkedList<Obstacle>();
        bullets = new LinkedList<Monster>();

        background = new ScrollingBackground(SLDemoApplication.bgBitmap, screen.posX, screen.posY);
        background.slow();
        controls = new Player(SLDemoApplication.jumpButtonBitmap, SLDemoApplication.fireButtonBitmap,
                SLDemoApplication.pauseButtonBitmap, SLDemoApplication.disBitmap, SLDemoApplication.runPanelBitmap,
                SLDemoApplication.speedButtonBitmap, SLDemoApplication.gunDisBitmap,
                SLDemoApplication.gameScoreTipsBitmap, SLDemoApplication.powerBarBitmap, screen.progress + 40,
                screen.posY - 70, screen.posX - 100, screen.posY - 70, screen.progress + 10, screen.posX - 130 - 1,
                this);
        player = new PandaPlayer(SLDemoApplication.roleJumpBitmap, SLDemoApplication.roleRunBitmap,
                SLDemoApplication.roleFlyBitmap, SLDemoApplication.roleFireBitmap, SLDemoApplication.dartBitmap, this);
        player.setBackground(background);
        statusBar = new HealthBar(SLDemoApplication.roleHurtBitmap, SLDemoApplication.numBitmap, screen.posX,
                screen.posY);
        statusBar.setLives(player.getLives());
        pauseScreen = new ScoreOverlay(SLDemoApplication.pauseBgBitmap, SLDemoApplication.pauseResumeBitmap,
                screen.posX, screen.posY, context);
        player.setSoundManager(SLDemoApplication.soundManager);
    }

    /**
     * Only running and paused swap; in any other state, such as the ending countdown, the call
     * does nothing. Pausing hands current kills and score to the pause overlay, and resuming
     * restarts the first background track.
     */
    private void togglePause() {
        if (state == STATE_RUNNING) {
            SLDemoApplication.soundManager.pauseMusic();
            pauseScreen.setProgress(player.getKills(), player.getScore());
            state = STATE_PAUSED;
        } else if (state == STATE_PAUSED) {
            SLDemoApplication.soundManager.startMusic(SoundManager.bgTracks[0]);
            state = STATE_RUNNING;
        }
    }

    /**
     * Player state 6 skips this and every other hit check. Blocks already marked hit, and player
     * states 4 and 8, are ignored.
     */
    private void checkBlockHits() {
        if (player.getState() != 6) {
            for (Ground block : blocks) {
                if (block.isHit() != 0) {
                    continue;
                }
                if (player.getState() != 4 && player.getState() != 8) {
                    // A hit needs the block to span the player's horizontal midpoint and its top
                    // to lie strictly between the player's top and bottom; e.g. player left 100
                    // and right 160 give midpoint 130, so a block from 120 to 200 qualifies.
                    if (block.getLeft() <= ((player.getRight() + player.getLeft()) / 2)
                            && block.getRight() > ((player.getRight() + player.getLeft()) / 2)
                            && block.getTop() < player.getBottom() && block.getTop() > player.getTop()) {
                        // While an effect is active the block is not marked, so it is tested again
                        // on later frames and can still hurt once the effect ends.
                        if (player.isEffectActive()) {
                            continue;
                        }
                        statusBar.resetAnim();
                        SLDemoApplication.soundManager.playEffect(8);
                        SLDemoApplication.soundManager.playHitEffect();
                        player.addLives(-1);
                        // Marking the block limits it to one lost life.
                        block.markHit();
                    }
                }
            }
        }
    }

    /**
     * Only bullets in state 1 whose getActive() is 0 are tested, and both outcomes below call
     * activate() on the bullet.
     */
    private void checkBulletHits() {
        if (player.getState() != 6) {
            for (Monster bullet : bullets) {
                if (bullet.state == 1 && bullet.getActive() == 0) {
                    // The bullet must straddle the player's top edge (its y above it and its
                    // bottom below it) and start left of the player's right edge.
                    if (bullet.y < player.getTop() && bullet.getBottom() > player.getTop()
                            && bullet.x < player.getRight()) {
                        // Player states 5, 9, 10 and 12, or an active effect, destroy the bullet:
                        // it is set to state 2 and counts as a kill, with no damage.
                        if ((player.getState() == 5 || player.getState() == 9 || player.getState() == 12
                                || player.getState() == 10) || player.isEffectActive()) {
                            SLDemoApplication.soundManager.playHitEffect();
                            bullet.activate();
                            bullet.setState(2);
                            player.addKill();
                            continue;
                        }
                        // Only states 1 and 2 take damage; any other state leaves the bullet
                        // untouched.
                        if (player.getState() == 1 || player.getState() == 2) {
                            // Less than 30 pixels of overlap is ignored this frame; e.g. player
                            // right 160 and bullet x 140 leave 20, so the bullet stays live and is
                            // tested again next frame.
                            if ((player.getRight() - bullet.x) < 30) {
                                continue;
                            }
                            SLDemoApplication.soundManager.playEffect(8);
                            SLDemoApplication.soundManager.playHitEffect();
                            statusBar.resetAnim();
                            player.addLives(-1);
                            bullet.activate();
                        }
                    }
                }
            }
        }
    }

    /**
     * Only enemies not finished and in mode 1 are tested, and the branch order decides the
     * outcome, so an active effect wins over every player state.
     */
    private void checkEnemyHits() {
        if (player.getState() != 6) {
            for (Runner enemy : enemies) {
                if (enemy.isFinished() != 0 || enemy.getMode() != 1) {
                    continue;
                }
                // Horizontal overlap requires the enemy's left to be before the player's right and
                // its right to exceed the player's left by more than 40; vertical overlap is a
                // plain box test.
                if (enemy.getX() < player.getRight() && enemy.getRight() - 20 > player.getLeft() + 20
                        && enemy.getY() < player.getBottom() && enemy.getBottom() > player.getTop()) {
                    if (player.isEffectActive()) {
                        SLDemoApplication.soundManager.playHitEffect();
                        enemy.triggerHit();
                        enemy.setAltImage(SLDemoApplication.enemyDeadBitmap);
                        player.addKill();
                        player.addCoin();
                        // Every 12 coins from kills switch the player to state 4 and reset the
                        // count; getComboRatio reports progress toward this threshold.
                        if (player.getCoins() >= 12) {
                            player.setState(4);
                            player.setCoins(0);
                        }
                    } else if (player.getState() == 5) {
                        SLDemoApplication.soundManager.playHitEffect();
                        enemy.triggerHit();
                        // State 5 picks one of two dead images with equal odds.
                        if (random.nextInt(2) == 1) {
                            enemy.setAltImage(SLDemoApplication.enemyDead02Bitmap);
                        } else {
                            enemy.setAltImage(SLDemoApplication.enemyDead01Bitmap);
                        }
                        player.addKill();
                        player.addCoin();
                        if (player.getCoins() >= 12) {
                            player.setState(4);
                            player.setCoins(0);
                        }
                    } else if (player.getState() == 2) {
                        SLDemoApplication.soundManager.playHitEffect();
                        enemy.triggerHit();
                        enemy.setAltImage(SLDemoApplication.enemyDeadBitmap);
                        player.addKill();
                        player.addCoin();
                        if (player.getCoins() >= 12) {
                            player.setState(4);
                            player.setCoins(0);
                        }
                    } else if (player.getState() == 4 || player.getState() == 8) {
                        SLDemoApplication.soundManager.playHitEffect();
                        enemy.triggerHit();
                        enemy.setAltImage(SLDemoApplication.enemyDeadBitmap);
                    } else if (player.getState() == 1) {
                        // In state 1 contact hurts only with at least 30 pixels of overlap; the
                        // player loses a life, coins are halved with integer division (7 becomes
                        // 3) and the enemy is finished.
                        if (player.getRight() - enemy.getX() >= 30) {
                            SLDemoApplication.soundManager.playEffect(8);
                            SLDemoApplication.soundManager.playHitEffect();
                            statusBar.resetAnim();
                            player.addLives(-1);
                            player.setCoins(player.getCoins() / 2);
                            enemy.finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * A hazard's status 2 means consumed. The iterator lets a hit hazard be removed mid-loop,
     * which a for-each loop would reject with ConcurrentModificationException.
     */
    private void checkHazardHits() {
        if (player.getState() == 6) return;
        Iterator<Obstacle> hazardIter = hazards.iterator();
        while (hazardIter.hasNext()) {
            Obstacle hazard = hazardIter.next();
            if ((hazard != null) && (hazard.status != 2)) {
                // States 4, 11 and 8 use the horizontal test only; other states also need the
                // vertical one. Each test samples a point 12 pixels in from the hazard's left or
                // top edge and requires it strictly inside the player's span.
                if ((player.getState() == 4)
                        || (player.getState() == 11)
                        || (player.getState() == 8)) {
                    if ((hazard.getLeft() + 12) <= player.getLeft()
                            || (hazard.getLeft() + 12) >= player.getRight())
                        continue;
                } else {
                    if ((hazard.getTop() + 12) <= player.getTop()
                            || (hazard.getTop() + 12) >= player.getBottom())
                        continue;
                    if ((hazard.getLeft() + 12) <= player.getLeft()
                            || (hazard.getLeft() + 12) >= player.getRight())
                        continue;
                }

                // Setting status before onCollide means the hazard is already inactive when its
                // own handler runs; a Coin, for example, stops drawing and moving.
                hazard.status = 2;
                hazard.onCollide(player);
                hazardIter.remove();
            }
        }
    }

    /**
     * Promotes state 0 to 1 each frame and maps states 10 and 8 to 12 and 11 once the scan below
     * clears.
     */
    private void updateIdleState() {
        if (player.getState() == 0) {
            player.setState(1);
        }
        if (player.getState() == 10
                || player.getState() == 8) {
            // leave the state once no enemy or block is close ahead of the player
            boolean lostTarget = true;
            for (Runner enemy : enemies) {
                // Only an upper bound is tested, so a mode-1 enemy anywhere left of player right +
                // 50, including behind the player, keeps the state; e.g. player right 160 means
                // any x below 210.
                if (enemy.getMode() == 1
                        && enemy.getX() < player.getRight() + 50) {
                    lostTarget = false;
                    break;
                }
            }

            if (lostTarget) {
                Iterator<Ground> blockIter = blocks.iterator();
                while (blockIter.hasNext()) {
                    Ground ground = blockIter.next();
                    // Blocks already hit do not count.
                    if (ground.isHit() == 0
                            && ground.getLeft() < player.getRight() + 50) {
                        lostTarget = false;
                        break;
                    }
                }
            }
            if (lostTarget) {
                if (player.getState() == 10) {
                    player.setState(12);
                } else if (player.getState() == 8) {
                    player.setState(11);
                }
            }
        }
    }

    /**
     * Returns the y of the last tile in list order whose variant is 2 and whose x is past screen
     * width - 5, or -1 if there is none; tiles are appended left to right, so this is the
     * rightmost such tile.
     */
    private int findRoadTop() {
        int roadY = -1;
        for (RoadTile tile : roadTiles) {
            if (tile.getVariant() == 2 && tile.getX() > screen.posX - OFFSET_MARGIN) {
                roadY = tile.getY();
            }
        }
        return roadY;
    }

    /**
     * Called once per update; the timer resets on every attempt, so a refused spawn waits another
     * full spawnInterval frames. A spawn also needs room after the most recent enemy (its right +
     * spawnGap below the screen width) and a variant-2 road tile near the right edge.
     */
    private boolean shouldSpawnEnemy() {
        spawnTimer++;
        if (spawnTimer < spawnInterval)
            return false;
        spawnTimer = 0;

        int canSpawn = 1;
        if (enemies.size() > 0) {
            Runner lastEnemy = enemies.getLast();
            int dist = lastEnemy.getRight() + spawnGap;
            if (dist >= screen.posX)
                canSpawn = 0;
        }
        if (enemies.size() < maxEnemies && canSpawn == 1) {
            boolean roadFound = false;
            for (RoadTile tile : roadTiles) {
                if (tile.getVariant() == 2 && tile.getX() > screen.posX - OFFSET_MARGIN) {
                    roadFound = true;
                    break;
                }
            }
            if (roadFound) {
                // Below five enemies a spawn always goes ahead; from five up it succeeds with
                // chance (enemyChance - 1) / enemyChance, e.g. 2/3 at stage 1.
                if (enemies.size() < 5) {
                    return true;
                } else {
                    return (random.nextInt(enemyChance) != 0);
                }
            }
        }
        return false;
    }

    private int getGroundY() {
        return screen.posY - BASE_Y;
    }

    /**
     * Returns the control hit: 3 pause, 1 jump, 2 fire, 0 none. The pause button is tested first
     * with a 20-pixel margin. The lower half of the screen then splits into jump on the left and
     * fire on the right, with a 2-pixel dead band on each side of the centre; e.g. width 800 gives
     * jump for x 0 to 398 and fire for 402 to 800. While paused, any press resumes and returns 0.
     */
    public final int handlePressButton(int x, int y) {
        int pressed = 0;
        if (state == STATE_RUNNING) {
            Log.v("UIModel", "handlePressButton(), x=" + x + ",y=" + y);
            if (x >= (controls.getLeft(3) - 20) && x <= (controls.getRight(3) + 20)
                    && y >= (controls.getTop(3) - 20)
                    && y <= (controls.getBottom(3) + 20)) {
                pressed = 3;
                controls.setHighlight(pressed);
                togglePause();
                Log.v("UIModel", "handlePressButton(Pause)");
            } else if (x >= 0 && x <= (screen.posX / 2 - 2) && (y >= screen.posY / 2) && (y <= screen.posY)) {
                pressed = 1;
                controls.setHighlight(pressed);
                int playerState = player.getState();
                // Jump only starts from states 1 or 5; setHolding(true) stays until resetControls
                // clears it.
                if (playerState == 1
                        || playerState == 5) {
                    player.setHolding(true);
                    player.setState(2);
                }
                Log.v("UIModel", "handlePressButton(Jump)");
            } else if (x >= (screen.posX / 2 + 2) && x <= screen.posX && (y >= screen.posY / 2) && (y <= screen.posY)) {
                pressed = 2;
                controls.setHighlight(pressed);
                Log.v("UIModel", "handlePressButton(Fire)");
                int playerState = player.getState();
                // Fire only works in states 1 and 2, playing sound effect 28 before triggerFire.
                if (playerState == 1
                        || playerState == 2) {
                    SLDemoApplication.soundManager.playEffect(28);
                    player.triggerFire();
                }
                Log.v("UIModel", "handlePressButton(Jump)");
            }
        } else if (state == STATE_PAUSED) {
            togglePause();
        }
        return pressed;
    }

    /**
     * Paints back to front: background, road, blocks, pickups, enemies, bullets, player, HUD, then
     * the pause overlay and fade. Road tiles are skipped when wholly off either side. Other lists
     * only skip items starting past the right edge, since update removes anything whose right edge
     * is below 0, and bullets are always drawn.
     */
    @Override
    public final void draw(Canvas canvas) {
        background.draw(canvas);
        for (RoadTile tile : roadTiles) {
            if (tile.getX() > screen.posX || tile.getRight() < 0)
                continue;
            tile.draw(canvas);
        }
        for (Ground block : blocks) {
            if (block.getLeft() > screen.posX)
                continue;
            block.draw(canvas);
        }
        for (Obstacle hazard : hazards) {
            if (hazard.getLeft() > screen.posX)
                continue;
            hazard.draw(canvas);
        }
        for (Runner enemy : enemies) {
            if (enemy.getX() > screen.posX)
                continue;
            enemy.draw(canvas);
        }
        for (Monster bullet : bullets) {
            bullet.draw(canvas);
        }
        player.draw(canvas);
        // HUD values are refreshed from the player just before drawing, so they show this frame's
        // lives and score.
        statusBar.setLives(player.getLives());
        controls.setScore(player.getScore());
        controls.setPaused(debugMode);
        controls.draw(canvas);
        statusBar.draw(canvas);
        if (state == STATE_PAUSED) {
            pauseScreen.draw(canvas);
        }

        // handle fade-out overlay
        if (controls.isActive()) {
            // The fade covers from the left edge to controls.getOffset(), capped at the screen
            // width, in black at alpha 0xAA (170 of 255); an offset of 0 draws nothing.
            int reach = controls.getOffset();
            if (reach > screen.posX)
                reach = screen.posX;
            if (reach != 0) {
                Paint fade = new Paint();
                fade.setColor(0xFF000000);
                fade.setAlpha(0xAA);
                Rect overlay = new Rect(0, 0, reach, screen.posY);
                canvas.drawRect(overlay, fade);
            }
        }
    }

    /**
     * Starts the ending only from running or paused. State 5 makes handlePressButton and pauseGame
     * do nothing, and after 390 update calls the countdown at the end of update sets STATE_WIN.
     * Repeat calls during the countdown do nothing.
     */
    public final void startEnding() {
        if (state == STATE_RUNNING || state == STATE_PAUSED) {
            state = STATE_DAMAGED;
            stateTimer = 390;
            controls.start();
        }
    }

    /**
     * Coins toward the 12-coin threshold as a fraction, e.g. 6 coins gives 0.5; 12 or more gives
     * 1.
     */
    public final float getComboRatio() {
        int coins = player.getCoins();
        return coins < 12 ? (coins / 12f) : 1.0f;
    }

    public final void pauseGame() {
        if (state == STATE_RUNNING)
            togglePause();
    }

    public final boolean isGameOver() {
        return state == STATE_WIN;
    }

    /**
     * Does nothing while paused. A frame runs in this order: stage check, movement, removal past
     * the left edge, road, enemy, block and pickup generation, collisions, then the ending
     * countdown. Collisions therefore see positions after this frame's movement and new spawns.
     */
    @Override
    public final void update() {
        if (state == STATE_PAUSED) return;

        // Level progression
        int newStage = player.getScore() / stageLength + 1;
        if (newStage != stage) {
            SLDemoApplication.soundManager.playEffect(10);
            stage = newStage;
            if (stage == 2) {
                maxEnemies = 7;
                spawnInterval = 70;
                enemyChance = 3;
                spawnGap = 80;
                roadWidth = 7;
                roadGap = 3;
                brickBase = 3;
                maxBlocks = 1;
                blockChance = 2;
                blockGap = 200;
                hazardRate = 2;
                hazardStep = 3;
            } else if (stage == 3) {
                maxEnemies = 8;
                spawnInterval = 60;
                enemyChance = 4;
                spawnGap = 70;
                roadWidth = 6;
                brickBase = 2;
                roadGap = 3;
                maxBlocks = 2;
                blockChance = 2;
                blockGap = 180;
                hazardRate = 2;
                hazardStep = 4;
            } else if (stage == 4) {
                maxEnemies = 9;
                spawnInterval = 50;
                enemyChance = 5;
                spawnGap = 60;
                roadWidth = 7;
                brickBase = 3;
                roadGap = 3;
                maxBlocks = 2;
                blockChance = 3;
                blockGap = 160;
                hazardRate = 3;
                hazardStep = 5;
            } else {
                // From stage 5 spawnGap drops by 10 per stage with a floor of 50 (60 becomes 50 at
                // stage 5). maxBlocks is reset to 3 before even stages add one, so even stages get
                // 4 blocks, one more enemy slot and one step more speed.
                spawnInterval = 50;
                spawnGap -= 10;
                maxBlocks = 3;
                blockGap = 120;
                if (spawnGap < 50) spawnGap = 50;
                if ((stage % 2) == 0) {
                    scrollSpeed -= 1;
                    baseSpeed -= 1;
                    maxEnemies += 1;
                    maxBlocks += 1;
                }
            }
        }

        // Scroll & controls
        background.update();
        controls.update();

        // Update all entities in their respective lists
        for (RoadTile tile : roadTiles)
            tile.update();
        for (Runner enemy : enemies)
            enemy.update();
        for (Monster bullet : bullets)
            bullet.update();
        for (Ground block : blocks)
            block.update();
        for (Obstacle hazard : hazards)
            hazard.update();
        player.update();
        player.updateOverlay();

        // Remove entities that left the screen
        RoadTile lastTile;
        int groundY = getGroundY();
        // Enemies in mode 4 and bullets in state 3 are also removed while still on screen.
        Iterator<RoadTile> iterator = roadTiles.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getRight() < 0)
                iterator.remove();
        }

        Iterator<Runner> runnerIterator = enemies.iterator();
        while (runnerIterator.hasNext()) {
            Runner runner = runnerIterator.next();
            if (runner.getRight() < 0 || runner.getMode() == 4)
                runnerIterator.remove();
        }

        Iterator<Ground> groundIterator = blocks.iterator();
        while (groundIterator.hasNext()) {
            if (groundIterator.next().getRight() < 0)
                groundIterator.remove();
        }

        Iterator<Obstacle> hazardIterator = hazards.iterator();
        while (hazardIterator.hasNext()) {
            if (hazardIterator.next().getRight() < 0)
                hazardIterator.remove();
        }

        Iterator<Monster> monsterIterator = bullets.iterator();
        while (monsterIterator.hasNext()) {
            Monster monster = monsterIterator.next();
            if (monster.getRight() < 0 || monster.state == 3)
                monsterIterator.remove();
        }

        // Spawn new road tiles if needed
        boolean needMoreTiles = true;
        // New road is needed when the last tile's right edge minus gap falls within the screen.
        // With gap 50, tiles are added once that edge is under width + 50 (850 on an 800-wide
        // screen); states 9, 12 and 10 use gap 0 and wait until it is under the width.
        if (!roadTiles.isEmpty()) {
            lastTile = roadTiles.getLast();
            int gap = 50;
            if (player.getState() == 9 || player.getState() == 12
                    || player.getState() == 10) {
                gap = 0;
            }
            if ((lastTile.getRight() - gap) < screen.posX) {
                needMoreTiles = true;
            } else {
                needMoreTiles = false;
            }
        } else
            needMoreTiles = true;
        if (needMoreTiles) {
            if (roadTiles.isEmpty()) {
                // An empty list is seeded with 3 to 7 plain tiles (type 0, shape 0) from x = 0.
                int startX = 0;
                int count = random.nextInt(5) + 3;
                for (int i = 0; i < count; i++) {
                    RoadTile newTile = new RoadTile(SLDemoApplication.roadLeftBitmap, SLDemoApplication.roadRightBitmap,
                            SLDemoApplication.roadMidBitmap, SLDemoApplication.roadElementBitmap, startX,
                            groundY, 0, 0);
                    roadTiles.add(newTile);
                    startX += ROAD_TILE_W;
                }
            } else {
                int roadStart = roadTiles.getLast().getRight();
                groundY = getGroundY();

                // A run is brickBase + nextInt(roadWidth) tiles, e.g. 4 to 10 at stage 1, starting
                // at the last tile's right edge.
                int count = brickBase + random.nextInt(roadWidth);
                Log.v("UIModel", "generateRoad(): mBrickBase =" + brickBase
                        + " mRoadWidth=" + roadWidth + " mDisRand="
                        + roadGap);

                for (int i = 0; i < count; i++) {
                    int shape = random.nextInt(9);
                    int flip = random.nextInt(12);

                    int tileType;
                    // flip values 0 to 5 give tile types 1 to 6 and 6 to 11 give type 0, so half
                    // of the generated tiles are type 0; shape is an independent value from 0 to
                    // 8.
                    switch (flip) {
                        case 0:
                            tileType = 1;
                            break;
                        case 1:
                            tileType = 2;
                            break;
                        case 2:
                            tileType = 3;
                            break;
                        case 3:
                            tileType = 4;
                            break;
                        case 4:
                            tileType = 5;
                            break;
                        case 5:
                            tileType = 6;
                            break;
                        default:
                            tileType = 0;
                            break;
                    }

                    RoadTile tile = new RoadTile(SLDemoApplication.roadLeftBitmap,
                            SLDemoApplication.roadRightBitmap, SLDemoApplication.roadMidBitmap,
                            SLDemoApplication.roadElementBitmap, roadStart, groundY, tileType, shape);

                    roadTiles.add(tile);
                    roadStart += ROAD_TILE_W;
                }
            }
        }
        if (shouldSpawnEnemy()) {
            Log.v("UIModel",
                    "updateUIModel(): IsGenerateEnemy() = true");
            Runner newEnemy;
            int targetY = findRoadTop();
            // No suitable road tile means no enemy this time, though the spawn timer has already
            // been reset.
            if (targetY != -1) {
                // One new enemy in three gets 1 as its last constructor argument, the rest 0; all
                // start 5 pixels past the right edge.
                if (random.nextInt(3) == 0) {
                    newEnemy = new Runner(SLDemoApplication.enemyBitmap, SLDemoApplication.enemyDeadBitmap,
                            screen.posX + OFFSET_MARGIN, targetY - ROAD_TILE_H + ROAD_TILE_W, 1);
                } else {
                    newEnemy = new Runner(SLDemoApplication.enemyBitmap, SLDemoApplication.enemyDeadBitmap,
                            screen.posX + OFFSET_MARGIN, targetY - ROAD_TILE_H + ROAD_TILE_W, 0);
                }
                enemies.add(newEnemy);
            }
        }

        boolean createBlock = false;
        // Every blockInterval frames a roadblock may be added if there are fewer than maxBlocks
        // and the last block's right + blockGap is before the screen width; it then has to pass
        // the blockChance roll.
        if (++blockTimer >= blockInterval) {
            blockTimer = 0;
            if (blocks.size() < maxBlocks) {
                if (blocks.size() <= 0
                        || (blocks.getLast().getRight() + blockGap) < screen.posX) {
                    createBlock = true;
                }
                if (createBlock) {
                    if (random.nextInt(blockChance) != 0) {
                        createBlock = true;
                    } else {
                        createBlock = false;
                    }
                }
            }
        }
        if (createBlock) {
            Log.v("UIModel",
                    "updateUIModel(): IsGenerateBlock() = true");
            int blockX;
            int blockY;
            Ground newBlock;
            // The block goes 50 pixels after the last pickup, or 5 pixels past the right edge when
            // there is no pickup or that point is already on screen.
            if (hazards.isEmpty()) {
                blockX = screen.posX + OFFSET_MARGIN;
            } else {
                Obstacle lastHazard = hazards.getLast();
                blockX = lastHazard.getRight() + HAZARD_LIMIT_GAP;
                if (blockX < screen.posX)
                    blockX = screen.posX + OFFSET_MARGIN;
            }
            int blockSkin = 0;
            if (random.nextInt(2) == 0)
                blockSkin = 0;
            else
                blockSkin = 1;
            // Blocks sit 110 pixels above the bottom (ground line + 50); nextInt(1) always returns
            // 0, so offset is always 0.
            blockY = screen.posY - BASE_Y + 50;
            int offset = random.nextInt(1);
            if (blockSkin == 0) {
                newBlock = new Ground(SLDemoApplication.roadblockBitmap, blockX, blockY, scrollSpeed, offset);
            } else {
                newBlock = new Ground(SLDemoApplication.roadblock1Bitmap, blockX, blockY, scrollSpeed, offset);
            }
            blocks.add(newBlock);

        }
        boolean createDart = false;
        // Every 300 frames a pickup roll is made, and dartTimer resets whether or not it succeeds.
        if (++dartTimer >= dartInterval) {
            dartTimer = 0;
            Log.v("IsGenerateBw", "Come to Gennerate");
            if (random.nextInt(dartChance) == 0) {
                createDart = true;
            } else {
                createDart = false;
            }
        }
        if (createDart) {
            Log.v("UIModel",
                    "updateUIModel(): IsGenerateDart() = true");
            Obstacle newHazard;
            int spawnX;
            // Placement mirrors the block case, keeping 50 pixels after the last block.
            if (blocks.isEmpty()) {
                spawnX = screen.posX + OFFSET_MARGIN;
            } else {
                Ground lastBlock = blocks.getLast();
                spawnX = lastBlock.getRight() + HAZARD_LIMIT_GAP;
                if (spawnX < screen.posX) {
                    spawnX = screen.posX + OFFSET_MARGIN;
                }
            }
            // Values 0-11 split by remainder mod 3: 0 gives a Star and 1 nothing. 2 gives a Star
            // or Coin at random when lives exceed 5, otherwise a LifePickup. Star and LifePickup sit
            // at height - 249, Coin at height - 126.
            int randomD = (int) (Math.random() * 12);
            switch (randomD) {
                case 0:
                case 3:
                case 6:
                case 9:
                    newHazard = new Star(
                            SLDemoApplication.dartShowBitmap,
                            spawnX,
                            screen.posY - BASE_Y - ROAD_TILE_H - 17);
                    hazards.add(newHazard);
                    break;
                case 1:
                case 4:
                case 7:
                case 10:
                    break;
                case 2:
                case 5:
                case 8:
                case 11:
                    if (player.getLives() > 5) {
                        switch (random.nextInt(2)) {
                            case 0:
                                newHazard = new Star(SLDemoApplication.dartShowBitmap,
                                        spawnX, screen.posY - BASE_Y
                                                - ROAD_TILE_H - 17);
                                hazards.add(newHazard);
                                break;
                            case 1:
                                newHazard = new Coin(
                                        SLDemoApplication.pretectFootBitmap,
                                        spawnX,
                                        screen.posY - BASE_Y + 34);
                                hazards.add(newHazard);
                                break;
                        }
                    } else {
                        newHazard = new LifePickup(SLDemoApplication.numBitmap, spawnX,
                                screen.posY - BASE_Y - ROAD_TILE_H - 17);
                        hazards.add(newHazard);
                    }
                    break;
                default:
                    newHazard = new Block(
                            SLDemoApplication.gun03FootBitmap,
                            spawnX,
                            screen.posY - BASE_Y + 34);
                    hazards.add(newHazard);
                    break;
            }
        }

        // Check collisions
        updateIdleState();
        checkEnemyHits();
        checkBulletHits();
        checkBlockHits();
        checkHazardHits();
        statusBar.update();

        // Handle ending timer
        if (stateTimer > 0) {
            if ((--stateTimer) <= 0) {
                state = STATE_WIN;
            }
        }
    }

    /**
     * Clears the highlights of all three buttons and releases the jump hold that handlePressButton
     * set.
     */
    public final void resetControls() {
        controls.clearHighlight(3);
        controls.clearHighlight(1);
        player.setHolding(false);
        controls.clearHighlight(2);
    }

}
