/*
 * Cycles through an array of ad slots, loading one at a time after a countdown of ten tick calls.
 * A failed load moves on to the next slot while untried slots remain, and a closed ad restarts the
 * cycle. The chosen slot is loaded and shown on the activity's UI thread. Subclasses supply the
 * array by overriding createSlots, which runs inside this constructor.
 */
package com.pelmefen.twelvelocks.ads;

import android.app.Activity;

public class AdRotator {
    private int index;
    private int delay;
    /**
     * Counts how many further slots may still be tried after a failure before retryLater stops
     * advancing.
     */
    private int remaining;
    private AdSlot current;

    protected AdSlot[] slots;
    protected AdManager manager;
    public Activity activity;

    public AdRotator(AdManager manager) {
        this.manager = manager;
        this.activity = manager.activity;

        createSlots();

        // Random start in [0, length); advanceSlot then bumps it, and tick takes it modulo length,
        // so a single slot always resolves to index 0.
        index = (int) ((slots.length) * Math.random());

        advanceSlot(true);
    }

    private void advanceSlot(boolean reset) {
        if (reset) {
            remaining = slots.length;
        }

        remaining--;

        index++;
        // Defers the load by ten tick calls; tick picks the slot once this reaches zero.
        delay = 10;
    }

    protected void createSlots() {
        slots = new AdSlot[0];
    }

    public void log(String msg) {
        manager.logDebug(msg);
    }

    public void tick() {
        if (delay > 0) {
            delay--;

            if (delay == 0) {
                manager.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        current = slots[(index) % slots.length];
                        current.load();
                    }
                });
            }
        }
    }

    public void pause() {
        if (current != null) {
            current.pause();
        }
    }

    public void resume() {
        if (current != null) {
            current.resume();
        }
    }

    public void refreshIfFailed() {
        if (current == null || current.failed()) {
            advanceSlot(true);
        }
    }

    public boolean isLoaded() {
        return current != null && current.isLoaded();
    }

    public void showOnUiThread() {
        manager.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                current.show();
            }
        });
    }

    public void onSlotDone() {
        manager.onAdWatched();
    }

    public void rotate() {
        advanceSlot(true);
    }

    public void retryLater() {
        // With one slot, remaining is 0 after every reset, so a failure is not retried here;
        // refreshIfFailed restarts it instead.
        if (remaining > 0) {
            advanceSlot(false);
        }
    }

    public void destroy() {
        for (AdSlot slot : slots) {
            slot.destroy();
        }
    }
}
