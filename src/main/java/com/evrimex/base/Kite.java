/*
 * Lazily created singleton whose startApp() hands control from the launcher Activity held by
 * Worker to GameManager.
 */
package com.evrimex.base;

import android.app.Activity;
import android.content.Intent;

import com.evrimex.base.util.Worker;
import com.pelmefen.twelvelocks.GameManager;

public final class Kite {

    private static Kite instance;

    public static Kite getIns() {
        if (instance == null) {
            instance = new Kite();
        }
        return instance;
    }

    /**
     * Starts the game and finishes the launcher.
     */
    public void startApp() {
        Activity launcher = Worker.myActivity();
        launcher.startActivity(new Intent(launcher, GameManager.class));
        // finish() after startActivity takes the launcher off the back stack, so pressing back in
        // the game does not return to it.
        launcher.finish();
    }
}
