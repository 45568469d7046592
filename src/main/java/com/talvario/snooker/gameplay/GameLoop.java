/*
 * Runs a snooker table game in challenge, match or tutorial mode, with all state held in static
 * fields. startGame resets pending timers and points activeWorld, activeTable and activeFrame at
 * the chosen mode's objects. update turns elapsed nanoseconds into fixed 1/60 s calls of
 * advanceSimulation on activeWorld, mirrors the result into previewWorld and advances that copy by
 * the leftover time. When every ball has stopped it calls finishShot, which calls nextTurn at once
 * or after a one-second delay; nextTurn also steps through stored shots while a transition runs.
 * initialize must run before startGame and update, since they use the objects it creates.
 */
package com.talvario.snooker.gameplay;

import com.talvario.math.Vector3;
import com.talvario.snooker.Assets;
import com.talvario.snooker.SaveManager;
import com.talvario.snooker.state.GameSnapshot;
import com.talvario.snooker.ScreenLayout;
import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.SoundEffects;
import com.talvario.snooker.shot.PlayControl;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.StatsTracker;
import com.talvario.snooker.blend.StateBlender;
import com.talvario.snooker.level.GameFlow;
import com.talvario.snooker.aim.AimGuide;
import com.talvario.snooker.aim.AimOverlay;
import com.talvario.snooker.aim.TiltController;
import com.talvario.snooker.gameplay.ai.MatchManager;
import com.talvario.snooker.gameplay.ai.MatchManager.GameType;
import com.talvario.snooker.gameplay.ai.ShotPlanner;
import com.talvario.snooker.gameplay.challenge.ChallengeController;
import com.talvario.snooker.gameplay.challenge.ChallengeEditor;
import com.talvario.snooker.gameplay.physics.Collision;
import com.talvario.snooker.gameplay.physics.CushionJaw;
import com.talvario.snooker.gameplay.physics.ShotSimulation;
import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.snooker.hud.Hud;
import com.talvario.ui.ValueAnimator;

public class GameLoop
{
	/**
	 * Chooses the branch taken in startGame, advanceSimulation, update, resetFrame, finishShot and
	 * nextTurn.
	 */
	public static GameLoop.GameMode mode;

	/**
	 * This field and the match settings below it are passed unchanged, in this order, to
	 * MatchManager.startMatch when a MATCH game starts.
	 */
	public static GameType matchSetup;

	public static int playerCount;

	public static int startingScore;

	public static int maxRedBalls;

	public static float shotTimeLimit;

	public static int matchFrames;

	public static int currentFrameIndex;

	public static int pointsToWin;

	public static int maxFrames;

	/**
	 * Seconds the shot clock is reset to, in startGame for MATCH and in nextTurn outside
	 * transitions; zero or less leaves the clock stopped, because update counts down only while
	 * shotClock is above zero.
	 */
	public static int startRemaining;

	public static float shotClock;

	/**
	 * Multiplies elapsed time before simulation and raises the per-frame step cap to ceil(2 ×
	 * timeScale); it is quantised to 1/64 through the cast in update, so 0.5 becomes 32/64.
	 */
	public static float timeScale = 1.0F;

	public static TableState activeWorld;

	public static TableState idleWorld;

	public static GameSnapshot activeTable;

	public static GameSnapshot idleTable;

	public static PlayControl activeFrame;

	public static PlayControl idleFrame;

	public static boolean paused;

	public static TableState previewWorld;

	/**
	 * Time still left to simulate inside the current advanceSimulation call, reduced at each
	 * event.
	 */
	public static double simTime;

	/**
	 * Reused event record that Collision.findNextEvent fills on each pass of the event loop.
	 */
	public static ShotState stepResult;

	/**
	 * Holds unsimulated time as a negative nanosecond count, because update adds lastNanos −
	 * currentNanos; a fixed step runs only while it is below −frameStepNanos.
	 */
	public static long timeAccumulator;

	public static long currentNanos;

	public static long lastNanos;

	/**
	 * Must equal frameStepSeconds (1/60 s); update subtracts this from the clock for each step it
	 * simulates with the seconds value.
	 */
	public static long frameStepNanos = 16666667L;

	public static double frameStepSeconds = 0.016666667D;

	public static Vector3 scratchVector;

	public static float frameTimer;

	public static float fadeTimer;

	/**
	 * Set by finishShot when the next turn should wait; update then calls nextTurn once fadeTimer
	 * passes 1 s.
	 */
	public static boolean turnEndPending;

	public static float foulTimer;

	/**
	 * While set, update counts foulTimer and calls resetFrame after 2 s, but only when no turn end
	 * is pending and no transition runs.
	 */
	public static boolean foulPending;

	/**
	 * One animator per ball index; update raises only the one at activeTable.cueBallIndex.
	 */
	public static ValueAnimator[] ballSprites;

	public enum GameMode
	{
		CHALLENGE,
		MATCH,
		TUTORIAL
	}

	public static void initialize()
	{
		Collision.initialize();
		AimGuide.initialize();
		AimOverlay.init();
		ShotEvents.init();
		GameLoop.scratchVector = new Vector3();
		GameLoop.stepResult = new ShotState();
		GameLoop.idleWorld = new TableState();
		GameLoop.idleTable = new GameSnapshot();
		GameLoop.idleFrame = new PlayControl();
		// Fixed at 22 entries, so any ball index used as cueBallIndex must be below 22.
		GameLoop.ballSprites = new ValueAnimator[22];
		for (int i = 0; i < GameLoop.ballSprites.length; i++)
		{
			GameLoop.ballSprites[i] = new ValueAnimator(Assets.ballChalkTexture, 1.0F, 1.0F, 1.0F, 1.0F);
			// Every sprite starts with target 0 until update raises the cue-ball entry.
			GameLoop.ballSprites[i].target = 0.0F;
		}
	}

	public static void nudgeCueBall(float rx, float ry)
	{
		// Spin can be nudged only while aiming with a positive shot power.
		if (GameLoop.paused || !AimGuide.isAiming || !(AimGuide.shotPower > 0.0D)) return;
		// Pixel deltas are scaled by 4 / screenHeight; with a 1000-pixel screen a 50-pixel drag
		// gives 0.2.
		double xn = 4.0F * rx / ScreenLayout.screenHeight;
		double yn = 4.0F * ry / ScreenLayout.screenHeight;
		double angle = AimGuide.aimAngle;
		// Rotates the screen-space offset by the aim angle so the nudge is relative to the shot
		// direction.
		AimOverlay.spinVector.add(xn * Math.sin(angle) + yn * Math.cos(angle), xn * Math.cos(angle) - yn * Math.sin(angle), 0.0D);
		// Keeps the spin offset inside the unit circle.
		if (AimOverlay.spinVector.lengthSquared() > 1.0D) AimOverlay.spinVector.normalize();
	}

	public static void startGame()
	{
		ShotPlanner.stopPlanning();
		StateBlender.cancel();
		ShotEvents.clear();
		AimOverlay.reset();
		CueBallPlanner.aimFade = 0.0F;
		// Clearing these flags and timers stops a delayed nextTurn or resetFrame left over from
		// the previous game from firing in the new one.
		GameLoop.paused = false;
		GameLoop.frameTimer = 0.0F;
		GameLoop.fadeTimer = 0.0F;
		GameLoop.turnEndPending = false;
		GameLoop.foulTimer = 0.0F;
		GameLoop.foulPending = false;
		switch (GameLoop.mode)
		{
			case CHALLENGE:
				ChallengeController.loadWorld();
				GameLoop.activeWorld = ChallengeController.tableState;
				GameLoop.previewWorld = new TableState();
				GameLoop.activeTable = ChallengeController.aimState;
				GameLoop.activeFrame = ChallengeController.playerStates[ChallengeController.shotIndex];
				AimOverlay.reset();
				break;
			case MATCH:
				GameLoop.shotClock = GameLoop.startRemaining;
				// Unlike the other branches, this one assigns none of activeWorld, activeTable or
				// activeFrame here.
				MatchManager.startMatch(GameLoop.matchSetup, GameLoop.playerCount, GameLoop.startingScore, GameLoop.maxRedBalls, GameLoop.shotTimeLimit, GameLoop.matchFrames, GameLoop.currentFrameIndex, GameLoop.pointsToWin, GameLoop.maxFrames);
				GameLoop.previewWorld = new TableState();
				break;
			case TUTORIAL:
				GameFlow.startGame();
				GameLoop.activeWorld = GameFlow.gameState;
				GameLoop.previewWorld = new TableState();
				GameLoop.activeTable = GameFlow.snapshot;
				GameLoop.activeFrame = GameFlow.playControl;
				break;
		}
		StateBlender.advance();
	}

	/**
	 * Advances the simulation by the given time, resolving every collision and pot on the way.
	 *
	 * @param log
	 *            true for the live table: enables sounds and event recording
	 * @param record
	 *            records events even when log would not
	 */
	 public static void advanceSimulation(TableState rng, PlayControl ps, double dt, boolean log, boolean record) {
	 boolean recordShot = false;
	 // The body is skipped only when a transition is active and the game is paused.
	 if (!GameTransitions.isActive || !GameLoop.paused) {
	 switch (mode) {
	 case CHALLENGE:
	 // Live events are recorded outside a shot in progress, or at any time during a transition.
	 recordShot = log && (GameTransitions.isActive || !ChallengeController.inShot);
	 break;
	 case MATCH:
	 recordShot = log && (GameTransitions.isActive || !MatchManager.turnChanged);
	 break;
	 default:
	 recordShot = log;
	 }
	 simTime = dt;

	 // Balls in a pocket keep moving along it; slow balls at a pocket's edge are pulled in
	 for (ShotSimulation segment : rng.balls) {
	 if (segment.current.pocketed) {
	 if (segment.current.phase != 0) {
	 // Pocketed balls still moving gain a fixed frameStepSeconds of speed along the pocket's
	 // angle, not one scaled by dt.
	 segment.current.velocity.add(frameStepSeconds * Math.cos(TableGeometry.pockets[segment.current.pocketIndex].angle), frameStepSeconds * Math.sin(TableGeometry.pockets[segment.current.pocketIndex].angle), 0.0D);
	 }
	 } else if (segment.current.phase != 0) {
	 for (CushionJaw pj : TableGeometry.pockets) {
	 // only inside the pocket's outer radius
	 if (!(segment.current.position.distanceSquared(pj.anchor) < pj.baseY * pj.baseY))
	 continue;

	 // only close enough to the pocket's edge
	 double d = pj.baseY - segment.current.position.distance(pj.anchor);
	 // d measures how far the ball sits inside the pocket's outer radius; with L = ballRadius +
	 // baseY − baseX, only balls with d below L are pulled.
	 if (!(d < BallAssets.ballRadius + pj.baseY - pj.baseX))
	 continue;

	 double p;
	 // direction from the ball to the pocket
	 scratchVector.set(pj.anchor);
	 scratchVector.sub(segment.current.position);
	 scratchVector.normalize();

	 // only for a ball moving towards the pocket slowly enough
	 p = scratchVector.dot(segment.current.velocity);
	 // The pull applies only when p²/L stays below 9.8 × sqrt(1 − (d/L)²), so faster balls roll
	 // past the edge untouched.
	 if (!(p > 0.0D && p * p / (BallAssets.ballRadius + pj.baseY - pj.baseX) < 9.8D * Math.sqrt(1.0D - d / (BallAssets.ballRadius + pj.baseY - pj.baseX) * (d / (BallAssets.ballRadius + pj.baseY - pj.baseX)))))
	 continue;

	 // With d/L = 0.6 the root is 0.8, so the impulse is (1/60) × 9.8 × 0.6 × 0.8 ≈ 0.0784 along
	 // the direction to the pocket.
	 p = frameStepSeconds * 9.8D / 1.0D * (d / (BallAssets.ballRadius + pj.baseY - pj.baseX));
	 scratchVector.scale(p * Math.sqrt(1.0D - d / (BallAssets.ballRadius + pj.baseY - pj.baseX) * (d / (BallAssets.ballRadius + pj.baseY - pj.baseX))));

	 // apply the impulse
	 segment.current.velocity.add(scratchVector);
	 }
	 }
	 // The zero-event branch below copies each moving ball's next state into current, so these
	 // steps over the whole interval must run before the event search.
	 if (segment.current.phase != 0) {
	 segment.step(simTime);
	 }
	 }
	 // Each pass finds the earliest event within the remaining time, moves every moving ball to
	 // that moment, resolves the event and re-steps the balls involved over what time is left.
	 while (simTime > 0.0D) {
	 Collision.findNextEvent(rng, stepResult, simTime);

	 if (stepResult.kind == 0) { // no further event within the remaining time
	 for (ShotSimulation segment : rng.balls) {
	 if (segment.current.phase != 0) {
	 segment.current.position.set(segment.next.position);
	 segment.current.velocity.set(segment.next.velocity);
	 segment.current.angularVelocity.set(segment.next.angularVelocity);
	 segment.current.orientation.set(segment.next.orientation);
	 segment.current.phase = segment.next.phase;
	 }
	 }
	 return;
	 }
	 for (ShotSimulation segment : rng.balls) {
	 if (segment.current.phase != 0) {
	 segment.interpolate(stepResult.time, simTime);
	 }
	 }
	 // simTime shrinks before the switch, so an unknown event kind still uses up its time.
	 simTime -= stepResult.time;
	 switch (stepResult.kind) {
	 case 1:
	 Collision.resolve(stepResult.ball, stepResult.otherBall, log);
	 stepResult.ball.step(simTime);
	 stepResult.otherBall.step(simTime);
	 // Only the first contact of the shot is recorded, since firstContactType is checked for 0.
	 if ((recordShot || record) && ShotEvents.firstContactType == 0) {
	 ShotEvents.recordCueContact(stepResult.ball.index, stepResult.otherBall.index, stepResult.ball.current.position,
	 stepResult.otherBall.current.position);
	 if (mode == GameMode.MATCH) {
	 MatchManager.agent.setCueState(rng, ps, !record);
	 }
	 }
	 break;
	 case 2:
	 Collision.resolve(stepResult.ball, stepResult.cushion, log);
	 stepResult.ball.step(simTime);
	 if (recordShot || record) {
	 ShotEvents.recordCollision(stepResult.ball.index, stepResult.ball.current.position);
	 }
	 break;
	 case 3:
	 Collision.resolve(stepResult.ball, stepResult.arc, log);
	 stepResult.ball.step(simTime);
	 if (recordShot || record) {
	 ShotEvents.recordCollision(stepResult.ball.index, stepResult.ball.current.position);
	 }
	 break;
	 case 4:
	 Collision.resolve(stepResult.ball, stepResult.pocketJaw, log);
	 stepResult.ball.step(simTime);
	 if (recordShot || record) {
	 ShotEvents.recordCollision(stepResult.ball.index, stepResult.ball.current.position);
	 }
	 break;
	 case 5:
	 stepResult.ball.current.pocketed = true;
	 stepResult.ball.current.pocketIndex = stepResult.pocket.index;
	 stepResult.ball.step(simTime);
	 // The pocket sound depends on log alone, while the event is recorded on recordShot or record.
	 if (log) {
	 SoundEffects.playPocket(stepResult.ball.current.position, stepResult.ball.current.velocity.length());
	 }
	 rng.pot(stepResult.ball.index);
	 if (recordShot || record) {
	 ShotEvents.recordHit(stepResult.ball.index, stepResult.pocket.index);
	 if (mode == GameMode.MATCH) {
	 MatchManager.agent.placeCue(rng, ps, stepResult.ball.index, stepResult.pocket.index, !record);
	 }
	 }
	 break;
	 case 6:
	 // A ball reaching the end of the pocket stops moving and is placed baseX from the pocket
	 // anchor along the pocket angle, at anchor + baseX × (cos, sin, 0).
	 stepResult.ball.current.phase = 0;
	 stepResult.ball.current.position.set(Math.cos(TableGeometry.pockets[stepResult.ball.current.pocketIndex].angle), Math.sin(TableGeometry.pockets[stepResult.ball.current.pocketIndex].angle), 0.0D);
	 stepResult.ball.current.position.scale(TableGeometry.pockets[stepResult.ball.current.pocketIndex].baseX);
	 stepResult.ball.current.position.add(TableGeometry.pockets[stepResult.ball.current.pocketIndex].anchor);
	 break;
	 default:
	 }
	 }
	 }
	 }

	public static void update()
	{
		if (!GameLoop.paused)
		{
			// frameTimer ramps up by frame time and is clamped at 1/6 s.
			if (GameLoop.frameTimer < 0.16666667F)
			{
				GameLoop.frameTimer += ScreenManager.frameDelta;
				if (GameLoop.frameTimer > 0.16666667F)
				{
					GameLoop.frameTimer = 0.16666667F;
				}
			}
			// While a shot is being planned, only the planner and nomination run, with no physics
			// or input.
			if (ShotPlanner.planning)
			{
				ShotPlanner.update();
				NominationState.draw();
			}
			else
			{
				AimOverlay.animateOpen();
				CueBallPlanner.updateAimFade();
				if (GameTransitions.isActive)
				{
					GameTransitions.tickTransition();
				}
				if (GameLoop.turnEndPending)
				{
					GameLoop.fadeTimer += ScreenManager.frameDelta;
					if (GameLoop.fadeTimer > 1.0F)
					{
						GameLoop.turnEndPending = false;
						GameLoop.nextTurn();
					}
				}
				else if (!GameTransitions.isActive & GameLoop.foulPending)
				{
					GameLoop.foulTimer += ScreenManager.frameDelta;
					if (GameLoop.foulTimer > 2.0F)
					{
						GameLoop.foulPending = false;
						GameLoop.resetFrame();
					}
				}
				GameLoop.currentNanos = System.nanoTime();
				// Example at timeScale 1: 25 ms elapsed adds −25,000,000 ns; one step brings it to
				// −8,333,333, and the preview below is advanced by about 0.00833 s.
				GameLoop.timeAccumulator += (long) (GameLoop.timeScale * 64.0F) * (GameLoop.lastNanos - GameLoop.currentNanos) / 64L;
				// At timeScale 1 at most two fixed steps run per frame.
				int steps = (int) Math.ceil(2.0F * GameLoop.timeScale);
				if (!GameLoop.activeWorld.atRest)
				{
					int i = 0;
					while (GameLoop.timeAccumulator < -GameLoop.frameStepNanos && i < steps)
					{
						GameLoop.advanceSimulation(GameLoop.activeWorld, GameLoop.activeFrame, GameLoop.frameStepSeconds, true, false);
						GameLoop.timeAccumulator += GameLoop.frameStepNanos;
						i++;
					}
					GameLoop.previewWorld.copyFrom(GameLoop.activeWorld);
					// When the cap is hit, any backlog is dropped rather than carried into later
					// frames; with 40 ms elapsed two steps run and the remaining 6.67 ms is
					// discarded.
					if (i == steps)
					{
						GameLoop.currentNanos = System.nanoTime();
						GameLoop.timeAccumulator = 0L;
					}
					else
					{
						// The preview copy is advanced by the remaining fraction of a step, with
						// log and record off, so it plays no sound and records nothing.
						GameLoop.advanceSimulation(GameLoop.previewWorld, GameLoop.activeFrame, -GameLoop.timeAccumulator / 1000000000.0D, false, false);
					}
				}
				else
				{
					GameLoop.previewWorld.copyFrom(GameLoop.activeWorld);
					// Time spent at rest is discarded so that it is not simulated in a burst once
					// balls move.
					GameLoop.timeAccumulator = 0L;
				}
				GameLoop.lastNanos = GameLoop.currentNanos;
				switch (GameLoop.mode)
				{
					case CHALLENGE:
						ChallengeController.onShotStart(GameLoop.activeWorld, GameLoop.activeFrame);
						break;
					case MATCH:
						NominationState.draw();
						break;
					case TUTORIAL:
						GameFlow.strategy.afterShot(GameLoop.activeWorld, GameLoop.activeFrame);
						NominationState.draw();
						break;
				}
				// The table counts as at rest only when every ball has phase 0; this check is
				// skipped while a blend runs.
				if (!GameLoop.activeWorld.atRest && !StateBlender.blending)
				{
					GameLoop.activeWorld.atRest = true;
					ShotSimulation[] balls = GameLoop.activeWorld.balls;
					for (ShotSimulation element : balls)
					{
						if (element.current.phase != 0)
						{
							GameLoop.activeWorld.atRest = false;
						}
					}
				}
				if (ShotEvents.shotStarted)
				{
					// finishShot sets shotEnded, so a shot is finished only once even though the
					// table stays at rest on later frames.
					if (!ShotEvents.shotEnded && GameLoop.activeWorld.atRest)
					{
						GameLoop.ballSprites[GameLoop.activeTable.cueBallIndex].startAnimation(true);
						GameLoop.finishShot();
					}
				}
				else
				{
					if (GameLoop.activeTable.frameWon)
					{
						GameLoop.shotClock = 0.0F;
					}
					else if (GameLoop.shotClock > 0.0F)
					{
						// This countdown uses the Gdx frame delta, unlike the other timers, which
						// use ScreenManager.frameDelta.
						GameLoop.shotClock -= com.badlogic.gdx.Gdx.graphics.getDeltaTime();
						if (GameLoop.shotClock < 0.0F)
						{
							// When time runs out, the frame's shot parameters are marked active
							// before the frame is reset.
							GameLoop.activeFrame.shotParams.active = true;
							GameLoop.resetFrame();
						}
					}
					AimGuide.update();
				}
			}
			StateBlender.advance();
		}
		for (int i = 0; i < GameLoop.ballSprites.length; i++)
		{
			GameLoop.ballSprites[i].target = 0.0F;
			// Only the sprite at index activeTable.cueBallIndex, which must stay below 22, is
			// raised. It shows while balls move, power is set or a transition runs, but not in the
			// first 0.334 s of a transition.
			if (i == GameLoop.activeTable.cueBallIndex && (!GameLoop.activeWorld.atRest || AimGuide.shotPower != 0.0D || GameTransitions.isActive) && (!GameTransitions.isActive || !(GameTransitions.transitionTimer < 0.334F)))
			{
				GameLoop.ballSprites[i].target = 1.0F;
				GameLoop.ballSprites[i].startAnimation(true);
			}
			GameLoop.ballSprites[i].update();
		}
		if (!GameLoop.activeWorld.atRest)
		{
			// Redraw is requested on every frame that balls are moving.
			ScreenManager.redraw = true;
		}
	}

	public static void handlePress()
	{
		// Presses count only when nothing is pending, the touch is between the screen margins, and
		// the ball at index activeTable.cueBallIndex is stopped, not pocketed, and the table
		// is at rest.
		if (!GameLoop.paused && !GameTransitions.isActive && !GameLoop.turnEndPending && !GameLoop.foulPending && !ShotPlanner.planning && TiltController.positions[0].y < ScreenLayout.screenHeight - ScreenLayout.leftMarginPx && TiltController.positions[0].y > ScreenLayout.rightMarginPx * 1.25F && !StateBlender.blending && GameLoop.activeWorld.balls[GameLoop.activeTable.cueBallIndex].current.phase == 0 && !GameLoop.activeWorld.balls[GameLoop.activeTable.cueBallIndex].current.pocketed && GameLoop.activeWorld.atRest)
		{
			if (AimOverlay.active)
			{
				AimOverlay.checkTouch();
			}
			// This is a separate check, not an else. If AimOverlay.checkTouch deactivates the overlay,
			// the same press goes on to AimGuide.
			if (!AimOverlay.active)
			{
				AimGuide.endAiming();
			}
		}
	}

	public static void handleDrag()
	{
		// Unlike handlePress, a drag does not check for a table at rest or a pending turn.
		if (GameLoop.paused) return;
		if (AimOverlay.active)
		{
			AimOverlay.step();
		}
		else
		{
			AimGuide.beginAiming();
		}
	}

	public static void handleRelease()
	{
		// Releases are ignored during transitions as well as while paused.
		if (GameLoop.paused || GameTransitions.isActive) return;
		if (AimOverlay.active)
		{
			AimOverlay.release();
		}
		else
		{
			AimGuide.updateShot();
		}
	}

	public static boolean isPlayerTurn()
	{
		// Returns true only in MATCH mode, when isAiPlayer is set for the current shotState tick;
		// every other mode gives false.
		boolean canAct = false;
		switch (GameLoop.mode)
		{
			case MATCH:
				if (MatchManager.isAiPlayer[MatchManager.shotState.tick]) canAct = true;
				break;
		}
		return canAct;
	}

	public static void resetFrame()
	{
		ChallengeEditor.editMode = false;

		// The potted list is cleared before takeShot, so the stored PlayControl starts the shot with
		// an empty list.
		GameLoop.activeWorld.clearPotted();

		Hud.refreshAll(false, false, true);

		// All three branches save the world and snapshot into activeFrame and call takeShot; MATCH
		// also counts a frame in the stats, but only at shot index 0 outside a transition.
		switch (GameLoop.mode)
		{
			case CHALLENGE:
				GameLoop.activeFrame.state.copyFrom(GameLoop.activeWorld);
				GameLoop.activeFrame.snapshot.copyFrom(GameLoop.activeTable);
				GameLoop.activeFrame.takeShot(GameLoop.activeWorld, GameLoop.activeTable, false);
				break;
			case MATCH:
				GameLoop.activeFrame.state.copyFrom(GameLoop.activeWorld);
				GameLoop.activeFrame.snapshot.copyFrom(GameLoop.activeTable);
				GameLoop.activeFrame.takeShot(GameLoop.activeWorld, GameLoop.activeTable, false);
				if (MatchManager.shotIndex == 0 & !GameTransitions.isActive)
				{
					StatsTracker.incrementDenominator("frames", 1, 0);
				}
				break;
			case TUTORIAL:
				GameLoop.activeFrame.state.copyFrom(GameLoop.activeWorld);
				GameLoop.activeFrame.snapshot.copyFrom(GameLoop.activeTable);
				GameLoop.activeFrame.takeShot(GameLoop.activeWorld, GameLoop.activeTable, false);
				break;
		}

		Physics.clearContacts();

		// simulation clock
		GameLoop.lastNanos = System.nanoTime();
		GameLoop.timeAccumulator = 0L;
	}

	public static void finishShot()
	{
		Hud.refreshBalls(false, true);
		// This flag stops update from calling finishShot again while the table stays at rest.
		ShotEvents.shotEnded = true;
		switch (GameLoop.mode)
		{
			case CHALLENGE:
				// A challenge shot still in progress ends here with no turn change unless a
				// transition is replaying it.
				if (ChallengeController.inShot && !GameTransitions.isActive) break;
				ChallengeController.onShotEnd(GameLoop.activeWorld, GameLoop.activeFrame);
				GameLoop.nextTurn();
				break;
			case MATCH:
				if (MatchManager.turnChanged && !GameTransitions.isActive)
				{
					ShotEvents.clear();
					break;
				}
				MatchManager.playShot(GameLoop.activeTable, GameLoop.activeWorld, GameLoop.activeFrame, true);
				// Any of these outcomes delays the turn change by the one-second fade handled in
				// update; otherwise the turn changes at once and the preview is synced to the new
				// state.
				if (ShotEvents.shotCancelled || GameLoop.activeFrame.shotParams.struck || GameLoop.activeFrame.shotParams.hitting || GameLoop.activeFrame.shotParams.done)
				{
					GameLoop.turnEndPending = true;
					GameLoop.fadeTimer = 0.0F;
				}
				else
				{
					GameLoop.nextTurn();
					GameLoop.previewWorld.copyFrom(GameLoop.activeWorld);
				}
				break;
			case TUTORIAL:
				// Completion is saved once per tutorial state, and the achievement is incremented
				// only the first time, because of the tutorialCompleted check.
				if (GameFlow.stage1Done && GameFlow.stage2Done && GameFlow.stage3Done && !GameFlow.pendingSetup)
				{
					GameFlow.pendingSetup = true;
					if (!SaveManager.save.tutorialCompleted[GameFlow.state])
					{
						SaveManager.save.tutorialCompleted[GameFlow.state] = true;
						SaveManager.incrementAchievement("tutorial");
					}
				}
				if (ShotEvents.ballHit[0])
				{
					GameLoop.turnEndPending = true;
					GameLoop.fadeTimer = 0.0F;
				}
				else
				{
					GameLoop.nextTurn();
					GameLoop.previewWorld.copyFrom(GameLoop.activeWorld);
				}
				break;
		}
	}

	public static void nextTurn()
	{
		// During a transition, stored shots are replayed in order; reaching the live shot index
		// ends the replay, and TUTORIAL has no replay case.
		if (GameTransitions.isActive)
		{
			GameTransitions.selectedIndex++;
			switch (GameLoop.mode)
			{
				case CHALLENGE:
					if (GameTransitions.selectedIndex == ChallengeController.shotIndex)
					{
						GameTransitions.cancelTransition();
						break;
					}
					GameTransitions.pendingTransition = true;
					GameTransitions.transitionTimer = 0.0F;
					StateBlender.startBlend(GameLoop.activeWorld);
					Hud.refreshAll(false, false, false);
					// The stored PlayControl is copied into activeFrame first, because the world
					// and table are then restored from it.
					GameLoop.activeFrame.copyFrom(ChallengeController.playerStates[GameTransitions.selectedIndex]);
					GameLoop.activeWorld.copyFrom(GameLoop.activeFrame.state);
					GameLoop.activeTable.copyFrom(GameLoop.activeFrame.snapshot);
					break;
				case MATCH:
					if (GameTransitions.selectedIndex == MatchManager.shotIndex)
					{
						GameTransitions.cancelTransition();
						break;
					}
					GameTransitions.pendingTransition = true;
					GameTransitions.transitionTimer = 0.0F;
					StateBlender.startBlend(GameLoop.activeWorld);
					Hud.refreshAll(false, false, false);
					GameLoop.activeFrame.copyFrom(MatchManager.shotStates[GameTransitions.selectedIndex]);
					GameLoop.activeWorld.copyFrom(GameLoop.activeFrame.state);
					GameLoop.activeTable.copyFrom(GameLoop.activeFrame.snapshot);
					break;
			}
		}
		else
		{
			StateBlender.startBlend(GameLoop.activeWorld);
			Hud.refreshAll(false, false, false);
			switch (GameLoop.mode)
			{
				case CHALLENGE:
					ChallengeController.updateShot();
					ChallengeController.shotIndex++;
					// When the index reaches the end, the array grows by 10 while keeping existing
					// entries; a length of 10 becomes 20, with indices 10 to 19 holding new
					// PlayControl objects, so the lookup below stays in range.
					if (ChallengeController.shotIndex == ChallengeController.playerStates.length)
					{
						PlayControl[] prev = new PlayControl[ChallengeController.playerStates.length];
						for (int i = 0; i < prev.length; i++)
						{
							prev[i] = ChallengeController.playerStates[i];
						}
						ChallengeController.playerStates = new PlayControl[ChallengeController.playerStates.length + 10];
						for (int i = 0; i < prev.length; i++)
						{
							ChallengeController.playerStates[i] = prev[i];
						}
						for (int i = prev.length; i < ChallengeController.playerStates.length; i++)
						{
							ChallengeController.playerStates[i] = new PlayControl();
						}
						System.gc();
					}
					GameLoop.activeFrame = ChallengeController.playerStates[ChallengeController.shotIndex];
					break;
				case MATCH:
					MatchManager.updateShot();
					break;
				case TUTORIAL:
					GameFlow.update();
					break;
			}
		}
		AimOverlay.reset();
		ShotEvents.clear();
		// The shot clock restarts only for live turns, not for replay steps.
		if (!GameTransitions.isActive)
		{
			GameLoop.shotClock = GameLoop.startRemaining;
		}
	}

	public static void endMatch()
	{
		MatchManager.applyShotResult();
	}
}
