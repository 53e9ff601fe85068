/*
 * Holds process-wide game state in static fields. onCreate sets up Scoreloop, puts the mode to
 * NONE, stretches a fixed set of drawables to exact pixel sizes and creates the shared
 * SoundManager. onTerminate recycles and nulls each of those bitmaps, releases sound and shuts
 * Scoreloop down. Other classes read the bitmaps and soundManager straight from the fields, so
 * those fields hold usable objects only between the two callbacks. It also answers Scoreloop's
 * question of whether play may start, based on the mode that setMode stores.
 */
package com.fenrilor.game.panda;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import com.fenrilor.game.panda.scene.SoundManager;
import com.scoreloop.client.android.ui.OnCanStartGamePlayObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

/**
 * Scoreloop queries this object through onCanStartGamePlay from the moment onCreate registers it.
 */
public class SLDemoApplication extends Application implements
        OnCanStartGamePlayObserver {

    /**
     * Read by onCanStartGamePlay(). It is NONE after onCreate, null after onTerminate, and
     * otherwise whatever setMode last stored.
     */
    private static GameMode mode;
    private static Integer cachedValue;
    /**
     * Each public static bitmap is shared across the process: it is set once in onCreate, then
     * recycled and set to null in onTerminate, so no code may draw one after termination.
     */
    public static Bitmap pauseButtonBitmap;
    public static Bitmap jumpButtonBitmap;
    public static Bitmap fireButtonBitmap;
    public static Bitmap roleHurtBitmap;
    public static Bitmap enemyDeadBitmap;
    public static Bitmap enemyDead01Bitmap;
    public static Bitmap enemyDead02Bitmap;
    public static Bitmap numBitmap;
    public static Bitmap runPanelBitmap;
    public static Bitmap disBitmap;
    public static Bitmap roadblockBitmap;
    public static Bitmap roadblock1Bitmap;
    public static Bitmap dartBitmap;

    public static Bitmap dartShowBitmap;

    /**
     * Private bitmaps such as this one go through the same load and free cycle, but only this
     * class can reach them.
     */
    private static Bitmap gun01Bitmap;
    private static Bitmap gun01LightBitmap;
    private static Bitmap gun02FootBitmap;
    public static Bitmap pretectFootBitmap;
    public static Bitmap gun03FootBitmap;
    private static Bitmap gun02Foot2Bitmap;
    private static Bitmap gun03Foot2Bitmap;
    private static Bitmap gun02Bitmap;
    private static Bitmap bulletBitmap;
    private static Bitmap gun03Bitmap;
    private static Bitmap gun03LightBitmap;
    public static Bitmap protectBitmap;

    public static Bitmap speedButtonBitmap;
    private static Bitmap gunLightBitmap;
    public static Bitmap gunDisBitmap;
    public static Bitmap enemyFlyBitmap;
    public static Bitmap flyDeadBitmap;
    public static Bitmap gameScoreTipsBitmap;
    public static Bitmap powerBarBitmap;

    /**
     * Created in onCreate with sound switched on. GameThread starts and stops music through it,
     * and onTerminate stops the music and releases it but leaves the field set.
     */
    public static SoundManager soundManager;
    /**
     * Decodes a drawable and stretches it to exactly imgWidth by imgHeight pixels, ignoring its
     * aspect ratio and the screen density, with filtering on. The decoded original is recycled, so
     * only the scaled copy stays in memory, unless it already has that size and is returned itself.
     */
    private Bitmap loadScaledBitmap(int resId, int imgWidth, int imgHeight) {
        // The decoded bitmap and the scaled copy both exist until the recycle below, so the peak
        // memory of each call is the sum of the two.
        Bitmap source = BitmapFactory.decodeResource(getBaseContext()
                .getResources(), resId);
        // Example: for bg, a decode of 2254 by 640 gives a new 1127 by 320 bitmap, halving each
        // side, and the decode is then freed.
        Bitmap scaled = Bitmap.createScaledBitmap(source,
                imgWidth, imgHeight, true);
        // The check source != scaled keeps the returned bitmap alive when both are the same
        // object; the null and isRecycled checks skip a source that is missing or already freed.
        if ((source != null) && (source != scaled) && (!source.isRecycled()))
            source.recycle();
        return scaled;
    }

    /**
     * This is the largest image by pixel count: 1127 by 320 is 360,640 pixels.
     */
    public static Bitmap bgBitmap;
    public static Bitmap roadLeftBitmap;
    public static Bitmap roadMidBitmap;
    public static Bitmap roadRightBitmap;
    public static Bitmap roleRunBitmap;
    public static Bitmap enemyBitmap;

    public static Bitmap roadElementBitmap;
    public static Bitmap roleJumpBitmap;
    public static Bitmap roleFireBitmap;
    public static Bitmap pauseBgBitmap;
    public static Bitmap pauseResumeBitmap;

    public static Bitmap roleFlyBitmap;

    /**
     * Package-private, so only classes in this package can change the mode that
     * onCanStartGamePlay() reports.
     */
    static void setMode(GameMode gameMode) {
        // The last call wins and the old value is not checked, so any mode can follow any other,
        // including null.
        mode = gameMode;
    }

    @Override
    public final boolean onCanStartGamePlay() {
        // Enum constants are unique, so the reference test is exact; CHALLENGE, for example, gives
        // true.
        return mode != GameMode.NORMAL;
    }

    /**
     * Runs on the main thread before any activity of the app is created, so the static fields
     * below are filled before a game screen reads them, at the cost of decoding every image up
     * front.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Scoreloop must be set up before the second call, which registers this application on the
        // instance that get() returns. onTerminate clears that registration again.
        ScoreloopManagerSingleton.init(this,
                "YOUR_SCORELOOP_GAME_SECRET");
        ScoreloopManagerSingleton.get().setOnCanStartGamePlayObserver(this);

        // Every process starts in NONE, so onCanStartGamePlay() reports true until setMode is
        // called.
        mode = GameMode.NONE;
        cachedValue = null;
        // Each size is applied exactly, whatever the screen density, so code that draws these
        // bitmaps gets these pixel sizes; changing a number here changes every drawing that uses
        // that bitmap.
        bgBitmap = loadScaledBitmap(R.drawable.bg, 1127, 320);
        roadLeftBitmap = loadScaledBitmap(R.drawable.road_left, 25, 220);
        roadMidBitmap = loadScaledBitmap(R.drawable.road_mid, 80, 220);
        roadRightBitmap = loadScaledBitmap(R.drawable.road_right, 25, 220);
        roleRunBitmap = loadScaledBitmap(R.drawable.role_run, 576, 72);

        roleFireBitmap = loadScaledBitmap(R.drawable.role_fire, 306, 72);
        dartBitmap = loadScaledBitmap(R.drawable.dart, 856, 90);
        enemyBitmap = loadScaledBitmap(R.drawable.enemy, 288, 72);
        pauseButtonBitmap = loadScaledBitmap(R.drawable.btn_pause, 30, 30);
        jumpButtonBitmap = loadScaledBitmap(R.drawable.btn_jump, 120, 60);
        fireButtonBitmap = loadScaledBitmap(R.drawable.btn_fire, 120, 60);
        roadElementBitmap = loadScaledBitmap(R.drawable.road_element, 420, 150);

        roleJumpBitmap = loadScaledBitmap(R.drawable.role_jump, 360, 90);
        enemyDeadBitmap = loadScaledBitmap(R.drawable.enemy_dead, 216, 72);
        enemyDead01Bitmap = loadScaledBitmap(R.drawable.enemy_dead01, 216, 72);
        enemyDead02Bitmap = loadScaledBitmap(R.drawable.enemy_dead02, 216, 72);
        numBitmap = loadScaledBitmap(R.drawable.num, 35, 30);

        roleHurtBitmap = loadScaledBitmap(R.drawable.role_hurt, 360, 120);

        pauseBgBitmap = loadScaledBitmap(R.drawable.pause_bg, 10, 10);
        pauseResumeBitmap = loadScaledBitmap(R.drawable.pause_resume, 300, 160);

        runPanelBitmap = loadScaledBitmap(R.drawable.run_panel, 130, 40);
        disBitmap = loadScaledBitmap(R.drawable.dis, 194, 23);
        roadblockBitmap = loadScaledBitmap(R.drawable.roadblock, 60, 25);
        roadblock1Bitmap = loadScaledBitmap(R.drawable.roadblock1, 60, 25);
        dartShowBitmap = loadScaledBitmap(R.drawable.dartshow, 25, 25);

        roleFlyBitmap = loadScaledBitmap(R.drawable.role_fly, 435, 90);
        // The gun and effect images from here to powerBar are loaded one call at a time, in order.
        // If one call throws, onCreate stops there, and every later field, soundManager included,
        // stays null.
        gun01Bitmap = loadScaledBitmap(R.drawable.gun_01, 36, 8);
        gun01LightBitmap = loadScaledBitmap(R.drawable.gun_01_light, 1000, 113);
        gun02Foot2Bitmap = loadScaledBitmap(R.drawable.gun_02_foot2, 40, 40);
        gun02FootBitmap = loadScaledBitmap(R.drawable.gun_02_foot, 40, 40);
        gun03Foot2Bitmap = loadScaledBitmap(R.drawable.gun_03_foot2, 40, 40);
        gun03FootBitmap = loadScaledBitmap(R.drawable.gun_03_foot, 40, 40);
        pretectFootBitmap = loadScaledBitmap(R.drawable.pretect_foot, 40, 40);
        gun02Bitmap = loadScaledBitmap(R.drawable.gun_02, 35, 15);
        bulletBitmap = loadScaledBitmap(R.drawable.bullet, 16, 16);
        gun03Bitmap = loadScaledBitmap(R.drawable.gun_03, 35, 15);
        gun03LightBitmap = loadScaledBitmap(R.drawable.gun_03_light, 1200, 62);
        protectBitmap = loadScaledBitmap(R.drawable.protect, 210, 80);
        speedButtonBitmap = loadScaledBitmap(R.drawable.btn_speed, 56, 28);
        gunLightBitmap = loadScaledBitmap(R.drawable.gunlight, 54, 15);
        gunDisBitmap = loadScaledBitmap(R.drawable.gundis, 70, 15);
        enemyFlyBitmap = loadScaledBitmap(R.drawable.enemy_fly, 200, 86);
        flyDeadBitmap = loadScaledBitmap(R.drawable.fly_dead, 148, 86);
        gameScoreTipsBitmap = loadScaledBitmap(R.drawable.gamescore_tips, 180,
                70);
        powerBarBitmap = loadScaledBitmap(R.drawable.power_bar, 303, 36);

        // Sound is switched on unconditionally; this line does not read the sound preference that
        // SoundToggleListener stores.
        soundManager = new SoundManager(getBaseContext());
        soundManager.setSoundOn(true);
        Log.v("", "Applictation OnCreate");
    }

    /**
     * Frees what onCreate made. The order of the bitmaps does not matter, since each was produced
     * by its own loadScaledBitmap call.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        // The fields are static, so going through this is the same as naming the class, and the
        // null written here is what every other class sees next.
        if ((this.bgBitmap != null) && (!this.bgBitmap.isRecycled())) {
            this.bgBitmap.recycle();
            this.bgBitmap = null;
        }
        // The same guard is used for each bitmap: a null field skips the block, and a bitmap
        // already recycled elsewhere is skipped too, which leaves its field non-null.
        if ((this.powerBarBitmap != null) && (!this.powerBarBitmap.isRecycled())) {
            this.powerBarBitmap.recycle();
            this.powerBarBitmap = null;
        }
        // enemyDead02 and enemyDead01 are freed well before enemyDeadBitmap. They are separate
        // bitmaps, so each stays drawable until its own block runs.
        if ((this.enemyDead02Bitmap != null)
                && (!this.enemyDead02Bitmap.isRecycled())) {
            this.enemyDead02Bitmap.recycle();
            this.enemyDead02Bitmap = null;
        }
        if ((this.enemyDead01Bitmap != null)
                && (!this.enemyDead01Bitmap.isRecycled())) {
            this.enemyDead01Bitmap.recycle();
            this.enemyDead01Bitmap = null;
        }
        if ((this.gameScoreTipsBitmap != null)
                && (!this.gameScoreTipsBitmap.isRecycled())) {
            this.gameScoreTipsBitmap.recycle();
            this.gameScoreTipsBitmap = null;
        }
        if ((this.flyDeadBitmap != null) && (!this.flyDeadBitmap.isRecycled())) {
            this.flyDeadBitmap.recycle();
            this.flyDeadBitmap = null;
        }
        if ((this.enemyFlyBitmap != null) && (!this.enemyFlyBitmap.isRecycled())) {
            this.enemyFlyBitmap.recycle();
            this.enemyFlyBitmap = null;
        }
        if ((this.gunDisBitmap != null) && (!this.gunDisBitmap.isRecycled())) {
            this.gunDisBitmap.recycle();
            this.gunDisBitmap = null;
        }
        if ((this.gunLightBitmap != null) && (!this.gunLightBitmap.isRecycled())) {
            this.gunLightBitmap.recycle();
            this.gunLightBitmap = null;
        }
        if ((this.speedButtonBitmap != null)
                && (!this.speedButtonBitmap.isRecycled())) {
            this.speedButtonBitmap.recycle();
            this.speedButtonBitmap = null;
        }
        if ((this.protectBitmap != null) && (!this.protectBitmap.isRecycled())) {
            this.protectBitmap.recycle();
            this.protectBitmap = null;
        }
        if ((this.gun03LightBitmap != null)
                && (!this.gun03LightBitmap.isRecycled())) {
            this.gun03LightBitmap.recycle();
            this.gun03LightBitmap = null;
        }
        if ((this.gun03Bitmap != null) && (!this.gun03Bitmap.isRecycled())) {
            this.gun03Bitmap.recycle();
            this.gun03Bitmap = null;
        }
        if ((this.bulletBitmap != null) && (!this.bulletBitmap.isRecycled())) {
            this.bulletBitmap.recycle();
            this.bulletBitmap = null;
        }
        if ((this.gun02Bitmap != null) && (!this.gun02Bitmap.isRecycled())) {
            this.gun02Bitmap.recycle();
            this.gun02Bitmap = null;
        }
        if ((this.pretectFootBitmap != null)
                && (!this.pretectFootBitmap.isRecycled())) {
            this.pretectFootBitmap.recycle();
            this.pretectFootBitmap = null;
        }
        if ((this.gun03Foot2Bitmap != null)
                && (!this.gun03Foot2Bitmap.isRecycled())) {
            this.gun03Foot2Bitmap.recycle();
            this.gun03Foot2Bitmap = null;
        }
        if ((this.gun03FootBitmap != null)
                && (!this.gun03FootBitmap.isRecycled())) {
            this.gun03FootBitmap.recycle();
            this.gun03FootBitmap = null;
        }
        if ((this.gun02Foot2Bitmap != null)
                && (!this.gun02Foot2Bitmap.isRecycled())) {
            this.gun02Foot2Bitmap.recycle();
            this.gun02Foot2Bitmap = null;
        }
        if ((this.gun02FootBitmap != null)
                && (!this.gun02FootBitmap.isRecycled())) {
            this.gun02FootBitmap.recycle();
            this.gun02FootBitmap = null;
        }
        if ((this.gun01LightBitmap != null)
                && (!this.gun01LightBitmap.isRecycled())) {
            this.gun01LightBitmap.recycle();
            this.gun01LightBitmap = null;
        }
        // Private fields such as gun01Bitmap are freed like the public ones, so each bitmap loaded
        // in onCreate has a block here.
        if ((this.gun01Bitmap != null) && (!this.gun01Bitmap.isRecycled())) {
            this.gun01Bitmap.recycle();
            this.gun01Bitmap = null;
        }
        if ((this.roleFlyBitmap != null) && (!this.roleFlyBitmap.isRecycled())) {
            this.roleFlyBitmap.recycle();
            this.roleFlyBitmap = null;
        }
        // dartBitmap and dartShowBitmap come from different drawables at 856 by 90 and 25 by 25,
        // and they are freed independently.
        if ((this.dartBitmap != null) && (!this.dartBitmap.isRecycled())) {
            this.dartBitmap.recycle();
            this.dartBitmap = null;
        }
        if ((this.dartShowBitmap != null) && (!this.dartShowBitmap.isRecycled())) {
            this.dartShowBitmap.recycle();
            this.dartShowBitmap = null;
        }
        if ((this.roadblock1Bitmap != null)
                && (!this.roadblock1Bitmap.isRecycled())) {
            this.roadblock1Bitmap.recycle();
            this.roadblock1Bitmap = null;
        }
        if ((this.roadblockBitmap != null)
                && (!this.roadblockBitmap.isRecycled())) {
            this.roadblockBitmap.recycle();
            this.roadblockBitmap = null;
        }
        if ((this.runPanelBitmap != null)
                && (!this.runPanelBitmap.isRecycled())) {
            this.runPanelBitmap.recycle();
            this.runPanelBitmap = null;
        }
        if ((this.disBitmap != null) && (!this.disBitmap.isRecycled())) {
            this.disBitmap.recycle();
            this.disBitmap = null;
        }
        if ((this.pauseBgBitmap != null) && (!this.pauseBgBitmap.isRecycled())) {
            this.pauseBgBitmap.recycle();
            this.pauseBgBitmap = null;
        }
        if ((this.pauseResumeBitmap != null)
                && (!this.pauseResumeBitmap.isRecycled())) {
            this.pauseResumeBitmap.recycle();
            this.pauseResumeBitmap = null;
        }
        // The three road pieces were loaded at 25, 80 and 25 pixels wide, all 220 high, and each
        // is freed on its own.
        if ((this.roadLeftBitmap != null)
                && (!this.roadLeftBitmap.isRecycled())) {
            this.roadLeftBitmap.recycle();
            this.roadLeftBitmap = null;
        }
        if ((this.roadMidBitmap != null) && (!this.roadMidBitmap.isRecycled())) {
            this.roadMidBitmap.recycle();
            this.roadMidBitmap = null;
        }
        if ((this.roadRightBitmap != null)
                && (!this.roadRightBitmap.isRecycled())) {
            this.roadRightBitmap.recycle();
            this.roadRightBitmap = null;
        }
        if ((this.roleRunBitmap != null) && (!this.roleRunBitmap.isRecycled())) {
            this.roleRunBitmap.recycle();
            this.roleRunBitmap = null;
        }
        if ((this.enemyBitmap != null) && (!this.enemyBitmap.isRecycled())) {
            this.enemyBitmap.recycle();
            this.enemyBitmap = null;
        }
        // The pause, jump and fire button images are freed here; a Canvas that draws one of them
        // after this throws, because the bitmap is recycled.
        if ((this.pauseButtonBitmap != null)
                && (!this.pauseButtonBitmap.isRecycled())) {
            this.pauseButtonBitmap.recycle();
            this.pauseButtonBitmap = null;
        }
        if ((this.jumpButtonBitmap != null)
                && (!this.jumpButtonBitmap.isRecycled())) {
            this.jumpButtonBitmap.recycle();
            this.jumpButtonBitmap = null;
        }
        if ((this.fireButtonBitmap != null)
                && (!this.fireButtonBitmap.isRecycled())) {
            this.fireButtonBitmap.recycle();
            this.fireButtonBitmap = null;
        }
        if ((this.roadElementBitmap != null)
                && (!this.roadElementBitmap.isRecycled())) {
            this.roadElementBitmap.recycle();
            this.roadElementBitmap = null;
        }
        if ((this.roleJumpBitmap != null)
                && (!this.roleJumpBitmap.isRecycled())) {
            this.roleJumpBitmap.recycle();
            this.roleJumpBitmap = null;
        }
        if ((this.roleFireBitmap != null)
                && (!this.roleFireBitmap.isRecycled())) {
            this.roleFireBitmap.recycle();
            this.roleFireBitmap = null;
        }
        if ((this.enemyDeadBitmap != null)
                && (!this.enemyDeadBitmap.isRecycled())) {
            this.enemyDeadBitmap.recycle();
            this.enemyDeadBitmap = null;
        }
        if ((this.numBitmap != null) && (!this.numBitmap.isRecycled())) {
            this.numBitmap.recycle();
            this.numBitmap = null;
        }
        // Only this block logs its own release, and only when it actually recycles the bitmap.
        if ((this.roleHurtBitmap != null) && (!this.roleHurtBitmap.isRecycled())) {
            this.roleHurtBitmap.recycle();
            this.roleHurtBitmap = null;
            Log.v("", "Free mHurtImage image In Application");
        }
        // Logged unconditionally, even when every block was skipped.
        Log.v("", "Free image In Application");

        // The music stops before release(). soundManager itself is not nulled, so afterwards it
        // still refers to the released manager.
        this.soundManager.stopMusic();

        this.soundManager.release();

        // Undoes the registration made in onCreate before destroy() shuts Scoreloop down.
        ScoreloopManagerSingleton.get().setOnCanStartGamePlayObserver(null);
        ScoreloopManagerSingleton.destroy();

        // Set back to null, the same value that onCreate gives it.
        cachedValue = null;
        // With mode null, onCanStartGamePlay() returns true from here on.
        mode = null;
    }
}
