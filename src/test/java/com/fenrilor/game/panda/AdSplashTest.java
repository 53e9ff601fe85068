/*
 * Checks the promo flow with Robolectric. The first launch of a process shows no splash, the next
 * shows it once the loader has filled gameInfo, and an answer keeps it from showing again. It also
 * checks that an installed promoted game turns the promo off, and that only a splash left for
 * another screen stays open.
 */
package com.fenrilor.game.panda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdSplashTest {

    private static String nextLink(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void nextGameScreenShowsThePromoUntilItIsAnswered() throws Exception {
        // start has just cleared gameInfo, so the first launch starts nothing. The loader then has
        // 3 seconds to fill it.
        assertNull(shadowOf(Device.launch().get()).getNextStartedActivity());
        assertTrue(Device.waitFor(() -> AdConfig.gameInfo != null, 3000));

        Activity game = Device.launch().get();
        AdSplash splash = (AdSplash) Device.open(shadowOf(game).getNextStartedActivity()).get();
        assertEquals("Sample Promoted Game", ((TextView) splash.findViewById(R.id.ad_info)).getText().toString());
        // More opens the publisher search but does not count as an answer, unlike the image click
        // below.
        Device.click(splash.findViewById(R.id.ad_more));
        assertEquals("market://search?q=pub:Example", nextLink(splash));
        assertTrue(AdConfig.isAdEnabled());
        Device.click(splash.findViewById(R.id.ad_image));
        assertEquals("market://search?q=pub:Example", nextLink(splash));
        assertFalse(AdConfig.isAdEnabled());
        Device.click(splash.findViewById(R.id.ad_download));
        assertEquals("market://details?id=com.example.promoted", nextLink(splash));
        Device.click(splash.findViewById(R.id.ad_skip));
        assertTrue(splash.isFinishing());

        // The handled flag is saved, so this launch opens no splash.
        assertNull(shadowOf(Device.launch().get()).getNextStartedActivity());
    }

    @Test
    public void noPromoWhenThePromotedGameIsInstalled() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.promoted";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        Device.launch();
        // Polls until the loader has found the promoted game installed and turned the promo off,
        // which leaves gameInfo null.
        assertTrue(Device.waitFor(() -> !AdConfig.isAdEnabled(), 3000));
        assertNull(AdConfig.gameInfo);
        assertNull(shadowOf(Device.launch().get()).getNextStartedActivity());
    }

    @Test
    public void splashClosesByItselfUnlessLeftForALink() {
        ActivityController<AdSplash> left = Robolectric.buildActivity(AdSplash.class).setup();
        AdSplash alone = Robolectric.buildActivity(AdSplash.class).setup().get();
        // Pausing and stopping runs onStop, which clears autoFinish. The other splash keeps the
        // flag and closes within 5 s by its 3 s timer.
        left.pause().stop();
        assertTrue(Device.waitFor(alone::isFinishing, 5000));
        assertFalse(left.get().isFinishing());
    }
}
