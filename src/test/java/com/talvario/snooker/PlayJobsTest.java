package com.talvario.snooker;

import static org.junit.Assert.*;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import com.talvario.math.Vector3;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.ai.MatchManager;
import com.talvario.snooker.hud.ButtonManager;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.ui.TargetMarker;

@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

	/**
	 * Ball in hand in the D (CueBallPlanner), a pull that sends the cue ball into a pocket: a
	 * foul worth 4 to the other player, who gets the ball in hand and may pass the table back.
	 */
	@Test
	public void inOffIsAFoulBallInHandAndPass() {
		AppHarness app = startMatch(0, 0, 1);
		assertEquals(0, MatchManager.shotState.tick);
		assertTrue(MatchManager.shotState.breakShot); // the breaker has the ball in hand
		float[] from = screen(app, cue().x, cue().y), to = screen(app, TableGeometry.arcCenterX - 0.1, 0.12);
		app.drag(from[0], from[1], to[0], to[1], 5);
		System.out.println("DBG placed " + cue().x + "," + cue().y + " want " + (TableGeometry.arcCenterX - 0.1));
		Vector3 pocket = TableGeometry.pockets[2].anchor;
		shoot(app, pocket.x, pocket.y, 0.9);
		settle(app);
		System.out.println("DBG tick " + MatchManager.shotState.tick + " scores " + MatchManager.shotState.scores[0] + "," + MatchManager.shotState.scores[1] + " inhand " + MatchManager.shotState.breakShot + " pass " + ButtonManager.passButton.enabled + " " + ButtonManager.passButton.label.text + " cue " + cue().x + "," + cue().y + " idx " + MatchManager.shotIndex);
		tap(app, ButtonManager.passButton);
		settle(app);
		System.out.println("DBG tick " + MatchManager.shotState.tick + " scores " + MatchManager.shotState.scores[0] + "," + MatchManager.shotState.scores[1] + " inhand " + MatchManager.shotState.breakShot + " pass " + ButtonManager.passButton.enabled + " " + ButtonManager.passButton.label.text + " cue " + cue().x + "," + cue().y + " idx " + MatchManager.shotIndex);
	}

	private static Vector3 cue() {
		return GameLoop.activeWorld.balls[GameLoop.activeTable.consecutiveFouls].current.position;
	}

	/** Touch coordinates (y from the top) of a table point: TiltController.a the other way. */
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

	/** Plays until the shot has ended and its turn has been handed on. */
	private static void settle(AppHarness app) {
		for (int i = 0; i < 40 && (ShotEvents.shotStarted || GameLoop.turnEndPending); i++)
			play(app, 0.5f);
		assertFalse(ShotEvents.shotStarted);
	}

	/** Welcome, main menu (Match), match set-up (opponent, timer and first-break cells; 6 reds, 3 frames), Play. */
	private static AppHarness startMatch(int opponent, int timer, int firstBreak) {
		// the theme and the other music need media info from Robolectric's MediaPlayer stand-in
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		AppHarness app = AppHarness.start();
		while (!Assets.assetManager.isFinished())
			app.frame();
		app.frames(2);
		String game = MatchManager.GameType.SNOOKER.toString();
		Prefs.prefs.putInteger("main", 0);
		Prefs.prefs.putInteger("ai" + game, opponent);
		Prefs.prefs.putInteger("timer" + game, timer);
		Prefs.prefs.putInteger("firstBreak" + game, firstBreak);
		Prefs.prefs.putInteger("numberOfReds" + game, 0);
		Prefs.prefs.putInteger("winningScore" + game, 1);
		for (int i = 0; i < 3; i++) { // welcome, main menu (Match), match set-up
			tap(app, ButtonManager.playButton);
			play(app, 0.25f);
		}
		assertEquals(ScreenManager.MainScreen.GAMESCREEN, ScreenManager.currentScreen);
		return app;
	}

	/**
	 * Frames at 30 Hz: the frame delta comes from Robolectric's clock, the simulation from
	 * System.nanoTime, so both move on by a frame's time (two fixed simulation steps).
	 */
	private static void play(AppHarness app, float seconds) {
		for (int i = 0; i < seconds * 30; i++) {
			ShadowSystemClock.advanceBy(Duration.ofNanos(33_333_333));
			try {
				Thread.sleep(34);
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
