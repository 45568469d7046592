/*
 * Tests the physics engine on bare TableState tables. Ball positions and velocities are set by
 * hand, then GameLoop.advanceSimulation is stepped one frame at a time until every ball's phase is
 * 0. setUpTable must run before any test: it loads the natives, installs the do-nothing GL, sets
 * the ball constants and builds the 12 ft table's geometry, collision data and cue-ball planner,
 * all of which the frame loop reads from static fields. The tests then check a cushion rebound,
 * the speed passed on in a ball hit, pots in a corner and a middle pocket, and a full break
 * against those dimensions.
 */
package com.talvario.snooker.gameplay.physics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.talvario.math.Vector3;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.CueBallPlanner;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.ShotState;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.ai.SnookerRules;
import com.talvario.snooker.gpu.DoNothingGL;

/**
 * Shots played through GameLoop.advanceSimulation, frame by frame, on the 12 ft table. The table
 * geometry only needs GL for its arc mesh, which gets the do-nothing GL of stubs/test.
 */
public class PhysicsTest {
	/**
	 * Copied once after setup, so every test measures against the configured radius and
	 * half-sizes.
	 */
	static double r;
	static double halfLength;
	static double halfWidth;

	@BeforeClass
	public static void setUpTable() {
		GdxNativesLoader.load();
		Gdx.gl = Gdx.gl20 = DoNothingGL.gl20();
		// the physical constants of BallAssets.applyBallSet, without its textures
		BallAssets.ballRadius = 0.02625;
		BallAssets.ballRadiusSquared = BallAssets.ballRadius * BallAssets.ballRadius;
		BallAssets.mass = 1.0;
		BallAssets.inverseMass = 1.0;
		// For a solid sphere the moment of inertia is 2/5·m·r²; with mass 1 and r = 0.02625 it is
		// about 0.000276.
		BallAssets.inertia = 0.4 * BallAssets.ballRadiusSquared;
		BallAssets.inverseInertia = 1.0 / BallAssets.inertia;
		TableGeometry.initGeometry();
		TableGeometry.configureTable(12.0f, 0);
		Collision.initialize();
		CueBallPlanner.initialise();
		// These are set here because the tests call advanceSimulation directly instead of going
		// through the game's own start.
		GameLoop.scratchVector = new Vector3();
		GameLoop.stepResult = new ShotState();
		GameLoop.mode = GameLoop.GameMode.TUTORIAL;
		r = BallAssets.ballRadius;
		halfLength = TableGeometry.halfLength;
		halfWidth = TableGeometry.halfWidth;
	}

	/** A table with only the given balls on it, at rest. */
	static TableState table(int... onTable) {
		TableState table = new TableState();
		// Every ball is flushed and marked pocketed first, so only the listed indices are back on
		// the table.
		for (ShotSimulation ball : table.balls) {
			ball.flushNow();
			ball.current.pocketed = true;
		}
		for (int i : onTable) {
			table.balls[i].current.pocketed = false;
		}
		return table;
	}

	static void place(TableState table, int ball, double x, double y) {
		table.balls[ball].current.position.set(x, y, 0.0);
		table.balls[ball].updateBounds();
	}

	/** The cue's part of PlayControl.takeShot: velocity, sliding, moved. */
	static void strike(TableState table, int ball, double vx, double vy) {
		table.balls[ball].current.velocity.set(vx, vy, 0.0);
		// Any nonzero phase keeps frame() from counting the table as at rest.
		table.balls[ball].current.phase = 2;
		table.balls[ball].moving = true;
		table.atRest = false;
	}

	/** One live frame, with the rest check of GameLoop.update. */
	static void frame(TableState table) {
		GameLoop.advanceSimulation(table, null, GameLoop.frameStepSeconds, false, false);
		// The table is at rest only if every ball's phase is 0; a single moving ball clears the
		// flag.
		table.atRest = true;
		for (ShotSimulation ball : table.balls) {
			if (ball.current.phase != 0) table.atRest = false;
		}
	}

	static void runToRest(TableState table) {
		// The run is capped at 7200 frames; if the balls are still moving after that, the
		// assertion fails.
		for (int i = 0; i < 60 * 120 && !table.atRest; i++) frame(table);
		assertTrue("the table comes to rest", table.atRest);
	}

	static boolean potted(TableState table, int ball) {
		// A ball counts as potted if its index appears anywhere in ballData.
		for (int potted : table.ballData) {
			if (potted == ball) return true;
		}
		return false;
	}

	@Test(timeout = 60000)
	public void ballReboundsFromCushion() {
		TableState table = table(0);
		place(table, 0, halfLength - 0.5, 0.1);
		strike(table, 0, 1.5, 0.0);
		double maxX = -halfLength;
		boolean rebounded = false;
		// The loop stops at the first frame in which the x velocity turns negative.
		for (int i = 0; i < 120 && !rebounded; i++) {
			frame(table);
			maxX = Math.max(maxX, table.balls[0].current.position.x);
			rebounded = table.balls[0].current.velocity.x < 0.0;
		}
		assertTrue(rebounded);
		// The centre may come within 0.05 of halfLength - r but must never pass it, up to 1e-9.
		assertTrue("reaches the cushion without passing it", maxX > halfLength - r - 0.05 && maxX <= halfLength - r + 1e-9);
		assertEquals(0.1, table.balls[0].current.position.y, 1e-9);
		runToRest(table);
		assertFalse(table.balls[0].current.pocketed);
		assertTrue(Math.abs(table.balls[0].current.position.x) <= halfLength - r + 1e-9);
	}

	@Test(timeout = 60000)
	public void ballHitPassesMomentumOn() {
		TableState table = table(0, 1);
		place(table, 0, -0.5, 0.0);
		place(table, 1, 0.0, 0.0);
		strike(table, 0, 1.0, 0.0);
		ShotSimulation cue = table.balls[0];
		ShotSimulation red = table.balls[1];
		double before = cue.current.velocity.x;
		// before is read ahead of each step, so after the loop it holds the cue ball's speed in
		// the frame in which the red started moving.
		for (int i = 0; i < 120 && red.current.phase == 0; i++) {
			before = cue.current.velocity.x;
			frame(table);
		}
		// equal masses, restitution 0.95: the red takes almost all of the cue ball's speed
		assertEquals(before, cue.current.velocity.x + red.current.velocity.x, 0.01);
		assertTrue(red.current.velocity.x > 0.9 * before);
		assertTrue(Math.abs(cue.current.velocity.x) < 0.1 * before);
		assertEquals(0.0, red.current.velocity.y, 1e-9);
		assertTrue("the hit ball is marked as moved", red.moving);
		runToRest(table);
		// At rest the red lies more than two radii ahead, so the two balls do not overlap.
		assertTrue(red.current.position.x - cue.current.position.x > 2 * r);
	}

	@Test(timeout = 60000)
	public void ballsArePottedInCornerAndMiddlePockets() {
		TableState table = table(0, 1, 2);
		place(table, 1, halfLength - 0.3, halfWidth - 0.3);
		strike(table, 1, 0.8, 0.8);
		place(table, 2, 0.0, -halfWidth + 0.3);
		strike(table, 2, 0.0, -1.0);
		runToRest(table);
		assertTrue(table.balls[1].current.pocketed);
		// The red runs toward +x, +y and lands in pocket 0; the ball driven toward -y from the
		// middle drops into pocket 4.
		assertEquals(0, table.balls[1].current.pocketIndex);
		assertTrue(table.balls[2].current.pocketed);
		assertEquals(4, table.balls[2].current.pocketIndex);
		assertTrue(potted(table, 1) && potted(table, 2));
		assertFalse(potted(table, 0));
		// a potted ball ends parked on its pocket's circle
		for (int i = 1; i <= 2; i++) {
			CushionJaw pocket = TableGeometry.pockets[table.balls[i].current.pocketIndex];
			// A potted ball's distance from its pocket's anchor equals the pocket's baseX.
			assertEquals(pocket.baseX, table.balls[i].current.position.distance(pocket.anchor), 1e-9);
		}
	}

	@Test(timeout = 60000)
	public void breakRunsToRestWithEveryBallOnTheTableOrPotted() {
		TableState table = new TableState();
		new SnookerRules(15).prepareTable(table, null);
		table.resetCueBall();
		CueBallPlanner.planCueBallPath(table, TableGeometry.arcCenterX, -0.2, 0, true);
		Vector3 aim = new Vector3();
		aim.set(table.balls[15].current.position);
		aim.subtract(table.balls[0].current.position);
		aim.normalize();
		// The aim vector is normalised first, so scaling by 6 gives a speed of 6 along the line to
		// ball 15.
		aim.scale(6.0);
		strike(table, 0, aim.x, aim.y);
		runToRest(table);

		int moved = 0;
		for (ShotSimulation ball : table.balls) {
			Vector3 p = ball.current.position;
			assertFalse(Double.isNaN(p.x) || Double.isNaN(p.y));
			if (ball.moving) moved++;
			if (ball.current.pocketed) {
				assertTrue(potted(table, ball.index));
				continue;
			}
			// on the bed, or in the mouth of a pocket
			boolean inMouth = false;
			for (CushionJaw pocket : TableGeometry.pockets) {
				// A ball within 0.2 of any pocket anchor is excused from the bed limits checked
				// below.
				inMouth |= p.distance(pocket.anchor) < 0.2;
			}
			assertTrue(inMouth || Math.abs(p.x) <= halfLength - r + 1e-6 && Math.abs(p.y) <= halfWidth - r + 1e-6);
			for (ShotSimulation other : table.balls) {
				if (other != ball && !other.current.pocketed) {
					// A distance of 2r less 1e-6 allows touching balls but fails for any real
					// overlap.
					assertTrue(p.distance(other.current.position) > 2 * r - 1e-6);
				}
			}
		}
		// The moving flag counts every ball that was struck or hit, so more than five shows the
		// pack was spread.
		assertTrue("the break spreads the pack", moved > 5);
	}
}
