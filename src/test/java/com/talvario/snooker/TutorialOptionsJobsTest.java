package com.talvario.snooker;

import static org.junit.Assert.*;

import com.badlogic.gdx.utils.Json;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talvario.snooker.hud.ButtonManager;
import com.talvario.snooker.hud.ExitButtonMenu;
import com.talvario.snooker.hud.Options;
import com.talvario.snooker.hud.StatsScreen;
import com.talvario.snooker.level.GameFlow;
import com.talvario.snooker.level.OpeningSetup;
import com.talvario.snooker.level.RackSetup;
import com.talvario.snooker.menu.MatchMenu;
import com.talvario.snooker.menu.MenuScreen;
import com.talvario.snooker.menu.TutorialMenu;
import com.talvario.ui.Button;
import com.talvario.ui.SelectorColumn;
import com.talvario.ui.TargetMarker;

/** Jobs 8 (tutorial), 9 (options), 10 (statistics, unlocks, rules) and 22 (music and effects). */
@RunWith(RobolectricTestRunner.class)
public class TutorialOptionsJobsTest {

	@Before
	public void freshProcess() {
		// Statics outlive a test. The tutorial menu selects the last lesson played
		// (TutorialMenu.hide), which a new process starts at lesson 1.
		GameFlow.state = 0;
	}

	/**
	 * Job 8: main menu → Tutorial → lesson 1, the only open one → one drag (press away from the
	 * cue ball, pull, let go) passes its three stages → when the ball stops the lesson is done and
	 * saved, and Next opens lesson 2 → back to the menu: lesson 1 ticked, lesson 2 open.
	 */
	@Test
	public void tutorialLessonIsTickedSavedAndOpensTheNext() {
		AppHarness app = AppHarness.startLoaded();
		tap(app, ButtonManager.playButton); // welcome → main menu
		tapCell(app, menu().options[0], 1); // Tutorial, the main menu's default: a tap enters it
		assertTrue(menu() instanceof TutorialMenu);
		SelectorColumn lessons = menu().options[0];
		assertArrayEquals(new boolean[] { false, true, true, true }, lessons.disabled);
		assertArrayEquals(new boolean[4], lessons.ticked);

		tap(app, ButtonManager.playButton);
		app.run(0.5f);
		assertEquals(ScreenManager.MainScreen.GAMESCREEN, ScreenManager.currentScreen);
		assertTrue(GameFlow.strategy instanceof OpeningSetup);

		app.drag(400, 240, 460, 240, 10);
		// The simulation steps by the JVM's own clock (GameLoop reads System.nanoTime), not by the
		// frames' clock, so the wait for the ball to stop is a wait in real time.
		for (long end = System.nanoTime() + 60_000_000_000L; !GameFlow.pendingSetup && System.nanoTime() < end;)
			app.run(0.5f);
		assertTrue(SaveManager.save.tutorialCompleted[0]);
		assertTrue(new Json().fromJson(SaveData.class, SaveManager.getSaveFile()).tutorialCompleted[0]);
		assertEquals("Next", ButtonManager.nextFrameButton.label.text);

		tap(app, ButtonManager.nextFrameButton);
		assertTrue(GameFlow.strategy instanceof RackSetup);

		tap(app, ButtonManager.resumeButton); // back: the exit overlay
		app.run(0.3f);
		tapButton(app, ExitButtonMenu.exitButton);
		app.run(0.5f);
		assertEquals(ScreenManager.MainScreen.MENUSCREEN, ScreenManager.currentScreen);
		assertSame(lessons, menu().options[0]);
		assertEquals(1, lessons.selected);
		assertArrayEquals(new boolean[] { false, false, true, true }, lessons.disabled);
		assertArrayEquals(new boolean[] { true, false, false, false }, lessons.ticked);
	}

	/**
	 * Job 9: options button → Controls: invert drag off → Graphics: UI size Tiny re-lays the
	 * screen while the page is open, 30 Hz spaces the frames 1/30 s apart → Audio: music 6 sets the
	 * theme's volume → Confirm → at the next start all three come back.
	 */
	@Test
	public void optionsApplyLiveAndComeBackAfterConfirm() {
		AppHarness app = AppHarness.startLoaded();
		app.run(0.6f); // the theme starts after its 0.5 s fade
		tap(app, ButtonManager.optionsButton);
		app.run(0.3f);
		assertEquals(ScreenManager.ScreenType.OPTIONSCREEN, ScreenManager.subScreen);

		choose(app, Options.controlsPage.firstRow[0], 0); // Invert drag: Off
		choose(app, Options.sections, 1);
		assertEquals(32, ScreenLayout.rightMarginPx); // Auto at 480 px high
		choose(app, Options.pages[1].firstRow[1], 1); // UI size: Tiny
		assertEquals(20, ScreenLayout.rightMarginPx);
		assertEquals(800 - 20, ButtonManager.optionsButton.x);
		choose(app, Options.pages[1].firstRow[2], 0); // Limit framerate: 30 Hz
		long start = System.nanoTime();
		app.frames(7);
		assertTrue(System.nanoTime() - start >= 6 * 1000000000L / 30);
		choose(app, Options.sections, 2);
		choose(app, Options.pages[2].firstRow[2], 6); // Music volume
		assertEquals(6 / 11f, Assets.themeMusic.getVolume(), 1e-6);

		tap(app, ButtonManager.confirmButton);
		assertEquals(ScreenManager.ScreenType.NONE, ScreenManager.subScreen);

		// The overlay is still fading out when the next activity of this process starts.
		app.finish();
		app = AppHarness.startLoaded();
		app.run(0.6f);
		assertEquals(0, Options.controlsPage.firstRow[0].selected);
		assertEquals(1, Options.pages[1].firstRow[1].selected);
		assertEquals(20, ScreenLayout.rightMarginPx);
		assertEquals(6, Options.pages[2].firstRow[2].selected);
		assertEquals(6 / 11f, Assets.themeMusic.getVolume(), 1e-6);
	}

	/**
	 * Job 10: stats button → Statistics (one row per StatsTracker line), Unlocks (the
	 * achievements), Rules; the rules follow the main menu's choice: general text on the welcome
	 * screen, tutorial help under Tutorial, snooker rules under Match.
	 */
	@Test
	public void statisticsUnlocksAndRulesPages() {
		AppHarness app = AppHarness.startLoaded();
		tap(app, ButtonManager.statsButton);
		app.run(0.3f);
		assertEquals(ScreenManager.ScreenType.STATSCREEN, ScreenManager.subScreen);
		assertEquals(0, StatsScreen.tabs.selected);
		assertEquals(StatsTracker.stats.size(), StatsScreen.pages[0].entryCount);
		assertSame(Achievements.entries, StatsScreen.pages[1].achievements);
		choose(app, StatsScreen.tabs, 1);
		choose(app, StatsScreen.tabs, 2);
		assertEquals("\nTotal Snooker", StatsScreen.pages[2].lines[0]);
		tap(app, ButtonManager.menuButton); // back closes the overlay
		app.run(0.3f);
		assertEquals(ScreenManager.ScreenType.NONE, ScreenManager.subScreen);

		tap(app, ButtonManager.playButton); // welcome → main menu
		tap(app, ButtonManager.playButton); // Tutorial
		assertEquals("\nTutorial", openedRules(app));
		tap(app, ButtonManager.resumeButton); // back to the main menu
		app.run(0.3f);
		choose(app, menu().options[0], 0);
		tap(app, ButtonManager.playButton); // Match
		assertTrue(menu() instanceof MatchMenu);
		assertEquals("\nSnooker Rules", openedRules(app));
	}

	/** Job 10: after a new unlock the overlay opens on Unlocks; closing it ends the notice. */
	@Test
	public void aNewUnlockOpensTheUnlocksTab() {
		AppHarness app = AppHarness.startLoaded();
		SaveManager.incrementAchievement("easy_match"); // as MatchManager does for a won match
		tap(app, ButtonManager.statsButton);
		app.run(0.3f);
		assertEquals(1, StatsScreen.tabs.selected);
		assertEquals(1f, StatsScreen.tabs.displayPos, 0f);
		tap(app, ButtonManager.resumeButton);
		app.run(0.3f);
		assertFalse(Achievements.newUnlock);
	}

	/**
	 * Job 22: the theme plays in the menus at the music volume, stops in a game and comes back on
	 * the menu; it stops at music 0 and on pause. Effects (menu taps, the cue strike) play at the
	 * effects volume.
	 */
	@Test
	public void musicAndEffectsFollowTheVolumeOptions() {
		AppHarness app = AppHarness.startLoaded();
		app.run(0.6f);
		assertTrue(Assets.themeMusic.isPlaying());
		assertTrue(Assets.themeMusic.isLooping());
		assertEquals(8 / 11f, Assets.themeMusic.getVolume(), 1e-6);

		tap(app, ButtonManager.optionsButton);
		choose(app, Options.sections, 2);
		choose(app, Options.pages[2].firstRow[0], 6); // effects
		choose(app, Options.pages[2].firstRow[2], 0); // music off
		assertFalse(Assets.themeMusic.isPlaying());
		choose(app, Options.pages[2].firstRow[2], 4);
		assertTrue(Assets.themeMusic.isPlaying());
		assertEquals(4 / 11f, Assets.themeMusic.getVolume(), 1e-6);
		tap(app, ButtonManager.confirmButton);
		assertSame(Assets.menuNavFwdSound, SoundEffects.sound);
		assertEquals(6 / 11f, SoundEffects.volume, 1e-6);

		tap(app, ButtonManager.playButton); // welcome → main menu
		tap(app, ButtonManager.playButton); // Tutorial
		tap(app, ButtonManager.playButton); // lesson 1
		app.run(0.5f);
		assertEquals(ScreenManager.MainScreen.GAMESCREEN, ScreenManager.currentScreen);
		assertFalse(Assets.themeMusic.isPlaying());
		app.drag(400, 240, 460, 240, 10);
		assertSame(Assets.cueSlowSound, SoundEffects.sound);
		assertTrue(SoundEffects.volume > 0 && SoundEffects.volume <= 6 / 11f);

		tap(app, ButtonManager.resumeButton);
		app.run(0.3f);
		tapButton(app, ExitButtonMenu.exitButton);
		app.run(0.3f);
		assertEquals(ScreenManager.MainScreen.MENUSCREEN, ScreenManager.currentScreen);
		app.run(0.6f);
		assertTrue(Assets.themeMusic.isPlaying());
		assertEquals(4 / 11f, Assets.themeMusic.getVolume(), 1e-6);

		app.pause();
		assertFalse(Assets.themeMusic.isPlaying());
		app.resume();
		app.frames(2);
		assertTrue(Assets.themeMusic.isPlaying());
	}

	// ---- helpers: the game's widgets use y from the bottom, touches y from the top ----

	private static MenuScreen menu() {
		return com.talvario.snooker.menu.ScreenManager.current;
	}

	/** Opens the statistics overlay, goes to its Rules tab and closes it; the rules' first line. */
	private static String openedRules(AppHarness app) {
		tap(app, ButtonManager.statsButton);
		choose(app, StatsScreen.tabs, 2);
		String first = StatsScreen.pages[2].lines[0];
		tap(app, ButtonManager.resumeButton);
		app.run(0.3f);
		return first;
	}

	/**
	 * Taps the neighbouring cell of a selector column, the one toward the given cell, until that
	 * cell is selected: a neighbour is always in view.
	 */
	private static void choose(AppHarness app, SelectorColumn column, int cell) {
		for (int i = 0; i < 12 && column.selected != cell; i++) {
			int next = column.selected + Integer.signum(cell - column.selected);
			app.tap(column.x + (next - column.position) * column.z, app.height() - column.y);
			app.run(0.5f);
		}
		assertEquals(cell, column.selected);
	}

	/** Taps cell i of a selector column where it is drawn now. */
	private static void tapCell(AppHarness app, SelectorColumn column, int i) {
		app.tap(column.x + (i - column.position) * column.z, app.height() - column.y);
	}

	/** Taps a bottom-bar button at its laid-out centre. */
	private static void tap(AppHarness app, TargetMarker button) {
		app.tap(button.x, app.height() - button.y);
	}

	/** Taps a menu button at its laid-out centre. */
	private static void tapButton(AppHarness app, Button button) {
		app.tap(button.centerX, app.height() - button.centerY);
	}
}
