/*
 * Owns the single in-memory SaveData and moves it between memory, save files and the platform's
 * byte storage. init creates a locked default save, and loadSave then merges any stored copies
 * into it through applySave. applySave upgrades old revisions, keeps the higher value of each
 * counter and ORs the tutorial flags together. The loaded flag gates persist, so nothing is
 * written until a load attempt has finished. Each call to incrementAchievement advances a counter
 * by key, announces completion and persists.
 */
package com.talvario.snooker;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;
import com.talvario.snooker.gameplay.challenge.ChallengeWorldData;

public class SaveManager {

	public static Json json;
	public static SaveData save;
	/**
	 * Set by applySave, or by loadSave when the current file is missing or unreadable. persist
	 * does nothing while this is false, so the empty default cannot overwrite a file before it has
	 * been read.
	 */
	public static boolean loaded = false;
	public static ChallengeWorldData[] challengeWorlds;              
	public static boolean exportLevels = false;               // enable level data exporting


	public static void init() {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			exportLevels = false;
		}

        json = new Json();
        save = new SaveData();
       	// The fresh save is marked as revision 2, so applySave's upgrade steps run only for loaded
       	// data with a lower revision.
       	save.revision = 2;

       	// default locks
       	save.lockAll();
       	// lockAll calls resolve, which reads Achievements.entries, so initAchievements must
       	// already have run.
       	loadSave();
	}


	/**
	 * A null argument skips the merge but still sets loaded and resolves the unlock flags.
	 */
	public static void applySave(SaveData savedSave) {
		if(savedSave != null) {

			// check save did originate from an older revision and upgrade if necessary

			if (savedSave.revision < 1) {
				savedSave.revision = 1;

				// Revision 0 saves may have shorter arrays. They are padded with zeros to 14 slots
				// so the remap below can read indices up to 13.
				if (savedSave.achievements.length < 14) {
					int[] newArray = new int[14];
					for (int i = 0; i < savedSave.achievements.length; i++) {
						newArray[i] = savedSave.achievements[i];
					}
					for (int i = savedSave.achievements.length; i < 14; i++) {
						newArray[i] = 0;
					}
					savedSave.achievements = newArray;
				}

				if (savedSave.unlockDifficulty == null) {
					savedSave.unlockDifficulty = new boolean[3];
				}
			}

			if (savedSave.revision < 2) {
				savedSave.revision = 2;

				// Keeps nine counters and remaps old indices 6, 8, 11 and 13 to slots 5 to 8; for
				// example, the old value at index 11 becomes slot 7. All other slots become 0.
				int[] newArray = new int[14];
				newArray[0] = savedSave.achievements[0];
				newArray[1] = savedSave.achievements[1];
				newArray[2] = savedSave.achievements[2];
				newArray[3] = savedSave.achievements[3];
				newArray[4] = savedSave.achievements[4];
				newArray[5] = savedSave.achievements[6];
				newArray[6] = savedSave.achievements[8];
				newArray[7] = savedSave.achievements[11];
				newArray[8] = savedSave.achievements[13];
				savedSave.achievements = newArray;
			}
					
			// stats are replaced directly
			save.stats = savedSave.stats;

			// game completion
			for (int i = 0; i < save.achievements.length && i < savedSave.achievements.length; i++) {
				// Taking the maximum means the merge order does not matter, so loading several
				// copies keeps the best progress from each; for example, current 0 and saved 1
				// gives 1.
				save.achievements[i] = Math.max(save.achievements[i], savedSave.achievements[i]);
			}

			for (int i = 0; i < save.tutorialCompleted.length && i < savedSave.tutorialCompleted.length; i++) {
				save.tutorialCompleted[i] = save.tutorialCompleted[i] || savedSave.tutorialCompleted[i];
			}
					
			// resolve any achievements to display as unlocked
			for (int i = 0; i < savedSave.achievements.length && i < Achievements.entries.length; i++) {
				// Reads the loaded counters, so on every load each entry already at its exact
				// target is reported to the platform again.
				if (savedSave.achievements[i] == Achievements.entries[i].target) {
					ScreenManager.inputHandler.showAchievement(Achievements.entries[i].serviceId);
				}
			}
					
			// load save file stats into stat tracker
			StatsTracker.loadStats(save);
					
		}

		loaded = true;

		// finally resolve save to highest unlock level
		save.resolve();
	}

	public static void incrementAchievement(String externalId) {
		// Scans every entry for a matching key. A counter already at its target is not changed, so
		// calls after completion only persist.
		for(int i = 0; i < save.achievements.length && i < Achievements.entries.length; i++) {
			if(Achievements.entries[i].key.equals(externalId)) {
				if(save.achievements[i] < Achievements.entries[i].target) {
					save.achievements[i]++;
					// Only the step that lands exactly on the target flags the entry, sets
					// newUnlock and notifies the platform, so each achievement is announced once.
					if(save.achievements[i] == Achievements.entries[i].target) {
						Achievements.entries[i].newlyUnlocked = true;
						Achievements.newUnlock = true;
						ScreenManager.inputHandler.showAchievement(Achievements.entries[i].serviceId);

						// finally resolve save to highest unlock level
						save.resolve();
					}
				}
			}
		}

		// Persists after every call, even when no key matched.
		persist();
	}

	public static void loadFromBytes(byte[] bytes) {
		if(bytes != null) {
			try {
				// Bytes are decoded as UTF-8, the same encoding persist uses for upload. A
				// decoding or parsing failure is caught here.
				String jsonString = new String(bytes, "UTF-8");
				if(jsonString != null) {
					applySave(json.fromJson(SaveData.class, jsonString));
				}
			} catch(Exception e) {
				
			}
		}
	}
	
	

	public static void loadSave() {
		try {
			// import saves from older package names
			if(Gdx.files.external("Android/data/eu.examplestudio.totalsnookerclassic/files/saveData").exists()) {
				applySave(json.fromJson(SaveData.class, Gdx.files.external("Android/data/eu.examplestudio.totalsnookerclassic/files/saveData")));
				
			} else if(Gdx.files.external("Android/data/eu.examplestudio.totalsnookerclassicfree/files/saveData").exists()) {
				applySave(json.fromJson(SaveData.class, Gdx.files.external("Android/data/eu.examplestudio.totalsnookerclassicfree/files/saveData")));
				
			} else if(Gdx.files.external("Android/data/com.examplestudio.snookerdemo/files/saveData").exists()) {
				applySave(json.fromJson(SaveData.class, Gdx.files.external("Android/data/com.examplestudio.snookerdemo/files/saveData")));
				
			} else if(Gdx.files.external("Android/data/com.examplestudio.snooker/files/saveData").exists()) {
				applySave(json.fromJson(SaveData.class, Gdx.files.external("Android/data/com.examplestudio.snooker/files/saveData")));
				
			}
		} catch(SerializationException ex) {
			// An unreadable imported file is logged and skipped, and loading goes on to the
			// current file.
			Gdx.app.log("ALEX", ex.getCause()+"");
			
		}
		
		
		try {
			if(getSaveFile().exists()) {
				// current save file
				applySave(json.fromJson(SaveData.class, getSaveFile()));
			} else {
				// With no current file there is nothing to merge, but saving is enabled from here
				// on.
				loaded = true;
			}
		} catch(SerializationException ex) {
			Gdx.app.log("ALEX", ex.getCause()+"");
			// An unreadable current file also enables saving, so the next persist replaces it with
			// the in-memory save.
			loaded = true;
			
		}
	}

	public static FileHandle getSaveFile() {
		// Desktop keeps the file under .prefs in external storage, while other platforms use
		// app-local storage.
		return Gdx.app.getType() == Application.ApplicationType.Desktop ? Gdx.files.external(".prefs/saveData") : Gdx.files.local("files/saveData");
	}

	public static void persist() {
		
		if(loaded) {
	       	// Stats are copied into the save before serializing, so both the file and the uploaded
	       	// copy include them.
	       	StatsTracker.saveStats(save);

	       	if (Gdx.app.getType() != Application.ApplicationType.Android && exportLevels) {           // no level exporting on android
				json.toJson(SaveManager.challengeWorlds, Gdx.files.absolute("C:\\Users\\Alex\\Development\\Example Studio\\trunk\\Projects\\totallibgdx\\desktop\\assets\\snooker\\levelData"));
			}
			// Recomputes the unlock flags before writing, so the stored flags match the counters.
			SaveManager.save.resolve();
			
			// File writes require external storage to be reported as available, even on platforms
			// whose save file is in local storage.
			if (Gdx.files.isExternalStorageAvailable()) {
				if (ScreenManager.practiceMode) {
					try {
						json.toJson(save, getSaveFile());
					} catch (Exception ex) {
						Gdx.app.log("ALEX", "exception 1 - " + ex);
					}
				} else {
					try {
						json.toJson(save, getSaveFile());
					} catch (Exception ex) {
						Gdx.app.log("ALEX", "exception 2 - " + ex);
					}
				}
			}
	
			// The upload is the same JSON text as the file, encoded as UTF-8 to match
			// loadFromBytes.
			if (ScreenManager.inputHandler.isSignedIn()) {
				try {
					byte[] bytes = json.toJson(save).getBytes("UTF-8");
					ScreenManager.inputHandler.saveBytes(bytes);
				} catch(Exception ex) {
					
				}
			}
		}
	
	}

}
