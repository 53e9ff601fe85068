package com.fenrilor.game.panda;

import android.widget.CompoundButton;

/**
 * Saves each change of a toggle's checked state under the vibrate key in the SharedPreferences
 * that Prefs holds, and commits it before returning.
 */
final class VibrateToggleListener implements
        CompoundButton.OnCheckedChangeListener {

    private Prefs prefs;

    VibrateToggleListener(Prefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button,
            boolean isChecked) {
        // Each branch writes the value of isChecked, so the stored key always matches the toggle's
        // current state.
        if (isChecked)
            this.prefs.preferences.edit()
                    .putBoolean("com.fenrilor.game.gun.vibrate", true)
                    .commit();
        else
            this.prefs.preferences.edit()
                    .putBoolean("com.fenrilor.game.gun.vibrate", false)
                    .commit();
    }
}
