package com.talvario.snooker;

import static org.junit.Assert.*;

import com.badlogic.gdx.utils.Json;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.hud.ButtonManager;
import com.talvario.snooker.hud.ExitButtonMenu;
import com.talvario.snooker.hud.Options;
import com.talvario.snooker.hud.StatsScreen;
import com.talvario.snooker.level.GameFlow;
import com.talvario.snooker.level.OpeningSetup;
import com.talvario.snooker.level.RackSetup;
import com.talvario.snooker.menu.MenuScreen;
import com.talvario.snooker.menu.TutorialMenu;
import com.talvario.ui.Button;
import com.talvario.ui.SelectorColumn;
import com.talvario.ui.TargetMarker;

@RunWith(RobolectricTestRunner.class)
public class TutorialOptionsJobsTest {

	/**
	 * Job 8: main menu → Tutorial → lesson 1 (the only open one) → one drag (press away from the
	 * cue ball, pull, let go) passes its three stages → when the ball stops the lesson is done and
	 * saved, Next opens lesson 2 → back to the menu, where lesson 1 is ticked and lesson 2 open.
	 */
	@Test
	public void tutorialLessonIsTickedSavedAndOpensTheNext() {
		AppHarness app = startLoaded();
		tap(app, ButtonManager.playButton); // welcome → main menu
		tapCell(app, menu().options[0], 1); // Tutorial, the main menu's default, tapped again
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

	@Test
	public void explore() {
		AppHarness app = startLoaded();
		tap(app, ButtonManager.statsButton);
		play(app, 0.3f);
		st("open");
		tapCell(app, StatsScreen.tabs, 1);
		play(app, 0.5f);
		st("tab1");
		app.drag(400, 300, 400, 200, 5);
		play(app, 0.5f);
		st("drag");
		tapCell(app, StatsScreen.tabs, 2);
		play(app, 0.5f);
		st("tab2");
		tap(app, ButtonManager.menuButton);
		play(app, 0.3f);
		st("closed");
		tap(app, ButtonManager.playButton);
		tapCell(app, menu().options[0], 0);
		play(app, 0.5f);
		tap(app, ButtonManager.playButton);
		play(app, 0.3f);
		System.out.println("EXPLORE menu " + menu());
		tap(app, ButtonManager.statsButton);
		play(app, 0.3f);
		st("open in match menu");
	}

	private static void st(String what) {
		System.out.println("EXPLORE " + what + ": sub " + ScreenManager.subScreen + " timer " + ScreenManager.overlayTimer + " tab " + StatsScreen.tabs.selected + " p2 " + (StatsScreen.pages[2] == null ? null : StatsScreen.pages[2].lines[0].trim()) + " p0 entries " + StatsScreen.pages[0].entryCount + " p1 " + StatsScreen.pages[1].achievementCount + " scroll1 " + StatsScreen.pages[1].scrollOffset + "/" + StatsScreen.pages[1].maxScroll);
	}

	private static void a(String what) {
		System.out.println("EXPLORE " + what + ": " + ScreenManager.currentScreen + " playing " + Assets.themeMusic.isPlaying() + " vol " + Assets.themeMusic.getVolume() + " loop " + Assets.themeMusic.isLooping()
			+ " fade " + SoundEffects.fadeActive + " " + SoundEffects.fadeTimer + " main " + SoundEffects.volumeMain + " sound " + name(SoundEffects.sound) + " v " + SoundEffects.volume + " count " + SoundEffects.playCount);
	}

	private static String name(Object sound) {
		try {
			for (java.lang.reflect.Field f : Assets.class.getFields()) if (f.get(null) == sound && sound != null) return f.getName();
		} catch (Exception e) { }
		return String.valueOf(sound);
	}

	private static MenuScreen menu() {
		return com.talvario.snooker.menu.ScreenManager.current;
	}

	private static void p(String what) {
		System.out.println("EXPLORE " + what + ": " + ScreenManager.currentScreen + " sub " + ScreenManager.subScreen + " fade " + ScreenManager.transitionDoneTimer + " " + ScreenManager.fadingOut
				+ " menu " + com.talvario.snooker.menu.ScreenManager.current.getClass().getSimpleName() + " sel " + com.talvario.snooker.menu.ScreenManager.current.options[0].selected
				+ " play " + ButtonManager.playButton.enabled + " mode " + GameLoop.mode + " state " + GameFlow.state + " strat " + GameFlow.strategy);
	}

	/**
	 * AppHarness.startLoaded gives up after 1000 frames, which a busy machine can run before the
	 * asset loader's thread is done; this waits for the loader by time instead.
	 */
	private static AppHarness startLoaded() {
		// Robolectric's MediaPlayer needs media info for a source, or loading the theme throws.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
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

	/** Finger down, ten moves a frame apart, finger up. */
	private static void drag(AppHarness app, float x1, float y1, float x2, float y2) {
		app.touchDown(x1, y1);
		for (int i = 1; i <= 10; i++) {
			ShadowSystemClock.advanceBy(Duration.ofNanos(16_666_667));
			app.touchMove(x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		app.touchUp(x2, y2);
	}

	/** Taps a menu button at its laid-out centre. */
	private static void tapButton(AppHarness app, Button button) {
		app.tap(button.centerX, app.height() - button.centerY);
	}

	/** Taps a bottom-bar button at its laid-out centre (its y counts from the bottom). */
	private static void tap(AppHarness app, TargetMarker button) {
		app.tap(button.x, app.height() - button.y);
	}

	/** Taps cell i of a selector column where it is drawn now. */
	private static void tapCell(AppHarness app, SelectorColumn column, int i) {
		app.tap(column.x + (i - column.position) * column.z, app.height() - column.y);
	}
}
