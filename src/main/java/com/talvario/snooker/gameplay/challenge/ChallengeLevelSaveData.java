/*
 * Holds one challenge level's progress flags and star count, all starting false or zero.
 */
package com.talvario.snooker.gameplay.challenge;

public class ChallengeLevelSaveData {
	public boolean isUnlocked = false;
	public boolean isCompleted = false;
	public boolean isAward = false;
	public int starsCollected = 0;
}
