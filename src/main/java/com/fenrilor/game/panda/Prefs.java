/*
 * Shows three check boxes bound to the default preferences under the same keys that MainActivity
 * reads in onResume. A change made here takes effect when the game screen resumes.
 */
package com.fenrilor.game.panda;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

/**
 * Music, sound effect and vibration switches. Each box shows its saved value, on when never
 * saved, and its listener saves a change at once.
 */
public class Prefs extends Activity {

    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prefs);
        // This is the default preferences file, which also holds AdConfig's handled flag.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        CheckBox sound = (CheckBox) findViewById(R.id.sound);
        // setChecked runs before the listener is set, so showing the saved value does not save it
        // back.
        sound.setChecked(preferences.getBoolean("com.fenrilor.game.gun.sound", true));
        sound.setOnCheckedChangeListener(new SoundToggleListener(this));
        CheckBox effect = (CheckBox) findViewById(R.id.effect);
        effect.setChecked(preferences.getBoolean("com.fenrilor.game.gun.effect", true));
        effect.setOnCheckedChangeListener(new EffectToggleListener(this));
        CheckBox vibrate = (CheckBox) findViewById(R.id.vibrate);
        vibrate.setChecked(preferences.getBoolean("com.fenrilor.game.gun.vibrate", true));
        vibrate.setOnCheckedChangeListener(new VibrateToggleListener(this));
    }
}
