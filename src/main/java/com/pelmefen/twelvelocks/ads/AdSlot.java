/*
 * The lifecycle of one ad slot: load, query its state, show, pause, resume and destroy.
 */
package com.pelmefen.twelvelocks.ads;

public interface AdSlot {
    void load();

    void pause();

    void resume();

    boolean isLoaded();

    boolean failed();

    void show();

    void destroy();
}
