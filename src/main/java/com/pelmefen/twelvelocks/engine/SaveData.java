/*
 * Holds game progress in memory and mirrors it to the activity's private SharedPreferences: the
 * inventory list, 75 integer states, 10 integer arrays and two flags. The constructor loads every
 * value, and the setters mark stateChanged. Nothing is written until save is called, which reset
 * does itself. Each value has its own key, with its indexes built into the key name.
 */
package com.pelmefen.twelvelocks.engine;

import android.app.Activity;
import android.content.SharedPreferences;

public class SaveData {

	public static final String[] CODES = {
		"w1", "w5", "b3", "w8", "w5", "w2"
	};

	public int inventoryCount;
	/**
	 * Fixed capacity of 20; only the first inventoryCount entries are live.
	 */
	public int[] inventory;
	public boolean gameFinished;
	public boolean soundsEnabled;

	private SharedPreferences prefs;
	private boolean stateChanged;
	private int[] states;
	private int[][] arrays; 

	public SaveData(Activity activity) {
		prefs = activity.getPreferences(Activity.MODE_PRIVATE);
		inventory = new int[20];
		inventoryCount = prefs.getInt("inventoryCount", 0);
		for (int i = 0; i < inventoryCount; i++) {
			inventory[i] = prefs.getInt("inventory" + i, 0);
		}

		states = new int[75];
		for (int i = 0; i < 75; i++) {
			states[i] = prefs.getInt("state" + i, 0);
		}

		arrays = new int[10][];
		for (int i = 0; i < 10; i++) {
			// A missing length key gives an empty array, so every slot is non-null after loading.
			arrays[i] = new int[prefs.getInt("arrLength" + i, 0)];
			for (int j = 0; j < arrays[i].length; j++) {
				arrays[i][j] = prefs.getInt("arrState" + i + "_" + j, 0);
			}
		}

		stateChanged = prefs.getBoolean("stateChanged", false);
		soundsEnabled = prefs.getBoolean("soundsEnabled", true);
	}
	
	public int getState(int index) {
		return states[index];
	}
	
	public void setState(int index, int value) {
		stateChanged = true;
		states[index] = value;
	}
	
	public void setArray(int index, int[] value) {
		stateChanged = true;
		// Stores the caller's array itself, so later edits to it are saved too, without setting
		// stateChanged.
		arrays[index] = value;
	}

	public boolean isStateChanged() {
		return stateChanged;
	}

	public void reset() {
		inventoryCount = 0;
		stateChanged = false;
		inventory = new int[20];
		states = new int[75];
		
		arrays = new int[10][];
		for (int i = 0; i < 10; i++) {
			arrays[i] = new int[0];
		}
		// soundsEnabled keeps its value and is written by this save.
		save();
	}

	public int[] getArray(int index) {
		return arrays[index];
	}

	public void save() {
		SharedPreferences.Editor e = prefs.edit();
		e.putInt("inventoryCount", inventoryCount);
		// Keys past the current count stay in the preferences, but the constructor reads only up
		// to the stored count.
		for (int i = 0; i < inventoryCount; i++) {
			e.putInt("inventory" + i, inventory[i]);
		}
		
		for (int i = 0; i < 75; i++) {
			e.putInt("state" + i, states[i]);
		}
		
		for (int i = 0; i < 10; i++) {
			e.putInt("arrLength" + i, arrays[i].length);
			for (int j = 0; j < arrays[i].length; j++) {
				e.putInt("arrState" + i + "_" + j, arrays[i][j]);
			}
		}

		e.putBoolean("stateChanged", stateChanged);
		e.putBoolean("soundsEnabled", soundsEnabled);

		// commit writes synchronously before returning.
		e.commit();		
	}

	public void addInventory(int key) {
		for (int i = 0; i < inventoryCount; i++) {
			if (inventory[i] == key) {
				return;
			}
		}
		// The scan above ignores a key already held, so each key appears at most once.
		inventory[inventoryCount] = key;
		inventoryCount++;
	}

	public void removeInventory(int key) {
		int index = MathUtil.indexOf(inventory, key);
		if (index > -1 && index < inventoryCount) {
			// Example: entries [4, 7, 9] with count 3. Removing 7 finds index 1, copies 9 into
			// slot 1 and drops the count to 2. A match found at or beyond inventoryCount is
			// ignored.
			for (int i = index; i < inventoryCount; i++) {
				inventory[i] = inventory[i + 1];
			}
			inventoryCount--;
		}
	}

	public boolean hasInventory(int key) {
		for (int i = 0; i < inventoryCount; i++) {
			if (inventory[i] == key) {
				return true;
			}
		}		
		return false;
	}

}
