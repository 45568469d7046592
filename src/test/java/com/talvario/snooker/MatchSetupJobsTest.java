/*
 * Drives the match menu with touches through AppHarness and checks the game state those choices
 * produce. Each test starts a loaded app and reaches MatchMenu through openMatchMenu. The pick,
 * press and tap helpers turn widget coordinates into view pixels by subtracting y from
 * app.height(). The first test then finishes the app and starts a new one to read the stored
 * choices back. The second grants achievements and re-enters the menu, after which other cells are
 * locked. The third types a name on PlayerNameEntry's keys.
 */
package com.talvario.snooker;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.ai.MatchManager;
import com.talvario.snooker.hud.ButtonManager;
import com.talvario.snooker.hud.Hud;
import com.talvario.snooker.hud.PlayerNameEntry;
import com.talvario.snooker.menu.MatchMenu;
import com.talvario.ui.Button;
import com.talvario.ui.ColumnGroup;
import com.talvario.ui.SelectorColumn;
import com.talvario.ui.TargetMarker;

/** Jobs 4 (match set-up and start) and 5 (player names), from the start through touches. */
@RunWith(RobolectricTestRunner.class)
public class MatchSetupJobsTest {

	@Test
	public void chosenSettingsStartTheMatchAndComeBackAtTheNextStart() {
		AppHarness app = AppHarness.startLoaded();
		MatchMenu menu = openMatchMenu(app);
		SelectorColumn[] rows = menu.settings.firstRow;
		pick(app, rows[0], 0); // Human
		pick(app, rows[1], 2); // 5 frames
		pick(app, rows[2], 1); // 10 reds
		pick(app, menu.settings, rows[3], 2); // 9 feet
		pick(app, menu.settings, rows[5], 1); // 15 s
		pick(app, menu.settings, rows[6], 2); // player 2 breaks first
		pick(app, menu.settings, rows[7], 1); // winner breaks
		press(app, ButtonManager.playButton);
		app.run(0.5f);

		assertEquals(ScreenManager.MainScreen.GAMESCREEN, ScreenManager.currentScreen);
		assertEquals(GameLoop.GameMode.MATCH, GameLoop.mode);
		assertFalse(MatchManager.isAiPlayer[1]);
		// Choosing 5 frames gives a framesToWin of 3, which is a majority of 5.
		assertEquals(3, MatchManager.framesToWin);
		// Choosing 10 reds leaves 10 of balls 1 to 15 unpocketed, so 5 of them start already
		// pocketed.
		assertEquals(10, redsOnTable());
		assertEquals(9f, TableGeometry.tableScale, 0);
		assertSame(TableGeometry.ballColors[1], TableGeometry.currentColor);
		assertEquals(15, GameLoop.startRemaining);
		// activePlayer counts from zero, so "player 2 breaks first" is stored as 1.
		assertEquals(1, MatchManager.activePlayer);
		assertEquals(1, MatchManager.breakMode);

		app.finish();
		// This is a new start on a new harness, so the menu is reached through welcomeScreen's
		// subScreens and not by taps.
		AppHarness.startLoaded();
		MatchMenu again = (MatchMenu) com.talvario.snooker.menu.ScreenManager.welcomeScreen.subScreens[0].subScreens[0];
		// Row 4 was not picked, so 1 is simply the value it held after the first start. Each other
		// entry matches a pick above.
		int[] expected = {0, 2, 1, 2, 1, 1, 2, 1};
		for (int i = 0; i < expected.length; i++)
			assertEquals(again.settings.firstRow[i].storageKey, expected[i], again.settings.firstRow[i].selected);
	}

	@Test
	public void lockedChoicesBlockPlayUntilTheirAchievement() {
		AppHarness app = AppHarness.startLoaded();
		MatchMenu menu = openMatchMenu(app);
		SelectorColumn opponent = menu.settings.firstRow[0], baize = menu.settings.firstRow[4];
		pick(app, opponent, 2); // Medium: beat Easy in a 3 frame match first
		assertTrue(opponent.disabled[2]);
		assertFalse(ButtonManager.playButton.enabled);
		pick(app, opponent, 1);
		pick(app, menu.settings, baize, 0); // Blue: a break of 50 first
		assertTrue(baize.disabled[0]);
		assertFalse(ButtonManager.playButton.enabled);

		// These are the achievements named in the comments on the two picks above. The menu is
		// left and entered again before the checks.
		SaveManager.incrementAchievement("easy_match");
		SaveManager.incrementAchievement("50_break");
		press(app, ButtonManager.resumeButton); // back to the main menu
		app.run(0.3f);
		press(app, ButtonManager.playButton); // and into the match menu again
		app.run(0.3f);
		// The same MatchMenu instance comes back. Its columns now unlock the next cell and keep
		// the one after it locked.
		assertSame(menu, com.talvario.snooker.menu.ScreenManager.current);
		assertFalse(opponent.disabled[2]);
		assertTrue(opponent.disabled[3]);
		assertFalse(baize.disabled[0]);
		assertTrue(baize.disabled[2]);
		pick(app, menu.settings, opponent, 2);
		pick(app, menu.settings, baize, 0);
		assertTrue(ButtonManager.playButton.enabled);
		press(app, ButtonManager.playButton);
		app.run(0.5f);
		assertTrue(MatchManager.isAiPlayer[1]);
		assertEquals(1, MatchManager.difficultySettings.level);
		assertSame(TableGeometry.ballColors[0], TableGeometry.currentColor);
	}

	@Test
	public void namesTypedOnTheKeyboardAreStoredAndUsedInTheMatch() {
		AppHarness app = AppHarness.startLoaded();
		MatchMenu menu = openMatchMenu(app);
		press(app, menu.buttons[0]);
		assertEquals(ScreenManager.ScreenType.KEYBOARD, ScreenManager.subScreen);
		assertEquals("Player 1", PlayerNameEntry.textBox.label);
		// "Player 1" has 8 characters, so 8 backspaces empty the box.
		for (int i = 0; i < 8; i++)
			press(app, PlayerNameEntry.activeKeys[27]); // backspace
		press(app, PlayerNameEntry.upperKeys[10]); // A, then lower case
		press(app, PlayerNameEntry.activeKeys[25]); // n
		press(app, PlayerNameEntry.activeKeys[19]); // to upper case
		press(app, PlayerNameEntry.activeKeys[25]); // N
		assertEquals("AnN", PlayerNameEntry.textBox.label);
		// The case key shifts only one letter: after N the keys are lower case again. So this
		// removes the N and the next key 25 types n.
		press(app, PlayerNameEntry.activeKeys[27]);
		press(app, PlayerNameEntry.activeKeys[25]); // n
		press(app, ButtonManager.confirmButton);

		assertEquals(ScreenManager.ScreenType.NONE, ScreenManager.subScreen);
		assertEquals("Ann", menu.buttons[0].label);
		assertEquals("Ann", menu.settings.firstRow[6].labels[1]);
		assertEquals("Ann", Prefs.prefs.getString("playername0"));
		press(app, ButtonManager.playButton);
		app.run(0.5f);
		assertEquals("Ann", Hud.playerNames[0].text2);
	}

	// ---- the player's moves ----

	/** Welcome → Play → main menu → Match → Play → MatchMenu. */
	private static MatchMenu openMatchMenu(AppHarness app) {
		press(app, ButtonManager.playButton);
		app.run(0.3f);
		pick(app, com.talvario.snooker.menu.ScreenManager.current.options[0], 0);
		press(app, ButtonManager.playButton);
		app.run(0.3f);
		return (MatchMenu) com.talvario.snooker.menu.ScreenManager.current;
	}

	/** Taps the neighbouring cell toward cell until the column has come to rest on it. */
	private static void pick(AppHarness app, SelectorColumn column, int cell) {
		// The loop needs both selected and position to equal cell, so a column that is still
		// moving gets tapped again. Each tap moves one cell toward the target. The 20 tries bound
		// the loop, and the assert reports storageKey on failure.
		for (int i = 0; i < 20 && (column.selected != cell || column.position != cell); i++) {
			int next = column.selected + Integer.signum(cell - column.selected);
			tap(app, column.x + (next - column.position) * column.z, column.y);
			app.run(0.5f);
		}
		assertEquals(column.storageKey, cell, column.selected);
	}

	/** Scrolls the settings until row is in view (a slow drag left of the columns), then picks. */
	private static void pick(AppHarness app, ColumnGroup group, SelectorColumn row, int cell) {
		// Drags at half of viewLeft, left of the columns, until the row lies fully between bottomY
		// and topY. Each drag ends at most 150 from middle. For example, with middle 240 and row.y
		// 500, to = 240 + max(-150, -260) = 90.
		float x = row.viewLeft / 2, middle = (group.topY + group.bottomY) / 2;
		for (int i = 0; i < 10 && (row.y - row.rowHeight / 2 < group.bottomY || row.y + row.rowHeight / 2 > group.topY); i++) {
			float to = middle + Math.max(-150, Math.min(150, middle - row.y));
			app.touchDown(x, app.height() - middle);
			// The step is capped at 10, so the finger reaches to at step 10 and holds there for
			// the last 10 moves.
			for (int step = 1; step <= 20; step++)
				app.touchMove(x, app.height() - (middle + (to - middle) * Math.min(10, step) / 10));
			app.touchUp(x, app.height() - to);
			app.run(0.5f);
		}
		pick(app, row, cell);
	}

	private static void press(AppHarness app, TargetMarker marker) {
		tap(app, marker.x, marker.y);
	}

	private static void press(AppHarness app, Button button) {
		tap(app, button.centerX, button.centerY);
	}

	/** x, y as the game lays out its widgets (y from the bottom). */
	private static void tap(AppHarness app, float x, float y) {
		// Widgets measure y from the bottom, so with a height of 480, y 100 becomes view pixel
		// 380.
		app.tap(x, app.height() - y);
	}

	private static int redsOnTable() {
		// Counts balls 1 to 15 in MatchManager's table state that are not pocketed.
		int n = 0;
		for (int i = 1; i <= 15; i++)
			if (!MatchManager.tableState.balls[i].current.pocketed)
				n++;
		return n;
	}
}
