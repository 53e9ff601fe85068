/*
 * Saves each change of a toggle's checked state under the sound key in the SharedPreferences that
 * Prefs holds, and commits it before returning.
 */
package com.fenrilor.game.panda;

import android.widget.CompoundButton;

final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener
{
  private Prefs prefs;

  SoundToggleListener(Prefs prefs)
  {
    this.prefs = prefs;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    // Both branches store isChecked itself, so the key always matches the toggle.
    if (isChecked)
      this.prefs.preferences.edit()
    	.putBoolean("com.fenrilor.game.gun.sound", true).commit();
    else
      this.prefs.preferences.edit()
      	.putBoolean("com.fenrilor.game.gun.sound", false).commit();
  }
}
