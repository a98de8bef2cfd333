package com.pelmefen.twelvelocks;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evrimex.ad.Dayz;
import com.pelmefen.twelvelocks.scene.Scene;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

/** Starts GameManager as the launcher leaves it and drives it like a user: frames, taps, the back key. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-xhdpi")
public abstract class GameTestSupport {
    /**
     * startGame sets both fields. A subclass may set them itself, as AppRun does.
     */
    protected ActivityController<GameManager> controller;
    protected GameManager activity;

    @Before
    public void registerMedia() {
        // Every media source reports a one-second track so players can prepare. A subclass's own
        // @Before runs later and can replace it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The ad layer is set up first, as the launcher does, then the game's Activity runs to resumed. */
    protected GameManager startGame() {
        controller = Robolectric.buildActivity(GameManager.class);
        activity = controller.get();
        // This needs the Activity from get() and has to come before setup(), which runs onCreate.
        Dayz.initUtil(activity);
        Dayz.initConfig(false);
        controller.setup();
        // One frame, so that the first scene exists before the test goes on.
        frames(1);
        return activity;
    }

    protected void frames(int count) {
        // A frame is 33 ms: 30 frames are about 1 s, and 400 frames are 13.2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33L * count));
    }

    /** Loads a scene and lets its opening circle settle. */
    protected Scene enter(int sceneId) {
        activity.host.loadScene(sceneId);
        frames(30);
        return scene();
    }

    /** The running GameHost, for tests outside this package. */
    protected GameHost game() {
        return activity.host;
    }

    protected int sceneId() {
        return activity.host.getSceneId();
    }

    protected Scene scene() {
        try {
            // GameHost keeps scene private. A renamed field fails the test as an AssertionError.
            Field field = GameHost.class.getDeclaredField("scene");
            field.setAccessible(true);
            return (Scene) field.get(activity.host);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected View view() {
        return activity.getWindow().getDecorView();
    }

    /** A press and release at a point given in game units, sent to the view in screen pixels. */
    protected void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    protected void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Game units become pixels: x 100 at scale 1.25 is sent as 125. The down time and the
        // event time are the same instant.
        MotionEvent event = MotionEvent.obtain(now, now, action, x * GameManager.scale, y * GameManager.scale, 0);
        view().dispatchTouchEvent(event);
        // The event comes from MotionEvent's pool, so it goes back after dispatch.
        event.recycle();
    }

    protected void back() {
        activity.onBackPressed();
        frames(1);
    }
}
