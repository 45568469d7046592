package com.talvario.snooker;

import static org.junit.Assert.*;

import com.badlogic.gdx.utils.Json;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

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
		// Robolectric's MediaPlayer needs media info for a source, or loading the theme throws.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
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
		AppHarness app = startLoaded();
		tap(app, ButtonManager.playButton); // welcome → main menu
		tapCell(app, menu().options[0], 1); // Tutorial, the main menu's default: a tap enters it
		assertTrue(menu() instanceof TutorialMenu);
		SelectorColumn lessons = menu().options[0];
		assertArrayEquals(new boolean[] { false, true, true, true }, lessons.disabled);
		assertArrayEquals(new boolean[4], lessons.ticked);

		tap(app, ButtonManager.playButton);
		play(app, 0.5f);
		assertEquals(ScreenManager.MainScreen.GAMESCREEN, ScreenManager.currentScreen);
		assertTrue(GameFlow.strategy instanceof OpeningSetup);

		drag(app, 400, 240, 460, 240);
		for (int i = 0; i < 40 && !GameFlow.pendingSetup; i++)
			play(app, 0.5f);
		assertTrue(SaveManager.save.tutorialCompleted[0]);
		assertTrue(new Json().fromJson(SaveData.class, SaveManager.getSaveFile()).tutorialCompleted[0]);
		assertEquals("Next", ButtonManager.nextFrameButton.label.text);

		tap(app, ButtonManager.nextFrameButton);
		assertTrue(GameFlow.strategy instanceof RackSetup);

		tap(app, ButtonManager.resumeButton); // back: the exit overlay
		play(app, 0.3f);
		tapButton(app, ExitButtonMenu.exitButton);
		play(app, 0.5f);
		assertEquals(ScreenManager.MainScreen.MENUSCREEN, ScreenManager.currentScreen);
		assertSame(lessons, menu().options[0]);
		assertEquals(1, lessons.selected);
		assertArrayEquals(new boolean[] { false, false, true, true }, lessons.disabled);
		assertArrayEquals(new boolean[] { true, false, false, false }, lessons.ticked);
	}

	/**
	 * Job 9: options button → Controls: invert drag off → Graphics: UI size Tiny re-lays the
	 * screen while the page is open → Audio: music 6 sets the theme's volume → Confirm → at the
	 * next start all three come back.
	 */
	@Test
	public void optionsApplyLiveAndComeBackAfterConfirm() {
		AppHarness app = startLoaded();
		play(app, 0.6f); // the theme starts after its 0.5 s fade
		tap(app, ButtonManager.optionsButton);
		play(app, 0.3f);
		assertEquals(ScreenManager.ScreenType.OPTIONSCREEN, ScreenManager.subScreen);

		choose(app, Options.controlsPage.firstRow[0], 0); // Invert drag: Off
		choose(app, Options.sections, 1);
		assertEquals(32, ScreenLayout.rightMarginPx); // Auto at 480 px high
		choose(app, Options.pages[1].firstRow[1], 1); // UI size: Tiny
		assertEquals(20, ScreenLayout.rightMarginPx);
		assertEquals(800 - 20, ButtonManager.optionsButton.x);
		choose(app, Options.sections, 2);
		choose(app, Options.pages[2].firstRow[2], 6); // Music volume
		assertEquals(6 / 11f, Assets.themeMusic.getVolume(), 1e-6);

		tap(app, ButtonManager.confirmButton);
		assertEquals(ScreenManager.ScreenType.NONE, ScreenManager.subScreen);

		app.finish();
		app = startLoaded();
		play(app, 0.6f);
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
		AppHarness app = startLoaded();
		tap(app, ButtonManager.statsButton);
		play(app, 0.3f);
		assertEquals(ScreenManager.ScreenType.STATSCREEN, ScreenManager.subScreen);
		assertEquals(0, StatsScreen.tabs.selected);
		assertEquals(StatsTracker.stats.size(), StatsScreen.pages[0].entryCount);
		assertSame(Achievements.entries, StatsScreen.pages[1].achievements);
		choose(app, StatsScreen.tabs, 1);
		choose(app, StatsScreen.tabs, 2);
		assertEquals("\nTotal Snooker", StatsScreen.pages[2].lines[0]);
		tap(app, ButtonManager.menuButton); // back closes the overlay
		play(app, 0.3f);
		assertEquals(ScreenManager.ScreenType.NONE, ScreenManager.subScreen);

		tap(app, ButtonManager.playButton); // welcome → main menu
		tap(app, ButtonManager.playButton); // Tutorial
		assertEquals("\nTutorial", openedRules(app));
		tap(app, ButtonManager.resumeButton); // back to the main menu
		play(app, 0.3f);
		choose(app, menu().options[0], 0);
		tap(app, ButtonManager.playButton); // Match
		assertTrue(menu() instanceof MatchMenu);
		assertEquals("\nSnooker Rules", openedRules(app));
	}

	/**
	 * Job 22: the theme plays in the menus at the music volume, stops in a game and comes back on
	 * the menu; it stops at music 0 and on pause. Effects (menu taps, the cue strike) play at the
	 * effects volume.
	 */
	@Test
	public void musicAndEffectsFollowTheVolumeOptions() {
		AppHarness app = startLoaded();
		play(app, 0.6f);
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
		play(app, 0.5f);
		assertEquals(ScreenManager.MainScreen.GAMESCREEN, ScreenManager.currentScreen);
		assertFalse(Assets.themeMusic.isPlaying());
		drag(app, 400, 240, 460, 240);
		assertSame(Assets.cueSlowSound, SoundEffects.sound);
		assertTrue(SoundEffects.volume > 0 && SoundEffects.volume <= 6 / 11f);

		tap(app, ButtonManager.resumeButton);
		play(app, 0.3f);
		tapButton(app, ExitButtonMenu.exitButton);
		play(app, 0.3f);
		assertEquals(ScreenManager.MainScreen.MENUSCREEN, ScreenManager.currentScreen);
		play(app, 0.6f);
		assertTrue(Assets.themeMusic.isPlaying());
		assertEquals(4 / 11f, Assets.themeMusic.getVolume(), 1e-6);

		app.pause();
		assertFalse(Assets.themeMusic.isPlaying());
		app.resume();
		app.frames(2);
		assertTrue(Assets.themeMusic.isPlaying());
	}

	// ---- helpers: the game's widgets use y from the bottom, touches y from the top ----

	/**
	 * AppHarness.startLoaded gives up after 1000 frames, which a busy machine can run before the
	 * asset loader's thread is done; this waits for the loader by time instead.
	 */
	private static AppHarness startLoaded() {
		AppHarness app = AppHarness.start();
		long end = System.nanoTime() + 120_000_000_000L;
		while (!Assets.assetManager.isFinished() && System.nanoTime() < end)
			app.run(0.05f);
		return app.frames(2);
	}

	/**
	 * Frames for the given seconds of game time, 60 a second. Robolectric's clock, which libGDX's
	 * frame delta and the game's own timers read, moves only when told, so each frame moves it.
	 */
	private static void play(AppHarness app, float seconds) {
		for (int i = 0; i < seconds * 60; i++) {
			ShadowSystemClock.advanceBy(Duration.ofNanos(16_666_667));
			app.frame();
		}
	}

	private static MenuScreen menu() {
		return com.talvario.snooker.menu.ScreenManager.current;
	}

	/** Opens the statistics overlay, goes to its Rules tab and closes it; the rules' first line. */
	private static String openedRules(AppHarness app) {
		tap(app, ButtonManager.statsButton);
		choose(app, StatsScreen.tabs, 2);
		String first = StatsScreen.pages[2].lines[0];
		tap(app, ButtonManager.resumeButton);
		play(app, 0.3f);
		return first;
	}

	/**
	 * Taps cells of a selector column until the given one is selected: each tap goes at most two
	 * cells along, so the tapped cell is in view.
	 */
	private static void choose(AppHarness app, SelectorColumn column, int cell) {
		for (int i = 0; i < 10 && column.selected != cell; i++) {
			int next = column.selected + Math.max(-2, Math.min(2, cell - column.selected));
			app.tap(column.x + (next - column.position) * column.z, app.height() - column.y);
			play(app, 0.5f);
		}
		assertEquals(cell, column.selected);
	}

	/** Taps cell i of a selector column where it is drawn now. */
	private static void tapCell(AppHarness app, SelectorColumn column, int i) {
		app.tap(column.x + (i - column.position) * column.z, app.height() - column.y);
	}

	/** Finger down, ten moves a frame apart, finger up. */
	private static void drag(AppHarness app, float x1, float y1, float x2, float y2) {
		app.touchDown(x1, y1);
		for (int i = 1; i <= 10; i++) {
			ShadowSystemClock.advanceBy(Duration.ofNanos(16_666_667));
			app.touchMove(x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		app.touchUp(x2, y2);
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
