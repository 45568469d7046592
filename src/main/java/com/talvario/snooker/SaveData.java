/*
 * Holds the progress record that SaveManager serializes to JSON: achievement counters, tutorial
 * completion flags, stats and derived unlock flags. The unlock flags are not independent state.
 * resolve recomputes them from the counters against the Achievements.entries targets, and lockAll
 * and unlockAll both end by calling it, so initAchievements must run before any of these methods.
 */
package com.talvario.snooker;

import java.io.Serializable;
import java.util.HashMap;

public class SaveData implements Serializable {

	public int revision;
	
	public boolean[] unlockDifficulty = new boolean[3];
	public boolean[] tutorialCompleted = new boolean[4];
	/**
	 * Fourteen slots, more than the eleven achievement entries, so loops that touch both arrays
	 * stop at the shorter length.
	 */
	public int[] achievements = new int[14];
	public boolean[] unlockTableSize = new boolean[6];
	public boolean[] unlockTableColour = new boolean[7];
	
	public HashMap<String, Integer> stats = new HashMap<String, Integer>();
	

	// lock certain things by default
	public void lockAll() {
		// Only the tutorial flags and the counters are reset here; stats and revision are left as
		// they are.
		for(int i = 0; i < tutorialCompleted.length; i++) {
			tutorialCompleted[i] = false;
		}
		for(int i = 0; i < achievements.length; i++) {
			achievements[i] = 0;
		}

		resolve();
	}
	
	public void resolve() {
		unlockTableSize[0] = true;
		unlockTableSize[1] = true;
		unlockTableSize[2] = true;
		unlockTableSize[3] = true;
		unlockTableSize[4] = true;
		unlockTableSize[5] = true;
		
		// Colour 1 is always available. Each other colour unlocks once its counter reaches that
		// entry's target; for example, colour 6 follows the match entry at index 4.
		unlockTableColour[0] = (achievements[6] >= Achievements.entries[6].target);
		unlockTableColour[1] = true;
		unlockTableColour[2] = (achievements[7] >= Achievements.entries[7].target);
		unlockTableColour[3] = (achievements[8] >= Achievements.entries[8].target);
		unlockTableColour[4] = (achievements[9] >= Achievements.entries[9].target);
		unlockTableColour[5] = (achievements[10] >= Achievements.entries[10].target);
		unlockTableColour[6] = (achievements[4] >= Achievements.entries[4].target);

		// Difficulty slot i follows match entry i+1, so beating one computer level opens the next.
		unlockDifficulty[0] = (achievements[1] >= Achievements.entries[1].target);
		unlockDifficulty[1] = (achievements[2] >= Achievements.entries[2].target);
		unlockDifficulty[2] = (achievements[3] >= Achievements.entries[3].target);
	}
	
	public void unlockAll() {
		for(int i = 0; i < achievements.length && i < Achievements.entries.length; i++) {
			achievements[i] = Achievements.entries[i].target;
		}

		resolve();
	}
	
}
