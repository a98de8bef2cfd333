/*
 * Robolectric tests of LaunchActivity's launch flow and of PermissionEr's must, better and
 * optional permissions. Robolectric records a permission request as a started Activity, so asked()
 * reads the requested names back from the next started intent. The main looper is advanced by hand
 * to get past the age tip. Preferences are not cleared within a test, so a later launch in the
 * same test sees the agreement and counts left by an earlier one.
 */
package com.evrimex.base.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.evrimex.base.inter.IPermissionResult;
import com.pelmefen.twelvelocks.GameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    private LaunchActivity launch() {
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    /** The permissions the Activity asked for since the last call, or null when it asked none. */
    private static String[] asked(ShadowActivity activity) {
        Intent request = activity.getNextStartedActivity();
        // Taking the next started intent also consumes it, so each call reports only the requests
        // made since the previous call.
        return request == null ? null : request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    }

    private static void ageTipPasses() {
        // Three seconds is enough for the age tip to pass: the first test sees it still showing at
        // 2 s and the game started at 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void assertGameStarted(LaunchActivity launcher) {
        Intent game = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GameManager.class.getName(), game.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void agreeAndGrantStartTheGameAndALaterStartSkipsTheDialog() {
        LaunchActivity launcher = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Agreeing leads straight to the request for the phone-state permission, made with request
        // code 12.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        String[] perms = asked(shadowOf(launcher));
        assertArrayEquals(new String[]{PHONE}, perms);
        assertEquals(12, shadowOf(launcher).getLastRequestedPermission().requestCode);

        // LaunchActivity ignores grantResults and asks PermissionUtil.checkMustOk(), so the grant
        // is made in the shadow application first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        launcher.onRequestPermissionsResult(12, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // At 2 s the age tip is still showing and the launcher has not finished.
        assertFalse("age tip still shown", launcher.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertGameStarted(launcher);

        // agreed before: no dialog, nothing asked again, straight to the age tip and the game
        int dialogs = ShadowDialog.getShownDialogs().size();
        LaunchActivity again = launch();
        // Agreement is stored, so the second launch shows no dialog, and the optional permission
        // is not asked again.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(asked(shadowOf(again)));
        ageTipPasses();
        assertGameStarted(again);
    }

    @Test
    public void cancelWarnsTwiceThenRefusesWithoutAgreeing() {
        LaunchActivity launcher = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first two cancels each show a toast and leave the dialog open with the launcher
        // running.
        for (int i = 1; i <= 2; i++) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertEquals(i, ShadowToast.shownToastCount());
            assertTrue(dialog.isShowing());
            assertFalse(launcher.isFinishing());
        }
        // The third cancel shows no further toast, finishes the launcher and asks for no
        // permission.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(launcher.isFinishing());
        assertNull(asked(shadowOf(launcher)));

        int dialogs = ShadowDialog.getShownDialogs().size();
        launch();
        // Refusing stores no agreement, so the next launch shows the policy dialog again.
        assertEquals("refused: the next start asks again", dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void permissionBranchesMustBetterOptional() {
        // The policy dialog is left unanswered. The launcher only hosts the permission requests
        // below.
        LaunchActivity launcher = launch(); // first game, dialog left open
        ShadowActivity shadow = shadowOf(launcher);
        int[] prepared = {0};
        IPermissionResult result = new IPermissionResult() {
            @Override
            public void prepared() {
                prepared[0]++;
            }

            @Override
            public void notReady() {
            }
        };

        // must: asked; refused -> warning and the app's settings page
        PermissionEr must = new PermissionEr(launcher);
        must.setMustPMS(new String[]{Manifest.permission.CAMERA});
        must.openPermission(result);
        String[] perms = asked(shadow);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, perms);
        // A denied must permission shows one toast and opens this app's details settings page, and
        // prepared() is not called.
        launcher.onRequestPermissionsResult(12, perms, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.pelmefen.twelvelocks", settings.getDataString());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, prepared[0]);

        // better: asked on as many starts as its count, then the flow goes straight on
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        for (int start = 1; start <= 3; start++) {
            String[] got = start(result, er -> er.setBetterPMS(location, 2));
            // With a count of 2, the better permission is asked on the first two starts and not on
            // the third.
            if (start <= 2) assertArrayEquals("start " + start, location, got);
            else assertNull(got);
        }
        // Only the third start, which asks nothing, reaches prepared() directly. The first two
        // wait for a permission result that is never delivered.
        assertEquals(1, prepared[0]);

        // optional: only on the first game
        String[] optional = {PHONE};
        // The optional permission is asked on the first start only. The second start asks nothing
        // and goes to prepared(), which brings the count to 2.
        assertArrayEquals(optional, start(result, er -> er.setOptionalPMS(optional)));
        assertNull(start(result, er -> er.setOptionalPMS(optional)));
        assertEquals(2, prepared[0]);
    }

    /** A start on a fresh Activity: the PermissionEr set up by set asks; returns what it asked. */
    private static String[] start(IPermissionResult result, Consumer<PermissionEr> set) {
        // A fresh Activity for each start means asked() sees only this start's request.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionEr er = new PermissionEr(host);
        set.accept(er);
        er.openPermission(result);
        return asked(shadowOf(host));
    }
}
