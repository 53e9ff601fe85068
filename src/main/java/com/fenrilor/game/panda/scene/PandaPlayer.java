/*
 * Animates and moves the player sprite as a state machine keyed by integer state codes. Each
 * update() call increments frameStep and, once it reaches the limit for the current state,
 * advances the 1-based frame; draw() then cuts the matching cell from that state's sheet and
 * places it at left/top with the current width and height. setState() resets frameStep and sets
 * frame, size, top and sounds for the new state, and update() calls it itself when a timed
 * sequence ends. Some states change the shared static GameModel.scrollSpeed, and draw() compares
 * it with GameModel.baseSpeed to decide on trailing copies.
 */
package com.fenrilor.game.panda.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fenrilor.game.panda.SLDemoApplication;

public final class PandaPlayer extends GameObject
{
    private int left;
    private int top;

    private GameModel game;
    private int width;
    private int height;
    private Bitmap jumpImage;
    private int runFrames;
    private int gunFrames;
    private int fallFrames;
    private int fireFrames;
    private int spinFrames;
    private int flyFrames;
    private Bitmap fireImage;
    private Bitmap spinImage;
    private Bitmap runImage;
    /**
     * Current state code; for 0, the starting value, both draw() and update() return at once.
     */
    private int state;
    /**
     * Baseline for the running top, groundY - height + 70, which is 168 with the 72-px running
     * height.
     */
    private int groundY;
    /**
     * 1-based cell index; draw() uses frame - 1 to find the source x offset.
     */
    private int frame;
    /**
     * Ticks since the last frame advance; setState resets it on every real change of state.
     */
    private int frameStep;
    private int lives;
    private int distance;
    private int jumpStep;
    private Bitmap flyImage;
    private int shootStep = 0;
    private Bitmap fallImage;
    /**
     * Tick limits for the five jump phases, indexed by frame - 1; update() adds 3 or 4 to them
     * while holding is set.
     */
    private int[] jumpSteps;

    public PandaPlayer(Bitmap jumpImage, Bitmap runImage,
            Bitmap flyImage, Bitmap fireImage,
            Bitmap spinImage, GameModel game)
    {
        this.lives = 3;
        this.distance = 0;
        this.jumpStep = 0;
        this.frameStep = 0;
        this.groundY = 170;
        this.jumpImage = jumpImage;
        this.runImage = runImage;
        this.fallImage = null;
        this.fireImage = fireImage;
        this.spinImage = spinImage;
        this.flyImage = flyImage;
        this.left = 50;
        this.top = 90;

        this.width = 72;
        this.height = 72;
        this.runFrames = 8;
        this.gunFrames = 6;
        this.fallFrames = 3;
        this.fireFrames = 5;
        this.spinFrames = 6;
        this.flyFrames = 6;
        // State 0 keeps draw and update idle until setState is called.
        this.state = 0;
        this.frame = 1;
        this.jumpSteps = new int[5];
        this.jumpSteps[0] = 4;
        this.jumpSteps[1] = 5;
        this.jumpSteps[2] = 5;
        this.jumpSteps[3] = 5;
        this.jumpSteps[4] = 4;
        this.kills = 0;

        this.game = game;
        this.effect = null;
    }

    @Override
    public void draw(Canvas vCanvas)
    {
        if (state == 0)
        {
            return;
        }
        Rect vSrc = null;
        Rect vDst = null;
        Paint vPaint = null;
        // Cells sit side by side, so cell n starts at x = (n - 1) * cell width; run frame 3 starts
        // at x 144.
        int vFrame = frame - 1;

        if (state == 1)
        {
            vSrc = new Rect(vFrame * width, 0, vFrame * width + width,
                    height);
            vDst = new Rect(left, groundY - height+ 70,
                    getRight(), getBottom());
            if (GameModel.baseSpeed > GameModel.scrollSpeed)
            {
                // fading copies behind the sprite while moving faster than the scroll
                vPaint = new Paint();
                vPaint.setColor(0xff000000);
                // Copy offsets are 8(3 - i) + 8 px to the left: i = 0 sits 32 px back with alpha
                // 5, i = 4 sits at the true position with alpha 225, so the nearly opaque copy is
                // drawn last and on top.
                for (int i = 0; i < 5; i++)
                {
                    vPaint.setAlpha(alphaFor(i));
                    vDst = new Rect(left - 8 * (3 - i) - 8, groundY
                            - height + 70, getRight() - 8
                            * (3 - i) - 8, getBottom());
                    vCanvas.drawBitmap(runImage, vSrc, vDst, vPaint);
                }
            }
            else
            {
                vCanvas.drawBitmap(runImage, vSrc, vDst, null);
            }
        }
        else if (state == 2 || state == 9 || state == 10 || state == 12)
        {
            if (state == 2)
            {
                // Jump cells are 72 wide and 90 tall, matching the 72x90 box that setState(2)
                // sets.
                vSrc = new Rect(vFrame * 72, 0, vFrame * 72
                        + 72, 90);
                vDst = new Rect(left, top, getRight(), getBottom());
                if (GameModel.baseSpeed > GameModel.scrollSpeed)
                {
                    vPaint = new Paint();
                    vPaint.setColor(0xff000000);
                    for (int i = 0; i < 5; i++)
                    {
                        vPaint.setAlpha(alphaFor(i));
                        vDst = new Rect(left - 8 * (3 - i) - 8, top,
                                getRight() - 8 * (3 - i) - 8,
                                getBottom());
                        vCanvas.drawBitmap(jumpImage, vSrc, vDst,
                                vPaint);
                    }
                }
                else
                {
                    vCanvas.drawBitmap(jumpImage, vSrc, vDst, null);
                }
            }
            else
            {
                // States 9, 10 and 12 always draw five faded copies; the offset here is 8(3 - i)
                // without the extra 8, so copy i = 4 lands 8 px right of left.
                vPaint = new Paint();
                vPaint.setColor(0xff000000);

                if (state == 9 || state == 10)
                {
                    // States 9 and 10 show cells 0 and 1 for frames 1 and 2, then hold the third
                    // cell (x 174) for every later frame.
                    if (vFrame < 2)
                    {
                        vFrame = vFrame * 87;
                    }
                    else
                    {
                        vFrame = 2 * 87;
                    }
                }
                else if (state == 12)
                {
                    // State 12 starts at frame 5, so it shows the cell at x 348 until update
                    // returns to state 1 at frame 6.
                    vFrame = vFrame * 87;
                }
                else
                {
                    vFrame = 0;
                }

                vSrc = new Rect(vFrame, 0, vFrame + 87, 90);
                for (int i = 0; i < 5; i++)
                {
                    vPaint.setAlpha(alphaFor(i));
                    vDst = new Rect(left - 8 * (3 - i), top, getRight()
                            - 8 * (3 - i), getBottom());
                    vCanvas.drawBitmap(flyImage, vSrc, vDst, vPaint);
                }
            }
        }
        else if (state == 3)
        {
            // Frames 1 to 11 are drawn; update leaves this state once frame passes 11.
            if (vFrame < 11)
            {
                // The fall cell is a fixed 50x66 region; at vFrame 10 the sprite is 200 px below
                // top and 30 * scrollSpeed px to the right.
                vSrc = new Rect(0, 0, 50, 66);
                // Each frame shifts the sprite right by fallFrames × scrollSpeed and down by 20 px.
                vDst = new Rect(left + fallFrames * GameModel.scrollSpeed
                        * vFrame, top + vFrame * 20, getRight() + vFrame
                        * fallFrames * GameModel.scrollSpeed, vFrame
                        * 20 + getBottom());
                vCanvas.drawBitmap(fallImage, vSrc, vDst, null);
            }
        }
        else if (state == 5)
        {
            // Fire cells are width wide, 102 after setState(5), so frame 2 starts at x 102.
            vSrc = new Rect(vFrame * width, 0, vFrame * width
                    + width, height);
            vDst = new Rect(left, top, getRight(), getBottom());
            if (GameModel.baseSpeed > GameModel.scrollSpeed)
            {
                vPaint = new Paint();
                vPaint.setColor(0xff000000);

                for (int i = 0; i < 5; i++)
                {
                    vPaint.setAlpha(alphaFor(i));
                    vDst = new Rect(left - 8 * (3 - i), top, getRight() - 8
                            * (3 - i), getBottom());
                    vCanvas.drawBitmap(fireImage, vSrc, vDst, vPaint);
                }
            }
            else
            {
                vCanvas.drawBitmap(fireImage, vSrc, vDst, null);
            }
        }
        else if (state == 4 || state == 8 || state == 11)
        {
            // Spin cells are 214 px wide and repeat every four frames: frame 6 gives vFrame 5, 5 %
            // 4 = 1, source x 214.
            int vFrame0 = vFrame % 4 * 214;
            vSrc = new Rect(vFrame0, 0, vFrame0 + 214, 90);
            vDst = new Rect(left, top, getRight(), getBottom());

            vCanvas.drawBitmap(spinImage, vSrc, vDst, null);
        }
    }

    // alpha of the i-th trail copy
    private static int alphaFor(int index) {
        // Indices 0 to 3 give faint alphas from 5 to 30; index 4, and any other value, keeps 225.
        int alpha = 225;
        switch (index) {
            case 3:
                alpha = 30;
                break;
            case 2:
                alpha = 20;
                break;
            case 1:
                alpha = 10;
                break;
            case 0:
                alpha = 5;
                break;
        }
        return alpha;
    }

    private int kills;

    private int coins = 0;

    private SoundManager soundManager;

    private SpriteAnimation effect;

    private ScrollingBackground background;

    /**
     * Read on every jump tick, so changing it mid-jump lengthens or shortens the current phase.
     */
    private boolean holding = false;

    private int energy = 0;

    private int shieldTime = 0;

    private int groundUnit = 1;

    public int getKills()
    {

        return kills;
    }

    public int getCoins()
    {
        return coins;
    }

    public void addCoin()
    {
        coins++;
    }

    public void addKill()
    {
        kills++;
    }

    public void setCoins(int v)
    {
        this.coins = v;
    }

    public void setBackground(ScrollingBackground background)
    {
        this.background = background;
    }

    public void setSoundManager(SoundManager mgr)
    {
        this.soundManager = mgr;
    }

    /**
     * Fire is ignored in state 6, and setState accepts 5 only from state 1.
     */
    public void triggerFire() {
        if (state != 6)
        {
            setState(5);
        }
    }

    public int addLives(int v) {
        // v may be negative. Reaching zero, or going below zero and being clamped to it, switches
        // to state 6; for example lives 1 and addLives(-3) give -2, which is stored as 0.
        this.lives += v;
        if (this.lives == 0) {
            setState(6);
        }
        else if (this.lives < 0) {
            this.lives = 0;
            setState(6);
        }
        return this.lives;
    }

    public int getLives()
    {
        return lives;
    }

    public void setState(int v) {
        // Setting the current state again does nothing, so frame and frameStep are not restarted.
        if (state != v) {
            frameStep = 0;
            // The separate ifs for 12, 11, 9, 10, 8 and 4 prepare frame, size or timing; the
            // if/else-if chain below then assigns state, and any code outside that chain is
            // assigned by its final else.
            if (v == 12) {
                frame = 5;
                flyFrames = 3;
                SLDemoApplication.soundManager.playEffect(16);
            }
            if (v == 11) {
                spinFrames = 3;
                frame = 6;
            }
            if (v == 9) {
                state = v;
                width = 87;
                height = 90;
                frame = 1;
                top = 60;
                flyFrames = 6;
                frameStep = 0;
                SLDemoApplication.soundManager.playEffect(15);
            }
            if (v == 10) {
                state = v;
                frameStep = 0;
            }
            if (v == 8) {
                state = v;
                frameStep = 0;
            }
            if (v == 4) {
                state = v;
                width = 214;
                height = 90;
                frame = 1;
                top = 120;
                spinFrames = 6;
                frameStep = 0;
                SLDemoApplication.soundManager.playEffect(14);
            }
            // After this chain every code becomes the new state except 5, which is applied only
            // from state 1.
            if (v == 1) {
                state = v;
                width = 72;
                height = 72;
                frame = 1;
                // With groundY 170 and height 72 this gives 168.
                top = groundY - height + 70;
            }
            else if (v == 2) {
                state = v;
                width = 72;
                height = 90;
                frame = 1;
                frameStep = 0;
                SLDemoApplication.soundManager.playEffect(2);
                // The jump starts at top 81 (170 - 72 - 17) with a 90-px-tall box.
                top = groundY - 72 - 17;
            }
            else if (v == 3) {
                state = v;
                // State 3 plays through the soundManager field set by setSoundManager, not through
                // SLDemoApplication.soundManager.
                soundManager.playEffect(4);
                width = 50;
                height = 66;
                frame = 1;
                frameStep = 0;
            }
            else if (v == 5) {
                // only entered from the running state
                if (state == 1) {
                    state = v;
                    // Widened by 30 px to 102 so the wider fire cells fit.
                    width = 72 + 30;
                    height = 72;
                    frame = 1;
                    frameStep = 0;
                }
            }
            else if (v == 0) {
                state = v;
                width = 72;
                height = 72;
                frame = 1;
            }
            else if (v == 6) {
                state = v;
                // addLives and the last-life fall both end here. triggerFire never leaves this
                // state.
                game.startEnding();
            }
            else {
                state = v;
            }
        }
    }

    public void setHolding(boolean holding) {
        this.holding = holding;
    }

    public int getState() {
        return state;
    }

    public int getScore() {
        // Java integer division truncates toward zero, so distance 250 gives 12.
        return distance / 20;
    }

    @Override
    public void update() {
        if (state == 0) {
            return;
        }
        // frameStep counts ticks in every visible state, and distance moves by -scrollSpeed on
        // each tick.
        frameStep++;
        distance = distance - GameModel.scrollSpeed;

        if (state == 1) {
            // Recomputed every tick so top stays pinned to the ground baseline.
            this.top = this.groundY - this.height + 70;

            // Advances one of 8 cells every 8 ticks; on wrapping from 8 to 1, every 64 ticks,
            // sound 13 plays.
            if (this.frameStep >= runFrames) {
                this.frameStep = 0;
                this.frame = this.frame + 1;
                if (this.frame > 8) {
                    SLDemoApplication.soundManager.playEffect(13);
                    this.frame = 1;
                }
            }
        }
        else if (state == 2) {
            // holding stretches each phase of the jump
            if (frame == 1) {
                // frameStep is incremented before these checks, so a limit of 4 moves on ticks 1
                // to 3: 12 px up without holding, or 24 px over 6 ticks with holding.
                if (holding) {
                    if (frameStep < jumpSteps[frame - 1] + 3) {
                        this.top = this.top - 4;
                    }
                    else {
                        frameStep = 0;
                        this.frame = this.frame + 1;
                    }
                }
                else if (frameStep < jumpSteps[frame - 1]) {
                    this.top = this.top - 4;
                }
                else {
                    this.frameStep = 0;
                    this.frame = this.frame + 1;
                }
            }
            else if (frame == 2) {
                // Phase 2 rises 3 px per tick: 4 ticks (12 px) normally, 8 ticks (24 px) while
                // holding.
                if (holding) {
                    if (frameStep < jumpSteps[frame - 1] + 4) {
                        this.top = this.top - 3;
                    }
                    else {
                        frameStep = 0;
                        this.frame = this.frame + 1;
                    }
                }
                else if (frameStep < jumpSteps[frame - 1]) {
                    this.top = this.top - 3;
                }
                else {
                    frameStep = 0;
                    this.frame = this.frame + 1;
                }
            }
            else if (frame == 3) {
                // Phase 3 only waits jumpSteps[2] = 5 ticks without moving.
                if (this.frameStep >= jumpSteps[frame - 1]) {
                    this.frameStep = 0;
                    frame = frame + 1;
                }
            }
            else if (frame == 4) {
                // Phase 4 descends 6 px per tick: 24 px normally, 48 px while holding.
                if (holding) {
                    if (frameStep < jumpSteps[frame - 1] + 4) {
                        this.top = this.top + 6;
                    }
                    else {
                        frameStep = 0;
                        this.frame = this.frame + 1;
                    }
                }
                else if (frameStep < jumpSteps[frame - 1]) {
                    this.top = this.top + 6;
                }
                else {
                    frameStep = 0;
                    this.frame = this.frame + 1;
                }
            }
            else if (frame == 5) {
                // Phase 5 descends 8 px per tick (24 px normally, 56 px while holding) with top
                // clamped at 168, then lands through setState(1), which resets top to the running
                // baseline.
                if (holding) {
                    if (frameStep < jumpSteps[frame - 1] + 4) {
                        this.top = this.top + 8;

                        if (this.top > this.groundY - 72 + 70) {
                            this.top = this.groundY - 72 + 70;
                        }
                    }
                    else {
                        this.frameStep = 0;
                        SLDemoApplication.soundManager.playEffect(12);
                        SLDemoApplication.soundManager.vibrate();
                        setState(1);
                    }
                }
                else if (frameStep < jumpSteps[frame - 1]) {
                    this.top = this.top + 8;

                    if (this.top > this.groundY - 72 + 70) {
                        this.top = this.groundY - 72 + 70;
                    }
                }
                else {
                    this.frameStep = 0;
                    SLDemoApplication.soundManager.playEffect(12);
                    SLDemoApplication.soundManager.vibrate();
                    setState(1);
                }
            }
        }
        else if (state == 5) {
            // Fire shows frames 1 to 3 for 5 ticks each, then returns to state 1.
            if (frameStep >= fireFrames) {
                frameStep = 0;
                this.frame = this.frame + 1;
                if (this.frame > 3) {
                    setState(1);
                }
            }
        }
        else if (state == 3) {
            // Fall advances every 3 ticks; after frame 11 a life is taken directly, without
            // addLives, and the player goes to state 0, which halts update and draw, or to state 6
            // on the last life.
            if (frameStep >= fallFrames) {
                frameStep = 0;
                this.frame = this.frame + 1;
                if (this.frame > 11) {
                    if (lives > 1) {
                        lives--;
                        setState(0);
                    }
                    else {
                        setState(6);
                    }
                }
            }
        }
        else if (state == 4) {
            // Spin advances every 6 ticks and plays a sound on every fourth frame.
            if (this.frameStep >= spinFrames) {
                this.frameStep = 0;
                this.frame = this.frame + 1;
                if (frame % 4 == 0) {
                    SLDemoApplication.soundManager.playEffect(14);
                }

                // Speed drops by 2 at frames 4, 8 and 12 and is restored at 40, 44 and 48, so the
                // net change is zero only once the state reaches frame 48; after frame 48 it moves
                // on to state 8.
                if (frame == 4 || frame == 8 || frame == 12) {
                    GameModel.scrollSpeed = GameModel.scrollSpeed - 2;
                }

                if (frame == 48 || frame == 44 || frame == 40) {
                    GameModel.scrollSpeed = GameModel.scrollSpeed + 2;
                }

                if (frame > 48) {
                    setState(8);
                }
            }
        }
        else if (state == 8) {
            // State 8 keeps cycling spin frames and sounds; update never leaves it by itself.
            if (frameStep >= spinFrames) {
                frameStep = 0;
                frame = frame + 1;
                if (frame % 4 == 0) {
                    SLDemoApplication.soundManager.playEffect(14);
                }
            }
        }
        else if (state == 11) {
            // State 11 begins at frame 6 with spinFrames 3, so frames 6, 7 and 8 each last 3 ticks
            // before the return to state 1.
            if (frameStep >= spinFrames) {
                frameStep = 0;
                this.frame = this.frame + 1;
                if (this.frame > 8) {
                    SLDemoApplication.soundManager.playEffect(12);
                    SLDemoApplication.soundManager.vibrate();
                    setState(1);
                }
            }
        }
        else if (state == 9) {
            // Fly lowers scrollSpeed by 2 at frames 6, 12 and 18, plays sound 18 at frame 8,
            // restores the speed at 48, 54 and 60, and hands over to state 10 after frame 61.
            if (frameStep >= flyFrames) {
                frameStep = 0;
                this.frame = this.frame + 1;
                if (frame == 6 || frame == 12 || frame == 18) {
                    GameModel.scrollSpeed = GameModel.scrollSpeed - 2;
                }

                if (frame == 8) {
                    SLDemoApplication.soundManager.playEffect(18);
                }

                if (frame == 60 || frame == 54 || frame == 48) {
                    GameModel.scrollSpeed = GameModel.scrollSpeed + 2;
                }

                if (frame > 61) {
                    setState(10);
                }
            }
        }
        else if (state == 10) {
            // State 10 only counts frames while draw holds the third cell; update never leaves it
            // by itself.
            if (frameStep >= flyFrames) {
                frameStep = 0;
                this.frame = this.frame + 1;
            }
        }
        else {
            if (state == 12) {
                // State 12 begins at frame 5 with flyFrames 3, so it lasts 3 ticks before landing
                // in state 1.
                if (frameStep >= flyFrames) {
                    frameStep = 0;
                    this.frame = this.frame + 1;
                    if (frame > 5) {
                        SLDemoApplication.soundManager.playEffect(12);
                        SLDemoApplication.soundManager.vibrate();
                        setState(1);
                    }
                }
            }
        }
    }

    public int getLeft()
    {
        return left;
    }

    public int getRight()
    {
        // Right and bottom follow width and height, which setState changes per state, so these
        // edges move with the state.
        return left + width;
    }

    public int getTop()
    {
        return top;
    }

    public int getBottom()
    {
        return top + height;
    }

    public boolean isEffectActive() {
        return effect != null;
    }

    public void updateOverlay() {
        if (this.isEffectActive()) {
            // The effect advances while its frame counter is at most 150, then is dropped, which
            // makes isEffectActive false.
            if (effect.frame <= 150) {
                this.effect.update();
            } else {
                this.effect = null;
            }
        }
    }

}
