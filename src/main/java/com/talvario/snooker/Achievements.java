/*
 * Builds the static table of achievement definitions that the save code reads by position, so each
 * entry's index must stay aligned with the matching counter slot in the save data.
 * initAchievements must run before anything reads entries, including SaveData.resolve and the
 * progress code in SaveManager. newUnlock is a shared flag that SaveManager sets when a counter
 * first reaches its target.
 */
package com.talvario.snooker;

import com.talvario.achievements.Achievement;

public class Achievements {

	public static Achievement[] entries;
	public static boolean newUnlock;
	
	public static void initAchievements() {
		// Eleven slots. SaveData.resolve reads several of them by fixed index, so inserting or
		// reordering entries changes which unlock each achievement grants.
		entries = new Achievement[11];
		
		// second argument is the achievement's id at the games service
		entries[0] = new Achievement("tutorial", "ACHIEVEMENT_ID_TUTORIAL", Strings.translate("Beat the Tutorial"), Strings.translate("Complete"), 4);
		// Entries 1 to 3 gate the three difficulty unlocks in SaveData.resolve, and entry 4 gates
		// the last table colour.
		entries[1] = new Achievement("easy_match", "ACHIEVEMENT_ID_EASY_MATCH", Strings.translate("Beat the Easy computer in a 3 frame match"), Strings.translate("Medium computer"), 1); 
		entries[2] = new Achievement("medium_match", "ACHIEVEMENT_ID_MEDIUM_MATCH", Strings.translate("Beat the Medium computer in a 3 frame match"), Strings.translate("Hard computer"), 1); 
		entries[3] = new Achievement("hard_match", "ACHIEVEMENT_ID_HARD_MATCH", Strings.translate("Beat the Hard computer in a 3 frame match"), Strings.translate("Expert computer"), 1); 
		entries[4] = new Achievement("expert_match", "ACHIEVEMENT_ID_EXPERT_MATCH", Strings.translate("Beat the Expert computer in a 3 frame match"), Strings.translate("Black baize"), 1); 
		// Entry 5 is not read by SaveData.resolve, while entries 6 to 10 each gate one table
		// colour there.
		entries[5] = new Achievement("25_break", "ACHIEVEMENT_ID_25_BREAK", Strings.translate("Score a break of 25"), Strings.translate("Complete"), 1);
		entries[6] = new Achievement("50_break", "ACHIEVEMENT_ID_50_BREAK", Strings.translate("Score a break of 50"), Strings.translate("Blue baize"), 1);
		entries[7] = new Achievement("75_break", "ACHIEVEMENT_ID_75_BREAK", Strings.translate("Score a break of 75"), Strings.translate("Yellow baize"), 1); 
		entries[8] = new Achievement("100_break", "ACHIEVEMENT_ID_100_BREAK", Strings.translate("Score a break of 100"), Strings.translate("Orange baize"), 1);
		entries[9] = new Achievement("125_break", "ACHIEVEMENT_ID_125_BREAK", Strings.translate("Score a break of 125"), Strings.translate("Red baize"), 1);
		entries[10] = new Achievement("147_break", "ACHIEVEMENT_ID_147_BREAK", Strings.translate("Score a break of 147"), Strings.translate("Purple baize"), 1); 
	}
	
}
