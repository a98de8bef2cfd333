package com.pelmefen.twelvelocks;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evrimex.base.internal.LaunchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * README's start command (mvn -B test -Dtest=AppRun): the app in its host, Robolectric. Starts the manifest's
 * launcher, accepts the privacy dialog and the permission request, lets the age tip pass, starts the Activity
 * the launcher asked for, runs a few seconds of frames, writes the game view to target/screen.png and prints
 * the scene it reached.
 */
public class AppRun extends GameTestSupport {

    @Test
    public void run() throws Exception {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(launcher);

        // The launcher's first dialog is the privacy one. The cast fails if any other kind of
        // dialog is showing.
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Accepting asks for permissions by starting an Activity that carries the permission
        // names. Robolectric records that Intent instead of showing anything.
        Intent request = shadow.getNextStartedActivity();
        String[] perms = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] grants = new int[perms.length];
        Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
        // The permissions are granted in the shadow application before the callback, so any check
        // the launcher makes there sees them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        launcher.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode, perms, grants);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the age tip
        // This Intent exists only after the idle above, when the launcher has started the game.
        Intent game = shadow.getNextStartedActivity();
        System.out.println("launcher started " + game.getComponent().getClassName()
                + (launcher.isFinishing() ? ", launcher finished" : ""));

        // Building from the launcher's own Intent carries its extras into the game, as a real
        // start would.
        controller = Robolectric.buildActivity(GameManager.class, game).setup();
        activity = controller.get();
        frames(400); // about thirteen seconds: the intro turns into the main menu

        View view = view();
        // setup() has laid out the decor view, so its size is not zero. Under native graphics,
        // draw() leaves real pixels in the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        System.out.println("scene " + activity.host.getSceneId());
    }
}
