package com.talvario.snooker;

import static org.junit.Assert.*;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import com.talvario.math.Vector3;
import com.talvario.snooker.aim.AimOverlay;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.GameTransitions;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.ai.MatchManager;
import com.talvario.snooker.gameplay.physics.ShotSimulation;
import com.talvario.snooker.hud.ButtonManager;
import com.talvario.snooker.hud.PlayerNameEntry;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.ui.TargetMarker;

@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

	/**
	 * Ball in hand in the D (CueBallPlanner), then a pull that sends the cue ball into a pocket: a
	 * foul worth 4 to the other player, who gets the ball in hand.
	 */
	@Test
	public void inOffIsAFoulAndGivesBallInHand() {
		AppHarness app = startMatch(0, 0, 1, 1);
		assertEquals(0, MatchManager.shotState.tick);
		assertTrue(MatchManager.shotState.ballInHand); // the breaker has the ball in hand
		place(app);
		Vector3 pocket = TableGeometry.pockets[2].anchor;
		shoot(app, pocket.x, pocket.y, 0.9);
		// pause while the ball runs (skip button), and go on (pause button)
		tap(app, ButtonManager.skipButton);
		assertTrue(GameLoop.paused);
		double x = cue().x;
		play(app, 0.5f);
		assertEquals(x, cue().x, 0);
		tap(app, ButtonManager.pauseButton);
		assertFalse(GameLoop.paused);
		settle(app);
		assertEquals(TableGeometry.arcCenterX - 0.1, MatchManager.shotStates[0].state.balls[0].current.position.x, 0.01); // where it was struck from
		assertEquals(1, MatchManager.shotState.tick);
		assertEquals(0, MatchManager.shotState.scores[0]);
		assertEquals(4, MatchManager.shotState.scores[1]);
		assertTrue(MatchManager.shotState.ballInHand);
	}

	/** A tap on the cue ball opens the spin and elevation panels (AimOverlay); the shot takes both. */
	@Test
	public void spinAndElevationGoWithTheShot() {
		AppHarness app = startMatch(0, 0, 1, 1);
		float[] ball = screen(app, cue().x, cue().y);
		app.tap(ball[0], ball[1]);
		assertTrue(AimOverlay.active);
		float spinX = AimOverlay.spinX, spinY = app.height() - AimOverlay.spinY;
		app.drag(spinX, spinY, spinX, spinY - AimOverlay.spinDotRadius / 2f, 4); // upward: top spin
		float sliderX = AimOverlay.cueBallX + AimOverlay.sliderWidth / 3f, sliderY = app.height() - AimOverlay.cueBallY;
		app.drag(sliderX, sliderY, sliderX, sliderY + AimOverlay.sliderHeight / 4f, 4); // clockwise: the cue rises
		assertTrue(AimOverlay.spinVector.y > 0.2);
		assertTrue(AimOverlay.cueAngle > 0.2);
		app.tap(app.width() / 2f, app.height() / 2f); // outside both panels: closes them
		assertFalse(AimOverlay.active);
		double spin = AimOverlay.spinVector.y, elevation = AimOverlay.cueAngle;
		inOff(app);
		assertEquals(spin, MatchManager.shotStates[0].shotParams.aim.y, 1e-9);
		assertEquals(elevation, MatchManager.shotStates[0].shotParams.timeLeft, 1e-9);
	}

	/**
	 * Job 7: after two shots the replay button replays the last one; speeds 0.25x, 4x and 1x,
	 * previous and next shot; when the replay reaches the present the live table is back.
	 */
	@Test
	public void replaysTheLastShotsAtEachSpeed() {
		AppHarness app = startMatch(0, 0, 1, 1);
		inOff(app);
		inOff(app);
		assertEquals(2, MatchManager.shotIndex);
		tap(app, ButtonManager.newFrameButton);
		assertTrue(GameTransitions.isActive);
		assertEquals(1, GameTransitions.selectedIndex);
		assertNotSame(MatchManager.tableState, GameLoop.activeWorld);
		play(app, 1.5f); // the recorded shot is played again
		assertTrue(ShotEvents.shotStarted);
		tap(app, ButtonManager.buttonArray[0]);
		assertEquals(0.25f, GameLoop.timeScale, 0);
		tap(app, ButtonManager.buttonArray[2]);
		assertEquals(4f, GameLoop.timeScale, 0);
		tap(app, ButtonManager.buttonArray[1]);
		assertEquals(1f, GameLoop.timeScale, 0);
		tap(app, ButtonManager.buttonArray[3]); // previous
		assertEquals(0, GameTransitions.selectedIndex);
		tap(app, ButtonManager.buttonArray[5]); // next
		assertEquals(1, GameTransitions.selectedIndex);
		tap(app, ButtonManager.buttonArray[3]);
		for (int i = 0; i < 60 && GameTransitions.isActive; i++)
			play(app, 0.5f);
		assertFalse(GameTransitions.isActive);
		assertSame(MatchManager.tableState, GameLoop.activeWorld);
		assertEquals(4, MatchManager.shotState.scores[0]);
		assertEquals(4, MatchManager.shotState.scores[1]);
	}

	/**
	 * A red cut into the bottom middle pocket (the test puts it there) scores 1; the player stays
	 * on and may now nominate a colour.
	 */
	@Test
	public void pottedRedScoresAndAColourIsOn() {
		AppHarness app = startMatch(0, 0, 1, 1);
		place(app, -0.12);
		Vector3 pocket = TableGeometry.pockets[4].anchor;
		ShotSimulation red = GameLoop.activeWorld.balls[1];
		red.current.position.set(-0.15, -0.45, 0);
		double vx = pocket.x - red.current.position.x, vy = pocket.y - red.current.position.y, v = Math.hypot(vx, vy);
		shoot(app, red.current.position.x - 2 * BallAssets.ballRadius * vx / v, red.current.position.y - 2 * BallAssets.ballRadius * vy / v, 0.7);
		settle(app);
		assertTrue(red.current.pocketed);
		assertEquals(0, MatchManager.shotState.tick);
		assertEquals(1, MatchManager.shotState.scores[0]);
		assertTrue(MatchManager.shotState.inPlay); // a colour is on
		for (int i = 16; i < 22; i++)
			assertTrue(MatchManager.shotState.ballLanded[i]); // each colour may be nominated
	}

	/** The computer (Easy) breaks: ShotPlanner picks a shot and plays it, and the turn comes to the player. */
	@Test
	public void computerPlaysItsTurn() {
		AppHarness app = startMatch(1, 0, 2, 1);
		assertTrue(MatchManager.isAiPlayer[1]);
		assertEquals(1, MatchManager.shotState.tick);
		computerTurn(app);
		assertTrue(MatchManager.shotIndex > 0);
		assertTrue(MatchManager.shotStates[0].shotParams.power > 0);
		assertEquals(1, MatchManager.shotStates[0].snapshot.tick);
		assertEquals(0, MatchManager.shotState.tick);
	}

	/**
	 * Job 10 after a match against the Easy computer: the player breaks in-off (a foul), and the
	 * computer, with the ball in hand, searches its shot by simulating trial shots. Points for /
	 * against count the shots played only, as the scoreboard does.
	 */
	@Test
	public void statisticsCountThePointsOnTheScoreboard() {
		StatEntry points = StatsTracker.stats.get(1);
		int pointsFor = points.successes, pointsAgainst = points.failures;
		AppHarness app = startMatch(1, 0, 1, 1);
		inOff(app);
		assertEquals(1, MatchManager.shotState.tick);
		computerTurn(app);
		tap(app, ButtonManager.statsButton);
		play(app, 0.3f);
		assertEquals(ScreenManager.ScreenType.STATSCREEN, ScreenManager.subScreen);
		assertEquals(MatchManager.shotState.scores[0], points.successes - pointsFor);
		assertEquals(MatchManager.shotState.scores[1], points.failures - pointsAgainst);
	}

	/**
	 * On the last black (the test clears the rest, the player ahead 60-55), the computer's trial
	 * shots that foul would hand the frame to the player: Frames won / lost moves only when the
	 * shot played decides the frame, and then by one frame.
	 */
	@Test
	public void framesWonCountOnlyFramesPlayedOut() {
		AppHarness app = startMatch(1, 0, 1, 1);
		inOff(app);
		for (int i = 1; i <= 20; i++)
			GameLoop.activeWorld.balls[i].current.pocketed = true;
		MatchManager.shotState.allRedsPotted = true;
		MatchManager.shotState.playerTurn = 7;
		MatchManager.shotState.scores[0] = 60;
		MatchManager.shotState.scores[1] = 55;
		StatEntry frames = StatsTracker.stats.get(0);
		int won = frames.successes, lost = frames.failures;
		computerTurn(app);
		assertEquals(MatchManager.frameScores[0], frames.successes - won);
		assertEquals(-MatchManager.frameScores[0], frames.failures - lost);
	}

	/**
	 * With the 15 s timer: a miss (4 away), then the other player, snookered behind the green
	 * (placed there by the test), lets the clock run out: a time foul worth 5, and the first
	 * player, snookered, gets a free ball and nominates the green (NominationState).
	 */
	@Test
	public void shotClockFoulGivesAFreeBall() {
		AppHarness app = startMatch(0, 1, 1, 1);
		place(app);
		shoot(app, cue().x, 1, 0.6); // straight up the table, touching no ball
		settle(app);
		assertEquals(1, MatchManager.shotState.tick);
		assertEquals(4, MatchManager.shotState.scores[1]);
		assertFalse(MatchManager.shotState.ballInHand);
		ShotSimulation green = GameLoop.activeWorld.balls[17];
		green.current.position.set(cue().x + 2.02 * BallAssets.ballRadius, cue().y, 0); // between the cue ball and the reds
		for (int i = 0; i < 34; i++) { // 17 s on the game's clock, which reads Robolectric's
			ShadowSystemClock.advanceBy(Duration.ofMillis(500));
			app.frame();
		}
		settle(app);
		assertEquals(0, MatchManager.shotState.tick);
		assertEquals(5, MatchManager.shotState.scores[0]);
		assertTrue(MatchManager.shotState.freeBall);
		float[] at = screen(app, green.current.position.x, green.current.position.y);
		app.tap(at[0], at[1]);
		assertEquals(17, GameLoop.activeFrame.shotParams.firstHitBall);
		assertTrue(GameLoop.activeFrame.shotParams.nominationLocked);
	}

	/**
	 * Pass after a foul, concede when snookers are needed, Next frame, and the match ends when the
	 * second frame is conceded: Back to Menu.
	 */
	@Test
	public void passConcedeNextFrameAndEndOfMatch() {
		AppHarness app = startMatch(0, 0, 1, 1);
		inOff(app); // player 1 fouls: 0-4
		MatchManager.shotState.scores[1] = 90; // as if player 2 had made a break of 86 before
		passAndConcede(app);
		assertTrue(MatchManager.turnChanged);
		assertEquals(1, MatchManager.frameScores[1]);
		assertEquals("Next frame", ButtonManager.nextFrameButton.label.text);
		tap(app, ButtonManager.nextFrameButton);
		play(app, 0.5f);
		assertFalse(MatchManager.turnChanged);
		assertEquals(1, MatchManager.shotState.tick); // breaks alternate
		assertEquals(0, MatchManager.shotState.scores[1]);
		inOff(app); // player 2 fouls: 4-0
		MatchManager.shotState.scores[1] = 90;
		inOff(app); // player 1 fouls: 4-94
		passAndConcede(app);
		assertTrue(MatchManager.matchWon);
		assertEquals("Back to Menu", ButtonManager.nextFrameButton.label.text);
		tap(app, ButtonManager.nextFrameButton);
		play(app, 0.5f);
		assertEquals(ScreenManager.MainScreen.MENUSCREEN, ScreenManager.currentScreen);
	}

	/** The other player passes the table back to the fouler, who trails by more than is left and concedes. */
	private static void passAndConcede(AppHarness app) {
		int fouler = (MatchManager.shotState.tick + 1) % 2;
		assertTrue(ButtonManager.passButton.enabled);
		assertEquals("Pass to " + PlayerNameEntry.playerNames[fouler], ButtonManager.passButton.label.text);
		tap(app, ButtonManager.passButton);
		settle(app);
		assertEquals(fouler, MatchManager.shotState.tick);
		assertTrue(ButtonManager.passButton.enabled);
		assertEquals("Concede frame", ButtonManager.passButton.label.text);
		tap(app, ButtonManager.passButton);
		settle(app);
	}

	/** Places the cue ball (in hand) in the D and plays it into the top left pocket, touching no ball. */
	private static void inOff(AppHarness app) {
		place(app);
		Vector3 pocket = TableGeometry.pockets[2].anchor;
		shoot(app, pocket.x, pocket.y, 0.9);
		assertTrue(ShotEvents.shotStarted);
		settle(app);
	}

	/** Drags the cue ball (in hand) to a spot in the D. */
	private static void place(AppHarness app) {
		place(app, 0.12);
	}

	private static void place(AppHarness app, double y) {
		float[] from = screen(app, cue().x, cue().y), to = screen(app, TableGeometry.arcCenterX - 0.1, y);
		app.drag(from[0], from[1], to[0], to[1], 5);
	}

	private static Vector3 cue() {
		return GameLoop.activeWorld.balls[GameLoop.activeTable.cueBallIndex].current.position;
	}

	/** Touch coordinates (y from the top) of a table point: TiltController.toTableSpace the other way. */
	private static float[] screen(AppHarness app, double x, double y) {
		return new float[] { (float) ((x / ScreenLayout.unitSizeScaled + 0.5) * ScreenLayout.screenWidth),
				app.height() - (float) (ScreenLayout.gameHeight * (y / ScreenLayout.unitSize + 0.5) + ScreenLayout.rightMarginPx) };
	}

	/** Pulls back across the table's lower half so the cue ball goes toward (x, y); the pull's length (in table units) sets the power. */
	private static void shoot(AppHarness app, double x, double y, double pull) {
		double a = Math.atan2(y - cue().y, x - cue().x);
		float[] from = screen(app, pull / 2 * Math.cos(a), -0.4 + pull / 2 * Math.sin(a));
		float[] to = screen(app, -pull / 2 * Math.cos(a), -0.4 - pull / 2 * Math.sin(a));
		app.touchDown(from[0], from[1]);
		for (int i = 1; i <= 10; i++)
			app.touchMove(from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10);
		for (int i = 0; i < 5; i++) // the aim is read from the oldest touch sample kept
			app.touchMove(to[0], to[1]);
		app.touchUp(to[0], to[1]);
	}

	/** Plays until the computer has played its turn and handed the table on. */
	private static void computerTurn(AppHarness app) {
		for (int i = 0; i < 120 && (MatchManager.shotState.tick == 1 || ShotEvents.shotStarted); i++)
			play(app, 0.5f);
		settle(app);
	}

	/** Plays until the shot has ended and its turn has been handed on. */
	private static void settle(AppHarness app) {
		for (int i = 0; i < 40 && (ShotEvents.shotStarted || GameLoop.turnEndPending); i++)
			play(app, 0.5f);
		assertFalse(ShotEvents.shotStarted);
		assertTrue(GameLoop.activeWorld.atRest);
	}

	/** Welcome, main menu (Match), match set-up (opponent, timer, first break and frames cells; 6 reds), Play. */
	private static AppHarness startMatch(int opponent, int timer, int firstBreak, int frames) {
		AppHarness app = AppHarness.startLoaded();
		String game = MatchManager.GameType.SNOOKER.toString();
		Prefs.prefs.putInteger("main", 0);
		Prefs.prefs.putInteger("ai" + game, opponent);
		Prefs.prefs.putInteger("timer" + game, timer);
		Prefs.prefs.putInteger("firstBreak" + game, firstBreak);
		Prefs.prefs.putInteger("numberOfReds" + game, 0);
		Prefs.prefs.putInteger("winningScore" + game, frames);
		for (int i = 0; i < 3; i++) { // welcome, main menu (Match), match set-up
			tap(app, ButtonManager.playButton);
			play(app, 0.25f);
		}
		assertEquals(ScreenManager.MainScreen.GAMESCREEN, ScreenManager.currentScreen);
		return app;
	}

	/**
	 * Frames at 60 Hz in real time: the simulation steps by System.nanoTime, while the frame delta
	 * comes from Robolectric's clock, which each frame moves on by 16 ms.
	 */
	private static void play(AppHarness app, float seconds) {
		for (int i = 0; i < seconds * 60; i++) {
			try {
				Thread.sleep(17);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			app.frame();
		}
	}

	private static void tap(AppHarness app, TargetMarker button) {
		app.tap(button.x, app.height() - button.y);
	}
}
