package com.talvario.snooker;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.utils.Json;
import com.google.android.gms.games.d_2;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.ai.SnookerRulesTest;

/**
 * Jobs 13 and 14: progress saved to the local file and to the cloud snapshot (through
 * MainActivity.saveBytes), merged back through restoreState and read at the next start; unlocks
 * and the high break reach the games service while signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveJobsTest {

	@Before
	public void fresh() {
		d_2.g.unlocked.clear();
		d_2.j.submitted.clear();
	}

	@Test
	public void progressIsSavedLocallyAndInTheCloudAndComesBack() {
		AppHarness app = AppHarness.startLoaded();
		assertFalse("a fresh install has no save", SaveManager.getSaveFile().exists());
		// signing in loads the cloud save, which is still empty
		app.connectPlayServices().frames(2);
		assertEquals(0, SaveManager.save.achievements[0]);

		// a finished tutorial lesson, as GameLoop.finishShot records it
		SaveManager.save.tutorialCompleted[0] = true;
		SaveManager.incrementAchievement("tutorial");
		assertTrue(SaveManager.getSaveFile().readString().contains("tutorialCompleted:[true,false"));

		// a device without the local progress gets it back from the cloud at the next sign-in
		SaveManager.save.lockAll();
		app.stop().restart().frames(2);
		assertEquals(1, SaveManager.save.achievements[0]);
		assertTrue(SaveManager.save.tutorialCompleted[0]);
		app.finish();

		// the next start reads the local file
		AppHarness.startLoaded();
		assertEquals(1, SaveManager.save.achievements[0]);
		assertTrue(SaveManager.save.tutorialCompleted[0]);
	}

	/** A save file that can't be read is written over by the next progress, not left for good. */
	@Test
	public void anUnreadableSaveIsReplacedByTheNextProgress() throws IOException {
		SaveManager.loaded = false; // as in a new process
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "files/saveData");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "{revision:2,achievements:[".getBytes(StandardCharsets.UTF_8));
		AppHarness.startLoaded();
		SaveManager.save.tutorialCompleted[0] = true;
		SaveManager.incrementAchievement("tutorial");
		assertEquals(1, new Json().fromJson(SaveData.class, SaveManager.getSaveFile()).achievements[0]);
	}

	@Test
	public void aCloudSaveMergesCountersByMaximumTutorialsByOrAndReplacesStats() {
		AppHarness app = AppHarness.startLoaded();
		SaveManager.save.achievements[5] = 1;
		SaveManager.save.tutorialCompleted[0] = true;
		StatsTracker.addStat("shots", 40, 0);
		SaveManager.persist();
		String cloud = "{revision:2,achievements:[0,0,0,0,0,0,1,0,0,0,0,0,0,0],"
			+ "tutorialCompleted:[false,true,false,false],stats:{shots_s:7}}";
		((ScreenManager) app.listener()).restoreState(cloud.getBytes(StandardCharsets.UTF_8));
		app.frame(); // the merge runs on the render thread
		assertEquals(1, SaveManager.save.achievements[5]);
		assertEquals(1, SaveManager.save.achievements[6]);
		assertTrue(SaveManager.save.tutorialCompleted[0] && SaveManager.save.tutorialCompleted[1]);
		assertTrue("the 50 break unlocks the blue baize", SaveManager.save.unlockTableColour[0]);
		assertEquals(7, SaveManager.save.stats.get("shots_s").intValue());
		for (StatEntry entry : StatsTracker.stats)
			assertEquals(entry.key, entry.key.equals("shots") ? 7 : 0, entry.successes);
	}

	@Test
	public void unlocksReachTheGamesServiceOnlyWhenSignedIn() {
		AppHarness app = AppHarness.startLoaded();
		SaveManager.incrementAchievement("easy_match");
		assertTrue("not signed in: nothing is sent", d_2.g.unlocked.isEmpty());
		app.connectPlayServices().frames(2);
		SaveManager.incrementAchievement("medium_match");
		assertEquals("[ACHIEVEMENT_ID_MEDIUM_MATCH]", d_2.g.unlocked.toString());
	}

	@Test
	public void aBreakByTheFirstPlayerGoesToTheLeaderboardWhenSignedIn() {
		AppHarness.startLoaded().connectPlayServices().frames(2);
		// a one-frame match of two players, player 1 to break; only the cue ball and a red in
		// front of the middle pocket are left, and the red is struck straight in
		SnookerRulesTest rules = new SnookerRulesTest();
		rules.startMatch(0);
		rules.onTable(SnookerRulesTest.CUE, SnookerRulesTest.RED);
		rules.place(SnookerRulesTest.RED, 0.0, -TableGeometry.halfWidth + 0.3);
		rules.place(SnookerRulesTest.CUE, 0.0, -TableGeometry.halfWidth + 0.45);
		rules.shoot(SnookerRulesTest.RED, 1.0, -1);
		assertEquals(1, GameLoop.activeTable.scores[0]);
		assertEquals("[LEADERBOARD_ID=1]", d_2.j.submitted.toString());
	}
}
