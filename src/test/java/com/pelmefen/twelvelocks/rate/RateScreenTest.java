/*
 * Checks that the rate button starts the market URI. Once the package manager checks activities
 * and only a browser answers the web URL, the same tap starts that web URL instead. The next
 * button then leads to the part-two scene after a 30-frame transition.
 */
package com.pelmefen.twelvelocks.rate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.pelmefen.twelvelocks.GameTestSupport;

import org.junit.Test;

/** The rate button covers 520..760 x 400..520 (game units); the next button (id 3) sits at (1220, 580). */
public class RateScreenTest extends GameTestSupport {

    /**
     * Must equal the web intent's data exactly, because the browser below resolves only this
     * intent.
     */
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.pelmefen.twelvelocks";

    @Test
    public void rateOpensTheStorePageOrTheWebPageWithoutAStoreAndNextGoesToPartTwo() {
        startGame();
        enter(6);
        tap(640, 460);
        assertEquals("market://details?id=com.pelmefen.twelvelocks", shadowOf(activity).getNextStartedActivity().getDataString());

        // no store app: only a browser answers
        shadowOf(activity.getApplication()).checkActivities(true);
        // A resolvable browser entry for a view intent on WEB, so that lookup finds a handler for
        // the web page and none for the market URI.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        tap(640, 460);
        assertEquals(WEB, shadowOf(activity).getNextStartedActivity().getDataString());

        // The next button leads to scene 7 once the transition frames have passed.
        tap(1220, 580);
        frames(30);
        assertEquals(7, sceneId());
    }
}
