/*
 * Checks SoundManager in scene 8. A tap plays an effect, the music runs through a chain of
 * MediaPlayers, and the music pauses and resumes with the Activity. The chain gets a fresh player
 * when one ends, and everything plays silent when the saved sound flag is off. The SoundPool and
 * the players array are reached by reflection. A custom shadow records setNextMediaPlayer so the
 * chain links can be checked.
 */
package com.pelmefen.twelvelocks.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.pelmefen.twelvelocks.GameTestSupport;
import com.pelmefen.twelvelocks.R;
import com.pelmefen.twelvelocks.scene.BaseScene;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

/**
 * Registers ChainedMediaPlayer as the MediaPlayer shadow for every test in this class.
 */
@Config(shadows = SoundManagerTest.ChainedMediaPlayer.class)
public class SoundManagerTest extends GameTestSupport {

    /** Robolectric's player does not keep the player set by setNextMediaPlayer; this one does. */
    @Implements(MediaPlayer.class)
    public static class ChainedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Holds the player last passed to setNextMediaPlayer; it is null until that call.
         */
        MediaPlayer next;

        @Implementation
        protected void setNextMediaPlayer(MediaPlayer next) {
            this.next = next;
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so fields declared in a
        // superclass are not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static MediaPlayer next(MediaPlayer player) {
        return ((ChainedMediaPlayer) Shadow.extract(player)).next;
    }

    private SoundManager sound() {
        return ((BaseScene) scene()).soundPlayer;
    }

    @Before
    public void twoSecondTunes() {
        // Runs after the base class's @Before, so these two-second tracks replace the one-second
        // default.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void effectsPlayMusicLoopsThroughChainedPlayersPausesWithTheActivityAndMutes() throws Exception {
        startGame();
        enter(8);
        ShadowSoundPool pool = shadowOf((SoundPool) field(sound(), "soundPool"));
        MediaPlayer[] players = (MediaPlayer[]) field(field(sound(), "music"), "players");
        tap(770, 347); // the locked door rattles
        // With sound on, the door effect plays at full volume.
        assertEquals(1f, pool.getResourcePlaybacks(R.raw.snd_door_shake).get(0).leftVolume, 0f);

        MediaPlayer first = players[0];
        assertTrue(first.isPlaying());
        // The chain runs from players[0] to players[1] to players[2], and the music plays at a
        // volume of 0.6.
        assertSame(players[1], next(first));
        assertSame(players[2], next(players[1]));
        assertEquals(0.6f, shadowOf(first).getLeftVolume(), 0.001f);

        controller.pause();
        assertFalse(first.isPlaying());
        controller.resume();
        assertTrue(first.isPlaying());

        MediaPlayer third = players[2];
        // With the frames already run since the music started, 40 more frames (1320 ms) carry it
        // past the two-second length.
        frames(40); // the first player reaches its end
        // The last slot now holds a new player. It is still linked from players[1] and keeps the
        // 0.6 volume.
        assertNotSame("the finished chain is extended by a fresh player", third, players[2]);
        assertSame(players[2], next(players[1]));
        assertEquals(0.6f, shadowOf(players[2]).getLeftVolume(), 0.001f);

        SaveData save = ((BaseScene) scene()).storage;
        // The flag is saved and the game restarted, so the new SoundManager starts from the muted
        // setting.
        save.soundsEnabled = false;
        save.save();
        controller.pause().stop().destroy();
        startGame();
        enter(8);
        pool = shadowOf((SoundPool) field(sound(), "soundPool"));
        players = (MediaPlayer[]) field(field(sound(), "music"), "players");
        tap(770, 347);
        // When muted, both the effect and the music play at a volume of 0.
        assertEquals(0f, pool.getResourcePlaybacks(R.raw.snd_door_shake).get(0).leftVolume, 0f);
        assertEquals(0f, shadowOf(players[0]).getLeftVolume(), 0f);
    }
}
