package com.talvario.snooker.gameplay.ai;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.talvario.math.Vector3;
import com.talvario.snooker.AppHarness;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.physics.ShotSimulation;
import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.state.GameSnapshot;

/**
 * Snooker rules as a match applies them: shots on set-up 12 ft tables are struck through the
 * cue's own path (GameLoop.resetFrame), run by the engine (GameLoop.advanceSimulation, which
 * reports contacts and pots to SnookerRules) and judged by GameLoop.finishShot and nextTurn.
 */
@RunWith(RobolectricTestRunner.class)
public class SnookerRulesTest {
	public static final int CUE = 0, RED = 1, RED2 = 2, GREEN = 17, PINK = 20, BLACK = 21;
	double hw, hl;

	@Before
	public void startApp() {
		AppHarness.startLoaded();
	}

	/** A one-frame match as the match menu starts it: player 0 breaks; opponent 0 is a second player, 1-4 the computer. */
	public void startMatch(int opponent) {
		GameLoop.mode = GameLoop.GameMode.MATCH;
		GameLoop.matchSetup = MatchManager.GameType.SNOOKER;
		GameLoop.playerCount = 1; // the first player breaks
		GameLoop.startingScore = 0;
		GameLoop.maxRedBalls = 0; // one frame
		GameLoop.shotTimeLimit = 12; // 12 ft
		GameLoop.matchFrames = 0;
		GameLoop.currentFrameIndex = 0;
		GameLoop.pointsToWin = opponent;
		GameLoop.maxFrames = 15;
		GameLoop.startRemaining = 0;
		GameLoop.startGame();
		hw = TableGeometry.halfWidth;
		hl = TableGeometry.halfLength;
	}

	/** Leaves only the given balls on the table, at rest, and re-marks the balls on. */
	public void onTable(int... balls) {
		TableState table = GameLoop.activeWorld;
		for (ShotSimulation ball : table.balls) {
			ball.flushNow();
			ball.current.pocketed = true;
		}
		for (int i : balls) table.balls[i].current.pocketed = false;
		GameLoop.activeTable.ballInHand = false;
		MatchManager.agent.updateMovedFlags(GameLoop.activeTable, table);
		((SnookerRules) MatchManager.agent).updatePlayableFlags(GameLoop.activeTable, table);
	}

	public void place(int ball, double x, double y) {
		GameLoop.activeWorld.balls[ball].current.position.set(x, y, 0.0);
		GameLoop.activeWorld.balls[ball].updateBounds();
	}

	Vector3 at(int ball) {
		return GameLoop.activeWorld.balls[ball].current.position;
	}

	boolean pocketed(int ball) {
		return GameLoop.activeWorld.balls[ball].current.pocketed;
	}

	/**
	 * Cues the cue ball at the ball given, nominating one when asked, and plays the shot out to
	 * the next turn. Returns the first ball the cue ball touched (0 for none).
	 */
	public int shoot(int target, double power, int nominated) {
		GameLoop.activeFrame.shotParams.firstHitBall = nominated;
		GameLoop.activeFrame.shotParams.power = power;
		GameLoop.activeFrame.shotParams.spin = Math.atan2(at(target).y - at(CUE).y, at(target).x - at(CUE).x);
		GameLoop.resetFrame();
		return playOut();
	}

	/** Runs the struck shot to rest, then the game's end of shot and its change of turn. */
	int playOut() {
		TableState table = GameLoop.activeWorld;
		for (int i = 0; i < 60 * 60 && !table.atRest; i++) {
			GameLoop.advanceSimulation(table, GameLoop.activeFrame, GameLoop.frameStepSeconds, true, false);
			table.atRest = true;
			for (ShotSimulation ball : table.balls)
				if (ball.current.phase != 0) table.atRest = false;
		}
		assertTrue("the table comes to rest", table.atRest);
		int first = ShotEvents.firstContactType;
		GameLoop.finishShot();
		if (GameLoop.turnEndPending) { // the game waits a second after a foul
			GameLoop.turnEndPending = false;
			GameLoop.nextTurn();
		}
		return first;
	}

	@Test(timeout = 120000)
	public void redScoresOneThenANominatedColourScoresAndIsRespotted_wrongBallFirstIsAFoul() {
		startMatch(0);
		GameSnapshot game = GameLoop.activeTable;
		// red 2 sits on the pink spot, the black on its own
		onTable(CUE, RED, RED2, PINK, BLACK);
		place(RED2, TableGeometry.frameHalfWidth, 0.0);
		place(BLACK, TableGeometry.pocketSpan, 0.0);
		place(RED, 0.0, -hw + 0.3);
		place(PINK, -hl / 2, 0.0);
		place(CUE, 0.0, -hw + 0.45);
		shoot(RED, 1.0, -1);
		assertTrue(pocketed(RED));
		assertEquals(1, game.scores[0]);
		assertEquals("the same player plays on", 0, game.tick);
		assertTrue("a colour is owed", game.inPlay);
		assertFalse(game.ballMoved[RED2]);
		assertTrue(game.ballMoved[PINK] && game.ballLanded[PINK]);

		// the pink, nominated and potted: 6, and back to the highest free spot (its own and the
		// black's are taken), the blue's
		place(PINK, 0.0, hw - 0.3);
		place(CUE, 0.0, hw - 0.45);
		shoot(PINK, 1.0, PINK);
		assertEquals(7, game.scores[0]);
		assertEquals(0, game.tick);
		assertFalse(game.inPlay);
		assertFalse(pocketed(PINK));
		assertEquals(0.0, at(PINK).distance(new Vector3(0.0, 0.0, 0.0)), 1e-9);
		assertTrue("reds are on again", game.ballMoved[RED2] && !game.ballMoved[PINK]);

		// the black hit first with a red on: a foul worth 7 to the other player
		place(CUE, TableGeometry.pocketSpan + 0.15, 0.0);
		assertEquals(BLACK, shoot(BLACK, 0.5, -1));
		assertArrayEquals(new int[] {7, 7}, game.scores);
		assertEquals(1, game.tick);
		assertEquals(0, game.shotCount);
	}

	@Test(timeout = 120000)
	public void cueBallPottedIsAFoulAndGivesBallInHand() {
		startMatch(0);
		GameSnapshot game = GameLoop.activeTable;
		onTable(CUE, RED, RED2);
		place(RED2, TableGeometry.frameHalfWidth, 0.0);
		// the red near a corner pocket, the cue ball rolling after it
		place(RED, hl - 0.12, hw - 0.12);
		place(CUE, hl - 0.6, hw - 0.6);
		assertEquals(RED, shoot(RED, 1.5, -1));
		assertTrue(pocketed(RED));
		assertArrayEquals("the red does not count, the foul gives 4", new int[] {0, 4}, game.scores);
		assertEquals(1, game.tick);
		assertTrue("ball in hand", game.ballInHand);
		assertFalse(pocketed(CUE));
		assertEquals(0.0, at(CUE).distance(new Vector3(TableGeometry.arcCenterX, 0.0, 0.0)), 1e-9);
		assertFalse("the red in view: no free ball", game.freeBall);
	}

	@Test(timeout = 120000)
	public void missLeavingTheOpponentSnookeredGivesAFreeBallThatCountsAsARed() {
		startMatch(0);
		GameSnapshot game = GameLoop.activeTable;
		onTable(CUE, RED, GREEN);
		// the green hides one edge of the red from the cue ball
		place(RED, 0.08, -hw + 0.15);
		place(GREEN, 0.0, -hw + 0.3);
		place(CUE, 0.0, -hw + 0.45);
		assertEquals("a push short of everything", 0, shoot(GREEN, 0.05, -1));
		assertArrayEquals(new int[] {0, 4}, game.scores);
		assertEquals(1, game.tick);
		assertTrue("free ball", game.freeBall);
		assertTrue(game.ballLanded[GREEN] && !game.ballLanded[RED]);

		// the green nominated and potted: one point, as a red, then a colour is owed
		assertEquals(GREEN, shoot(GREEN, 1.0, GREEN));
		assertArrayEquals(new int[] {0, 5}, game.scores);
		assertEquals(1, game.tick);
		assertTrue(game.inPlay);
		assertFalse(game.freeBall);
		assertFalse("respotted", pocketed(GREEN));
		assertEquals(0.0, at(GREEN).distance(new Vector3(TableGeometry.arcCenterX, TableGeometry.arcRadius, 0.0)), 1e-9);
	}

	@Test(timeout = 300000)
	public void computerPlaysAtARedNotAtTheBlackOverThePocket() throws Exception {
		java.lang.reflect.Field random = com.talvario.math.RandomUtil.class.getDeclaredField("random");
		random.setAccessible(true);
		((java.util.Random) random.get(null)).setSeed(11);
		startMatch(4); // the computer at its top level in seat 1
		GameSnapshot game = GameLoop.activeTable;
		onTable(CUE, RED, RED2, BLACK);
		place(BLACK, hl - 0.1, hw - 0.1);
		place(RED, -hl / 2, -hw / 2);
		place(RED2, 0.0, 0.0);
		place(CUE, -0.15, 0.0);
		// player 0 nudges red 2, and the computer is to play
		assertEquals(RED2, shoot(RED2, 0.3, -1));
		assertEquals(1, game.tick);
		assertTrue(ShotPlanner.planning);
		com.talvario.snooker.ScreenManager.frameDelta = 1 / 60f;
		for (int i = 0; i < 600 && ShotPlanner.planning; i++) ShotPlanner.update();
		assertFalse("the computer has chosen", ShotPlanner.planning);
		GameLoop.foulPending = false;
		GameLoop.resetFrame(); // the computer's cue strikes
		int first = playOut();
		assertTrue("a red first, not " + first, first >= 1 && first <= 15);
		assertEquals("no foul", 0, game.scores[0]);
	}

	/**
	 * A position where no ball can be potted and the Easy computer falls back to the edge points:
	 * each ball's aim window must be read from its clockwise to its anticlockwise limit, or every
	 * edge angle falls inside some window and the search never ends.
	 */
	@Test(timeout = 120000)
	public void computerFallsBackToTheEdgePointsAndChoosesAShot() throws Exception {
		java.lang.reflect.Field random = com.talvario.math.RandomUtil.class.getDeclaredField("random");
		random.setAccessible(true);
		((java.util.Random) random.get(null)).setSeed(3);
		startMatch(1);
		GameSnapshot game = GameLoop.activeTable;
		onTable(CUE, RED, RED2);
		place(RED2, TableGeometry.frameHalfWidth, 0.0);
		place(RED, 0.0, hw - 0.2);
		place(CUE, 0.0, -hw + 0.2);
		assertEquals(0, shoot(RED, 0.05, -1)); // a push short of everything: 0-4
		assertEquals(1, game.tick);
		double[][] at = { { 0.8370, -0.0368 }, { 0.7780, 0.0277 }, { 0.8567, -0.5913 }, { 0.5227, -0.5097 }, { 1.3369, 0.3485 },
				{ 1.3587, -0.0214 }, { 0.8914, -0.6607 } };
		onTable(CUE, 1, 2, 3, 4, 5, 6, 16, 17, 18, 19, 20, 21);
		for (int i = 0; i < at.length; i++) place(i, at[i][0], at[i][1]);
		double[][] colours = { { -0.8655, -0.2447 }, { -0.8656, 0.2444 }, { -0.8664, 0.0001 }, { 0.0005, -0.0004 }, { 0.6432, 0.0013 },
				{ 1.4281, -0.3785 } };
		for (int i = 0; i < colours.length; i++) place(16 + i, colours[i][0], colours[i][1]);
		game.scores[1] = 8;
		ShotPlanner.startPlanning(game, GameLoop.activeWorld, GameLoop.activeFrame);
		com.talvario.snooker.ScreenManager.frameDelta = 1 / 60f;
		// On a thread of its own: the test's timeout cannot stop a search that never returns.
		Thread planner = new Thread(() -> {
			for (int i = 0; i < 600 && ShotPlanner.planning; i++) ShotPlanner.update();
		});
		planner.setDaemon(true);
		planner.start();
		planner.join(60000);
		assertFalse("the computer has chosen", ShotPlanner.planning);
		assertTrue("the search reached the edge points", ShotPlanner.angleIndex > 1);
		assertTrue("and found a stroke there", ShotPlanner.aimShot.power > 0);
	}
}
