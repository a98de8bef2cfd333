/*
 * Base scene that takes shared services from the host and runs a black circle transition. The
 * radius starts at screen width and eases toward zero as the scene opens. After startLevel it
 * eases toward 0.7 of the screen width, then calls loadScene with the stored level. isCircleLarge
 * lets subclasses ignore input while the circle covers much of the screen.
 */
package com.pelmefen.twelvelocks.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.pelmefen.twelvelocks.GameHost;
import com.pelmefen.twelvelocks.GameManager;
import com.pelmefen.twelvelocks.ads.AdManager;
import com.pelmefen.twelvelocks.engine.SaveData;
import com.pelmefen.twelvelocks.engine.SoundIds;
import com.pelmefen.twelvelocks.engine.SoundManager;
import com.pelmefen.twelvelocks.engine.TextManager;
import com.pelmefen.twelvelocks.engine.TouchHandler;

public class BaseScene implements Scene {
    protected int phase;
    public GameHost game;
    public TouchHandler touch;
    public SoundManager soundPlayer;
    public TextManager engine;
    public AdManager adManager;
    public SaveData storage;
    public SoundIds sound;
    /**
     * Radius in unscaled units; it starts at screenWidth, so each scene opens from black.
     */
    private float circleRadius;
    private int nextLevel;
    protected boolean finished;

    public BaseScene(GameHost gameHost) {
        this.game = gameHost;
        this.soundPlayer = gameHost.soundPlayer;
        this.engine = gameHost.textManager;
        this.adManager = gameHost.adManager;
        this.storage = gameHost.storage;
        this.sound = this.engine.sound;
        this.touch = new TouchHandler(gameHost.placement);
        this.phase = 0;
        this.circleRadius = GameManager.screenWidth;
        this.sound.playSound(this.sound.swapSounds[0]);
    }

    private void beginClosing() {
        this.phase = 1;
        this.sound.playSound(this.sound.swapSounds[1]);
    }

    public boolean isCircleLarge() {
        if (this.phase == 1) {
            return true;
        }
        // Input is also blocked while the scene opens, until the radius drops below 0.3 of screen
        // width. With width 480 it goes 480, 384, 307, 246, 197, 157, 126, which is six updates.
        if (this.circleRadius > GameManager.screenWidth * 0.3d) {
            return true;
        }
        return false;
    }

    @Override
    public void update() {
        float targetRadius = 0.0f;
        if (this.phase == 1) {
            targetRadius = GameManager.screenWidth * 0.7f;
        }
        // ease the transition circle toward its target radius
        this.circleRadius = (float) (this.circleRadius + ((double) targetRadius - this.circleRadius) * 0.2f);
        // When closing from near zero toward 0.7 x 480 = 336, the radius passes 331 after about 19
        // updates, and then loadScene is called.
        if (this.phase == 1 && this.circleRadius > targetRadius - 5.0d) {
            this.game.loadScene(this.nextLevel);
        }
    }

    public void startLevel(int levelId) {
        this.nextLevel = levelId;
        beginClosing();
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.circleRadius > 0.0f) {
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            canvas.drawCircle(GameManager.screenWidth * 0.5f * GameManager.scale, 320.0f * GameManager.scale, this.circleRadius * GameManager.scale, paint);
        }
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
    }

    @Override
    public void onAdWatched() {
    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public void finish() {
        this.finished = true;
    }
}
