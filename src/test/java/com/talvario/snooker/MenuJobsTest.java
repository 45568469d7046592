/*
 * Robolectric tests that walk the app from its loaded state through the welcome screen, main menu,
 * match and tutorial menus, a match and its exit overlay, and the sign-in button. Each test starts
 * with AppHarness.startLoaded and alternates taps or BACK keys with app.run or app.frames, so that
 * transitions finish before anything is checked. Two ScreenManager classes are read: the package's
 * own holds currentScreen and subScreen, and the menu package's holds the menu objects
 * welcomeScreen and current. The helpers at the end turn widget positions, measured with y from
 * the bottom, into touch positions measured with y from the top.
 */
package com.talvario.snooker;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.hud.ButtonManager;
import com.talvario.snooker.hud.ExitButtonMenu;
import com.talvario.snooker.menu.MainMenuScreen;
import com.talvario.snooker.menu.MatchMenu;
import com.talvario.snooker.menu.MenuScreen;
import com.talvario.snooker.menu.TutorialMenu;
import com.talvario.ui.Button;
import com.talvario.ui.SelectorColumn;
import com.talvario.ui.TargetMarker;

/** Jobs 1, 2, 3, 11 and 12 of the gap map: start, welcome screen, main menu, leaving a game, back and quit. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

	@Test
	public void loadingGivesWayToTheWelcomeMenu() {
		AppHarness.startLoaded();
		assertEquals(ScreenManager.MainScreen.MENUSCREEN, ScreenManager.currentScreen);
		assertNotNull(com.talvario.snooker.menu.ScreenManager.welcomeScreen);
		assertSame(com.talvario.snooker.menu.ScreenManager.welcomeScreen, menu());
	}

	@Test
	public void signInButtonReachesPlayServicesAndTheIconFollows() {
		AppHarness app = AppHarness.startLoaded();
		Button signIn = menu().buttons[0];
		assertEquals("       Sign in", signIn.label);
		// Kept so that assertNotSame below proves the tap opened a new dialog rather than finding
		// the earlier one still latest.
		AlertDialog atStart = ShadowAlertDialog.getLatestAlertDialog(); // the automatic attempt's
		tap(app, signIn); // offline: the stand-in answers not signed in
		app.frames(2);
		assertFalse(app.activity.isSignedIn());
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(atStart, failed);
		assertTrue(failed.isShowing());
		assertEquals(app.activity.getString(R.string.signin_other_error), Shadows.shadowOf(failed).getMessage().toString());
		assertEquals("       Sign in", signIn.label);
		assertSame(com.talvario.snooker.menu.ScreenManager.welcomeScreen, menu());

		// A single frame after connecting is enough for the label to change to Sign out.
		app.connectPlayServices().frame();
		assertEquals("       Sign out", signIn.label);
		tap(app, signIn);
		app.frames(2);
		// The client's i() goes false after the tap signs out and true after the next tap, so the
		// one button toggles both ways while the label follows.
		assertFalse(app.playServicesClient().i());
		assertEquals("       Sign in", signIn.label);
		tap(app, signIn);
		app.frames(2);
		assertTrue(app.playServicesClient().i());
		assertEquals("       Sign out", signIn.label);
	}

	@Test
	public void mainMenuLeadsToMatchOrTutorial() {
		AppHarness app = AppHarness.startLoaded();
		// The welcome screen's column enters the main menu when its selected cell is tapped.
		tapSelected(app, menu().options[0]); // the title
		app.run(0.3f);
		assertTrue(menu() instanceof MainMenuScreen);

		SelectorColumn choice = menu().options[0];
		// Tapping an unselected cell only moves the selection; the run lets the column settle
		// before tapSelected taps it again as the selected cell.
		tapCell(app, choice, 0); // snaps to Match
		app.run(0.5f);
		assertEquals(0, choice.selected);
		tapSelected(app, choice);
		app.run(0.3f);
		assertTrue(menu() instanceof MatchMenu);

		back(app);
		app.run(0.3f);
		tapCell(app, menu().options[0], 1); // Tutorial, then the bottom bar's Play
		app.run(0.5f);
		tap(app, ButtonManager.playButton);
		app.run(0.3f);
		assertTrue(menu() instanceof TutorialMenu);
	}

	@Test
	public void backLeadsToTheRootAndQuitsFromThere() {
		AppHarness app = AppHarness.startLoaded();
		tap(app, ButtonManager.playButton);
		app.run(0.3f);
		tap(app, ButtonManager.playButton);
		app.run(0.3f);
		MenuScreen lessons = menu(); // the main menu starts on Tutorial, its last cell
		assertTrue(lessons instanceof TutorialMenu);

		// The overlay sets subScreen without replacing the current menu screen, which is why the
		// same lessons object is expected after back.
		tap(app, ButtonManager.optionsButton); // back with an overlay open closes it
		app.run(0.3f);
		assertEquals(ScreenManager.ScreenType.OPTIONSCREEN, ScreenManager.subScreen);
		back(app);
		// No run is needed here because back itself renders two frames.
		assertEquals(ScreenManager.ScreenType.NONE, ScreenManager.subScreen);
		assertSame(lessons, menu());

		back(app);
		app.run(0.3f);
		assertTrue(menu() instanceof MainMenuScreen);
		tap(app, ButtonManager.resumeButton); // the on-screen back
		app.run(0.3f);
		assertSame(com.talvario.snooker.menu.ScreenManager.welcomeScreen, menu());
		// The welcome screen is the root, so only the BACK key after this point finishes the
		// activity.
		assertFalse(app.activity.isFinishing());
		back(app);
		app.run(0.5f);
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void exitOverlayLeavesOrConcedesAGameForTheMenu() {
		AppHarness app = AppHarness.startLoaded();
		tapSelected(app, menu().options[0]); // welcome, then Match
		app.run(0.3f);
		tapCell(app, menu().options[0], 0);
		app.run(0.5f);
		tapSelected(app, menu().options[0]);
		app.run(0.3f);
		MatchMenu matchMenu = (MatchMenu) menu();
		// Cell 0 is chosen so both turns are taken by dragging in this test.
		tapCell(app, matchMenu.settings.firstRow[0], 0); // Human: either player's turn is a drag
		app.run(0.5f);
		tap(app, ButtonManager.playButton);
		app.run(0.5f);
		assertEquals(ScreenManager.MainScreen.GAMESCREEN, ScreenManager.currentScreen);
		assertEquals(GameLoop.GameMode.MATCH, GameLoop.mode);

		back(app); // before a shot there is nothing to concede
		app.run(0.3f);
		assertEquals(ScreenManager.ScreenType.EXIT, ScreenManager.subScreen);
		assertEquals("Exit", ExitButtonMenu.exitButton.label);
		back(app); // back again closes the overlay
		assertEquals(ScreenManager.ScreenType.NONE, ScreenManager.subScreen);

		app.run(0.3f);
		// Touch coordinates pull from x 400 to 150 over 10 moves, which plays the break; after it
		// the overlay's label offers to concede.
		app.drag(400, 240, 150, 240, 10); // the break
		back(app);
		app.run(0.3f);
		assertEquals("Concede and Exit", ExitButtonMenu.exitButton.label);
		tap(app, ExitButtonMenu.exitButton);
		app.run(0.5f);
		assertEquals(ScreenManager.MainScreen.MENUSCREEN, ScreenManager.currentScreen);
		assertEquals(ScreenManager.ScreenType.NONE, ScreenManager.subScreen);
		// Leaving a game returns to the same MatchMenu instance that started it, not to a new one.
		assertSame(matchMenu, menu());
	}

	// ---- helpers: the game's widgets use y from the bottom, touches y from the top ----

	private static MenuScreen menu() {
		return com.talvario.snooker.menu.ScreenManager.current;
	}

	private static void tapAt(AppHarness app, float x, float yFromBottom) {
		// For example, on a 480 px high screen a widget at y 100 from the bottom is tapped at y
		// 380 from the top.
		app.tap(x, app.height() - yFromBottom);
	}

	private static void tap(AppHarness app, Button button) {
		tapAt(app, button.centerX, button.centerY);
	}

	private static void tap(AppHarness app, TargetMarker marker) {
		tapAt(app, marker.x, marker.y);
	}

	private static void tapSelected(AppHarness app, SelectorColumn column) {
		tapCell(app, column, column.selected);
	}

	private static void tapCell(AppHarness app, SelectorColumn column, int cell) {
		// A cell's x is column.x plus its offset from the column's current position times the cell
		// spacing z; with x 400, position 1 and z 150, cell 0 lies at 250.
		tapAt(app, column.x + (cell - column.position) * column.z, column.y);
	}

	/** The BACK key, as a device sends it to the activity, with a frame after down and up. */
	private static void back(AppHarness app) {
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.frame();
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		app.frame();
	}
}
