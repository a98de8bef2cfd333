/*
 * Contract the host drives: per-frame update and draw, input, back, ad reward and a finish flag.
 */
package com.pelmefen.twelvelocks.scene;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface Scene {
    void update();

    void draw(Canvas canvas);

    void onTouch(MotionEvent event);

    boolean onBack();

    void onAdWatched();

    boolean isFinished();

    void finish();
}
