/*
 * Hosts the game in one Activity. A custom View passes size changes, drawing and touches to
 * GameHost. A Runnable posted on that view drives the loop: it calls host.update(), invalidates
 * the view so onDraw runs, and reposts itself every 33 ms, about 30 frames a second. onResume
 * starts the loop and onPause removes it, so no frames run while paused.
 */
package com.pelmefen.twelvelocks;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

public class GameManager extends Activity {
    // game units across the screen, -1 until the view is measured; the game is 640 units high
    public static int screenWidth = -1;
    // pixels per game unit
    public static float scale;

    GameHost host;
    private View view;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            host.update();
            view.invalidate();
            // Reposting itself keeps the loop going until onPause removes it.
            view.postDelayed(this, 33);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = new GameHost(this);
        view = new GameView(this);
        setContentView(view);
        host.loadScene(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        host.resume();
        view.post(frame);
    }

    @Override
    protected void onPause() {
        // The frame callback is removed before host.pause(), so no update runs on a paused host.
        view.removeCallbacks(frame);
        host.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        host.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The Activity closes only when host.onBack() returns true.
        if (host.onBack()) {
            finish();
        }
    }

    private class GameView extends View {
        GameView(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Scale comes from the height. For example, h = 1280 gives a scale of 2.0, and w = 720
            // then gives a screenWidth of 360 units.
            scale = h / 640f;
            screenWidth = (int) (w / scale);
            host.setPlacement(0, 0, scale);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            host.draw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            host.onTouch(event);
            // Returning true keeps the view receiving the later events of the same gesture.
            return true;
        }
    }
}
