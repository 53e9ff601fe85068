/*
 * Wraps a SoundPool for short effects, a MediaPlayer for looping background music, and the device
 * Vibrator. The constructor loads each effect resource into the pool and stores its sample id
 * under a small integer code; playEffect looks that code up, so callers pass codes such as 2 or
 * 14, not resource ids. Music plays only after setSoundOn(true), while effects and vibration can
 * be switched off independently. release frees the pool, the code map and any music player.
 */
package com.fenrilor.game.panda.scene;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import com.fenrilor.game.panda.R;

import java.util.HashMap;

public final class SoundManager
{

    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;

    private Context context;

    private Vibrator vibrator;

    private int musicId;

    private MediaPlayer music;

    private boolean soundOn;

    private boolean vibrateOn;

    private boolean effectsOn;
    
    /**
     * Resource ids of the background tracks; startMusic and resumeMusic take a resource id such as
     * these.
     */
    public final static int[] bgTracks = { R.raw.bg1,
            R.raw.bg2 };

    {
        // Instance initializer, run before the constructor body: sound starts off, effects and
        // vibration start on.
        vibrator = null;
        soundOn = false;
        vibrateOn = true;
        effectsOn = true;
    }

    public SoundManager(Context context)
    {
        this.context = context;
        musicId = 0;
        // Allows up to 30 simultaneous streams.
        this.soundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 100);
        this.soundIds = new HashMap<Integer, Integer>();
        // Each key is the code later passed to playEffect and each value is the sample id
        // SoundPool.load returns; the keys cover 2 to 28 with no gaps.
        soundIds.put(2, soundPool
                .load(this.context, R.raw.jump, 1));
        soundIds.put(3, soundPool.load(this.context,
                R.raw.fight1, 1));
        soundIds
                .put(4, soundPool.load(this.context, R.raw.hit,
                        1));
        soundIds.put(5, soundPool.load(this.context,
                R.raw.press_btn, 1));
        soundIds.put(6,
                soundPool.load(this.context, R.raw.eat, 1));
        soundIds.put(7, soundPool.load(this.context,
                R.raw.hurt, 1));
        soundIds.put(8, soundPool.load(this.context,
                R.raw.manhurt, 1));
        soundIds.put(9, soundPool.load(this.context,
                R.raw.drop, 1));
        soundIds.put(10, soundPool.load(
                this.context, R.raw.nextlevel, 1));
        soundIds.put(11, soundPool.load(this.context,
                R.raw.enemydead, 1));
        soundIds.put(23, soundPool.load(
                this.context, R.raw.enemydead1, 1));
        soundIds.put(24, soundPool.load(
                this.context, R.raw.enemydead2, 1));
        soundIds.put(25, soundPool.load(
                this.context, R.raw.enemydead3, 1));
        soundIds.put(26, soundPool.load(
                this.context, R.raw.enemydead4, 1));
        soundIds.put(27, soundPool.load(
                this.context, R.raw.enemydead5, 1));
        soundIds.put(12,
                soundPool.load(this.context, R.raw.land, 1));
        soundIds.put(13,
                soundPool.load(this.context, R.raw.walk, 1));
        soundIds.put(17, soundPool.load(
                this.context, R.raw.enemydown, 1));
        soundIds.put(14,
                soundPool.load(this.context, R.raw.rotate, 1));
        soundIds.put(15, soundPool.load(this.context,
                R.raw.power_on, 1));
        soundIds.put(16, soundPool.load(this.context,
                R.raw.power_off, 1));
        soundIds.put(18,
                soundPool.load(this.context, R.raw.fly, 1));
        soundIds.put(19, soundPool.load(this.context,
                R.raw.laifu, 1));
        soundIds.put(20, soundPool.load(this.context,
                R.raw.jigun, 1));
        soundIds.put(21, soundPool.load(this.context,
                R.raw.laser, 1));
        soundIds.put(22, soundPool.load(
                this.context, R.raw.changegun, 1));
        soundIds.put(28, soundPool.load(this.context,
                R.raw.fire_dao, 1));
        // vibrator is still null from the initializer here, so the system service is always
        // fetched.
        if (vibrator == null)
        {
            vibrator = (Vibrator) this.context
                    .getSystemService(Context.VIBRATOR_SERVICE);
        }

    }

    private void playMusic(int soundId)
    {
        // stopMusic releases and clears any current player, so a new MediaPlayer is created for
        // soundId on every call.
        stopMusic();

        if (music == null)
        {
            music = MediaPlayer.create(this.context, soundId);
        }

        music.start();
        music.setLooping(true);

    }

    public void vibrate()
    {
        if (vibrateOn && vibrator != null)
        {
            // 25 ms pulse.
            vibrator.vibrate(25);
        }
    }

    public void playEffect(int code)
    {
        try
        {
            if (effectsOn)
            {
                // Plays once (loop 0) at full volume and normal rate; an unmapped code unboxes
                // null, a call after release meets a null pool, and both exceptions are only
                // logged.
                soundPool.play(soundIds.get(code), 1.0F,
                        1.0F, 1, 0, 1.0F);
            }
        }
        catch (Exception ex)
        {
            Log.d("PlaySounds", ex.toString());
        }
    }

    public void playHitEffect()
    {
        playEffect(4);
    }

    public void setSoundOn(boolean flag)
    {
        soundOn = flag;
    }

    public void release()
    {
        if (soundPool != null)
        {
            soundPool.release();
            soundPool = null;
        }
        if (soundIds != null)
        {
            soundIds.clear();
            soundIds = null;
        }
        stopMusic();
    }

    public void startMusic(int resId)
    {
        // Ignored while soundOn is false, its initial value.
        if (soundOn)
        {
            playMusic(resId);
        }
    }

    public void setEffectsOn(boolean v)
    {
        effectsOn = v;
    }

    public void pauseMusic()
    {
        if (music != null)
        {
            // Pausing keeps the player, so resumeMusic can continue from the same point.
            music.pause();
        }
    }
    
    public void resumeMusic(int resId)
    {
        if (!soundOn)
        {
            Log.v("SoundEffect", "resumeMusic(), mSoundOn = false");
            stopMusic();
        }
        else
        {
            Log.v("SoundEffect", "resumeMusic(), mSoundOn = true");
            // A paused player continues; otherwise resId starts from the beginning.
            if (this.music == null)
            {
                playMusic(resId);
            }
            else
            {
                music.start();
            }
        }
    }

    public void setVibrateOn(boolean v)
    {
        vibrateOn = v;
    }

    public void stopMusic()
    {
        if (music != null)
        {
            // stop() is called only while playing, then the player is released and the reference
            // dropped.
            if (music.isPlaying())
                music.stop();
            music.release();
            music = null;
        }
    }
    
}
