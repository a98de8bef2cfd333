/*
 * Owns the running game: the constructor builds the shared services (placement, ads, save data,
 * sound, text) once, and loadScene keeps at most one current scene, chosen by a numeric id. The
 * outer activity forwards draw, touch, back, update and lifecycle calls here, and each is passed
 * on to the scene when one exists. Ad results travel back from AdManager through onAdWatched to
 * the scene. onDestroy tears down ads first, then the sound ids, then the sound player.
 */
package com.pelmefen.twelvelocks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.MotionEvent;

import com.evrimex.ad.Dayz;
import com.pelmefen.twelvelocks.ads.AdManager;
import com.pelmefen.twelvelocks.engine.Placement;
import com.pelmefen.twelvelocks.engine.SaveData;
import com.pelmefen.twelvelocks.engine.SoundIds;
import com.pelmefen.twelvelocks.engine.SoundManager;
import com.pelmefen.twelvelocks.engine.TextManager;
import com.pelmefen.twelvelocks.scene.Scene;
import com.pelmefen.twelvelocks.about.AboutScreen;
import com.pelmefen.twelvelocks.scene.ending.EndingScreen;
import com.pelmefen.twelvelocks.scene.intro.IntroScreen;
import com.pelmefen.twelvelocks.scene.level.LevelScene;
import com.pelmefen.twelvelocks.scene.menu.MainMenuScreen;
import com.pelmefen.twelvelocks.part2.Part2Screen;
import com.pelmefen.twelvelocks.rate.RateScreen;
import com.pelmefen.twelvelocks.settings.SettingsScreen;

public class GameHost {

    /**
     * Null before the first loadScene and after any id outside 0–8; every forwarding method checks
     * for that.
     */
    private Scene scene;
    public TextManager textManager;
    public SaveData storage;
    public Placement placement;
    public SoundManager soundPlayer;
    public AdManager adManager;
    private SoundIds soundIds;

    private Activity activity;
    /**
     * Set even when the id matches no scene, so getSceneId can report an id with no scene behind
     * it.
     */
    private int sceneId;


    public GameHost(Activity activity) {
        this.activity = activity;
        this.scene = null;
        placement = new Placement();

        adManager = new AdManager(activity, this);
        storage = new SaveData(activity);

        // SaveData must exist before the SoundManager, since its soundsEnabled flag is passed to
        // the player's constructor.
        soundPlayer = new SoundManager(activity, storage.soundsEnabled);
        soundIds = new SoundIds(soundPlayer);
        textManager = new TextManager(activity, soundIds);


        // The id fields in soundIds stay 0 until this call fills them, so it runs before any scene
        // can play a sound.
        soundIds.loadAll();
    }

    public void loadScene(int sceneId) {
        Dayz.showAdInter();

        // The old scene's finish runs before the new scene's constructor; System.gc then asks the
        // VM for a collection.
        if (scene != null) {
            scene.finish();
            scene = null;

            System.gc();
        }

        this.sceneId = sceneId;

        // Ids 2 and 3 both open EndingScreen and differ only in its second argument; an id outside
        // 0–8 leaves scene null.
        switch (sceneId) {
            case 0:
                scene = new IntroScreen(this);
                break;
            case 1:
                scene = new MainMenuScreen(this);
                break;
            case 2:
                scene = new EndingScreen(this, 0);
                break;
            case 3:
                scene = new EndingScreen(this, 1);
                break;
            case 4:
                scene = new AboutScreen(this);
                break;
            case 5:
                scene = new SettingsScreen(this);
                break;
            case 6:
                scene = new RateScreen(this);
                break;
            case 7:
                scene = new Part2Screen(this);
                break;
            case 8:
                scene = new LevelScene(this);
                break;
        }
    }

    public void setPlacement(int x, int y, float scale) {
        placement.x = x;
        placement.y = y;
        placement.scale = scale;
    }

    public void draw(Canvas canvas) {
        // A finished scene is not drawn, even while it is still the current one.
        if (canvas != null && scene != null && !scene.isFinished()) {
            scene.draw(canvas);
        }
    }

    public void onTouch(MotionEvent event) {
        if (scene != null) {
            scene.onTouch(event);
        }
    }

    public void openUrl(String url) {
        try {
            Intent launchurl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(launchurl);
        } catch (Exception | Error error) {
            System.out.println("Error: " + error);
        }
    }

    public boolean onBack() {
        // With no scene, the back press counts as handled (true); otherwise the scene decides.
        return scene == null || scene.onBack();
    }

    public int getSceneId() {
        return sceneId;
    }

    public void rateApp(String packageName) {
        // Null means this app's own package.
        if (packageName == null) {
            packageName = activity.getPackageName();
        }

        // The market: scheme is tried first; if no activity handles it, the same id is opened as
        // an https store page.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public void onAdWatched() {
        if (scene != null) {
            scene.onAdWatched();
        }
    }

    public void update() {
        // Ads tick even with no scene, so their load countdowns keep running between scenes.
        adManager.tick();
        if (scene != null) {
            scene.update();
        }
    }

    public void pause() {
        soundPlayer.pauseMusic();
        adManager.pauseAll();
    }

    public void resume() {
        soundPlayer.resumeMusic();
        adManager.resumeAll();
    }

    public void onDestroy() {
        // Order matters: ads first, then the loaded sound ids (which also stops music), then the
        // player itself, since unloading goes through the player.
        adManager.destroyAll();
        soundIds.releaseAll();
        soundPlayer.release();
    }
}
