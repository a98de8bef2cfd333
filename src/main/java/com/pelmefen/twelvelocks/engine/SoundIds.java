/*
 * Keeps the integer handles that SoundManager.loadSound returns for each sound resource, so other
 * code can play sounds by field name. loadAll fills every field. releaseAll stops music and then
 * unloads each handle, so loadAll must run first: the arrays are null before it, and the loops in
 * releaseAll read them. Playback and music calls pass straight through to the shared SoundManager.
 */
package com.pelmefen.twelvelocks.engine;

import com.pelmefen.twelvelocks.R;

public class SoundIds {
    private SoundManager soundPlayer;

    /**
     * Each int field holds a handle from loadSound and is 0 until loadAll runs.
     */
    public int catSound;
    public int winMusic;
    public int clickSound;
    public int bigDoorSound;
    /**
     * Ten handles after loadAll, filled from the resources in the order listed there.
     */
    public int[] noteSounds;
    /**
     * Five handles after loadAll, taken from the note resources that noteSounds does not use.
     */
    public int[] chordSounds;
    public int unlockSound;
    public int doorOpenSound;
    public int knifeSound;
    public int knifeOpenSound;
    public int mixerSound;
    public int tvNoiseSound;
    public int water1Sound;
    public int water2Sound;
    public int waterOnSound;
    public int doorShakeSound;
    public int itemJumpSound;
    public int itemDropSound;
    public int keyDropSound;
    public int keyPickSound;
    public int codeUnlockSound;
    public int codeClickSound;
    public int rotateSound;
    public int gasSound;
    public int errorSound;
    public int completeSound;
    /**
     * Two handles, at index 0 and 1, after loadAll.
     */
    public int[] swapSounds;

    /**
     * Only stores the player; no sound is loaded until loadAll.
     */
    public SoundIds(SoundManager soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    public void loadAll() {
        // Music is loaded through the same loadSound call as the effects, and its handle is later
        // passed to playMusic.
        winMusic = soundPlayer.loadSound(R.raw.music_win);

        clickSound = soundPlayer.loadSound(R.raw.snd_click);
        bigDoorSound = soundPlayer.loadSound(R.raw.snd_big_door);
        catSound = soundPlayer.loadSound(R.raw.snd_cat);
        codeClickSound = soundPlayer.loadSound(R.raw.snd_code_click);
        codeUnlockSound = soundPlayer.loadSound(R.raw.snd_code_unlock);
        doorOpenSound = soundPlayer.loadSound(R.raw.snd_door_open);
        doorShakeSound = soundPlayer.loadSound(R.raw.snd_door_shake);
        itemDropSound = soundPlayer.loadSound(R.raw.snd_item_drop_down);
        itemJumpSound = soundPlayer.loadSound(R.raw.snd_item_jump);
        keyDropSound = soundPlayer.loadSound(R.raw.snd_key_drop_down);
        keyPickSound = soundPlayer.loadSound(R.raw.snd_key_pick);
        knifeSound = soundPlayer.loadSound(R.raw.snd_knife);
        knifeOpenSound = soundPlayer.loadSound(R.raw.snd_knife_open);
        mixerSound = soundPlayer.loadSound(R.raw.snd_mixer);
        tvNoiseSound = soundPlayer.loadSound(R.raw.snd_tv_noise);
        unlockSound = soundPlayer.loadSound(R.raw.snd_unlock);
        water1Sound = soundPlayer.loadSound(R.raw.snd_water_1);
        water2Sound = soundPlayer.loadSound(R.raw.snd_water_2);
        waterOnSound = soundPlayer.loadSound(R.raw.snd_water_on);
        rotateSound = soundPlayer.loadSound(R.raw.snd_rotate);
        gasSound = soundPlayer.loadSound(R.raw.snd_gas);
        errorSound = soundPlayer.loadSound(R.raw.snd_error);
        completeSound = soundPlayer.loadSound(R.raw.snd_complete);
        swapSounds = new int[2];
        swapSounds[0] = soundPlayer.loadSound(R.raw.snd_swap_01);
        swapSounds[1] = soundPlayer.loadSound(R.raw.snd_swap_02);

        // These lines fix the index order: noteSounds[0] comes from snd_note1 and noteSounds[9]
        // from snd_note15.
        noteSounds = new int[10];
        noteSounds[0] = soundPlayer.loadSound(R.raw.snd_note1);
        noteSounds[1] = soundPlayer.loadSound(R.raw.snd_note3);
        noteSounds[2] = soundPlayer.loadSound(R.raw.snd_note4);
        noteSounds[3] = soundPlayer.loadSound(R.raw.snd_note6);
        noteSounds[4] = soundPlayer.loadSound(R.raw.snd_note7);
        noteSounds[5] = soundPlayer.loadSound(R.raw.snd_note9);
        noteSounds[6] = soundPlayer.loadSound(R.raw.snd_note10);
        noteSounds[7] = soundPlayer.loadSound(R.raw.snd_note12);
        noteSounds[8] = soundPlayer.loadSound(R.raw.snd_note13);
        noteSounds[9] = soundPlayer.loadSound(R.raw.snd_note15);

        // Takes the remaining note resources 2, 5, 8, 11 and 14, so the two arrays together cover
        // all fifteen.
        chordSounds = new int[5];
        chordSounds[0] = soundPlayer.loadSound(R.raw.snd_note2);
        chordSounds[1] = soundPlayer.loadSound(R.raw.snd_note5);
        chordSounds[2] = soundPlayer.loadSound(R.raw.snd_note8);
        chordSounds[3] = soundPlayer.loadSound(R.raw.snd_note11);
        chordSounds[4] = soundPlayer.loadSound(R.raw.snd_note14);
    }

    public void playSound(int sound_id) {
        soundPlayer.playSound(sound_id);
    }

    /**
     * Calls only stopMusic on the player.
     */
    public void stopAll() {
        soundPlayer.stopMusic();
    }

    public void playMusic(int soundId) {
        soundPlayer.playMusic(soundId);
    }

    public void releaseAll() {
        // Music is stopped before any handle is unloaded, winMusic included.
        soundPlayer.stopMusic();

        soundPlayer.unloadSound(winMusic);
        soundPlayer.unloadSound(clickSound);
        soundPlayer.unloadSound(bigDoorSound);
        soundPlayer.unloadSound(catSound);
        soundPlayer.unloadSound(codeClickSound);
        soundPlayer.unloadSound(codeUnlockSound);
        soundPlayer.unloadSound(doorOpenSound);
        soundPlayer.unloadSound(doorShakeSound);
        soundPlayer.unloadSound(itemDropSound);
        soundPlayer.unloadSound(itemJumpSound);
        soundPlayer.unloadSound(keyDropSound);
        soundPlayer.unloadSound(keyPickSound);
        soundPlayer.unloadSound(knifeSound);
        soundPlayer.unloadSound(knifeOpenSound);
        soundPlayer.unloadSound(mixerSound);
        soundPlayer.unloadSound(tvNoiseSound);
        soundPlayer.unloadSound(unlockSound);
        soundPlayer.unloadSound(water1Sound);
        soundPlayer.unloadSound(water2Sound);
        soundPlayer.unloadSound(waterOnSound);
        soundPlayer.unloadSound(rotateSound);
        soundPlayer.unloadSound(gasSound);
        soundPlayer.unloadSound(errorSound);
        soundPlayer.unloadSound(completeSound);

        // These loops throw if loadAll never ran, since the arrays would still be null.
        for (int snd: swapSounds) {
            soundPlayer.unloadSound(snd);
        }

        for (int snd: noteSounds) {
            soundPlayer.unloadSound(snd);
        }

        for (int snd: chordSounds) {
            soundPlayer.unloadSound(snd);
        }
    }
}
