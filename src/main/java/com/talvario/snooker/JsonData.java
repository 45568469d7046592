/*
 * Loads the challenge level data and the player's save file through libGDX Json, migrates or
 * resets old save data, and writes it back in save. initialize creates the Json instance and must
 * run before load or save; save does nothing until a load has finished.
 */
package com.talvario.snooker;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.talvario.snooker.gameplay.challenge.ChallengeWorldData;

public class JsonData {
	public static boolean isEditing = false;
	public static boolean isLoaded = false;

	public static Json json;
	public static SaveData saveData;
	public static ChallengeWorldData[] worlds;

	public static void initialize() {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			isEditing = false;
		}

		json = new Json();
		load();
	}

	/**
	 * Progress counts up by one only while below the needed total; reaching it exactly sets both
	 * just-achieved flags, e.g. needed 3 with progress 2 unlocks, while further calls at 3 change
	 * nothing.
	 */
	public static void completeAchievement(int achievement) {
		if (saveData.achievements[achievement] < Achievements.achievements[achievement].needed) {
			saveData.achievements[achievement]++;
			if (saveData.achievements[achievement] == Achievements.achievements[achievement].needed) {
				Achievements.achievements[achievement].justAchieved = true;
				Achievements.justAchieved = true;
				saveData.resolve();
			}
		}
	}

	public static void load() {
		//set up levels
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			worlds = json.fromJson(ChallengeWorldData[].class, Gdx.files.internal("levelData"));
		} else {
			if (isEditing)
				worlds = json.fromJson(ChallengeWorldData[].class,
						Gdx.files.absolute("C:\\Users\\Dev\\Google Drive\\Android\\TotalPool\\workspace\\Snooker-android\\assets\\levelData"));
			else
				worlds = json.fromJson(ChallengeWorldData[].class, Gdx.files.internal("levelData"));
		}
		
		//load saveData
		if(ScreenController.isAds){
			// With ads the demo folder's save is preferred and the full folder's used as fallback;
			// without ads the order is reversed, so a save from the other build can carry over.
			if (Gdx.files.external("Android/data/com.talvario.snookerdemo/files/saveData").exists()) {
			saveData = json.fromJson(SaveData.class, Gdx.files.external("Android/data/com.talvario.snookerdemo/files/saveData"));
		} else if (Gdx.files.external("Android/data/com.talvario.snooker/files/saveData").exists())
			saveData = json.fromJson(SaveData.class, Gdx.files.external("Android/data/com.talvario.snooker/files/saveData"));
		}else{
			if (Gdx.files.external("Android/data/com.talvario.snooker/files/saveData").exists()) {
				saveData = json.fromJson(SaveData.class, Gdx.files.external("Android/data/com.talvario.snooker/files/saveData"));
			} else if (Gdx.files.external("Android/data/com.talvario.snookerdemo/files/saveData").exists())
				saveData = json.fromJson(SaveData.class, Gdx.files.external("Android/data/com.talvario.snookerdemo/files/saveData"));
		}

		//if not found, create fresh saveData
		if (saveData == null) {
			// No save found gives a fresh revision 1 save with everything locked.
			saveData = new SaveData();
			saveData.revision=1;
			saveData.lockAll();
		}else{
			//handle version changes
			if(saveData.revision>1){
				// A save from a newer revision is discarded and replaced with a fresh locked one.
				saveData = new SaveData();
				saveData.revision=1;
				saveData.lockAll();
			}
			if(saveData.revision<1){
				saveData.revision=1;
				// Older saves are widened to 14 achievement counters, keeping existing counts and
				// zeroing the rest, and gain a three-entry difficulty unlock array if missing.
				if(saveData.achievements.length<14){
					int[] newArray = new int[14];
					for (int i=0;i<saveData.achievements.length;i++){
						newArray[i]=saveData.achievements[i];
					}
					for (int i=saveData.achievements.length;i<14;i++){
						newArray[i]=0;
					}
					saveData.achievements=newArray;
				}
				if(saveData.unlockDifficulty==null)
					saveData.unlockDifficulty=new boolean[3];
			}
		}
		
		isLoaded = true;
		saveData.resolve();
	}

	public static void save() {
		if (isLoaded) {
			// Level data is written back only when editing on a non-Android platform.
			if (Gdx.app.getType() != Application.ApplicationType.Android && isEditing) {
				json.toJson(worlds,
						Gdx.files.absolute("C:\\Users\\Dev\\Google Drive\\Android\\TotalPool\\workspace\\Snooker-android\\assets\\levelData"));
			}
			saveData.resolve();
			// Save data is skipped when external storage is unavailable; the folder follows the
			// ads flag as in load.
			if (Gdx.files.isExternalStorageAvailable()) {
				if(ScreenController.isAds)
					json.toJson(saveData, Gdx.files.external("Android/data/com.talvario.snookerdemo/files/saveData"));
				else
					json.toJson(saveData, Gdx.files.external("Android/data/com.talvario.snooker/files/saveData"));
			}
		}
	}
}
