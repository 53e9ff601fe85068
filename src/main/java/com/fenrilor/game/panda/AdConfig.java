/*
 * Keeps the promo settings as static state for the whole process. start fills them from resources
 * and starts the loader, and the splash's listeners read the links through the getters.
 * markHandled saves a flag in the default preferences that turns isAdEnabled off for later
 * launches. The getters index arrays that start fills, so start must run before any of them.
 */
package com.fenrilor.game.panda;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.preference.PreferenceManager;

/**
 * The promo splash's settings, read from res/values/ad_config.xml, and the promoted game that
 * AdLoaderThread finds. gameInfo stays null until the loader has run and found a game that is
 * not installed yet. Once the promo was answered it is not shown again.
 */
final class AdConfig {
    private static final String HANDLED_KEY = "com.fenrilor.game.panda.ad_handled";

    static int showGameId = -1;
    static String gameInfo;

    private static Context context;
    private static SharedPreferences preferences;
    private static boolean adEnabled;
    private static String[] gameNames;
    private static String[] gamePackages;
    private static String moreUrl;

    /**
     * Reads the settings and starts AdLoaderThread, once for each application, that is once per
     * process.
     */
    static void start(Context caller) {
        Context application = caller.getApplicationContext();
        // The application context is one object per process, so later screens return here. A new
        // Application, as each Robolectric test has, reads everything again.
        if (context == application)
            return;
        context = application;
        Resources resources = application.getResources();
        gameNames = resources.getStringArray(R.array.ad_game_names);
        gamePackages = resources.getStringArray(R.array.ad_game_packages);
        showGameId = resources.getInteger(R.integer.ad_show_game_id);
        adEnabled = resources.getBoolean(R.bool.ad_enabled);
        moreUrl = resources.getString(R.string.ad_more_url);
        preferences = PreferenceManager.getDefaultSharedPreferences(application);
        // Reset before the loader starts, so the first screen of a process sees null and shows no
        // promo.
        gameInfo = null;
        new AdLoaderThread().start();
    }

    static boolean isAdEnabled() {
        return adEnabled && !preferences.getBoolean(HANDLED_KEY, false);
    }

    static void markHandled() {
        // commit saves synchronously, and its boolean result is ignored.
        preferences.edit().putBoolean(HANDLED_KEY, true).commit();
    }

    /**
     * True when the game's package is installed already.
     */
    static boolean isExcluded(int id) {
        try {
            context.getPackageManager().getPackageInfo(gamePackages[id], 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * There is nothing to promote, so the promo turns off.
     */
    static void disableAd() {
        adEnabled = false;
    }

    static String loadGameInfo(int id) {
        return gameNames[id];
    }

    static String getDownloadUrl() {
        return "market://details?id=" + gamePackages[showGameId];
    }

    static String getMoreUrl() {
        return moreUrl;
    }
}
