/*
 * Plans the computer player's stroke by trial. startPlanning resets the search, or on shot index 0
 * plays a fixed stroke at once. update then calls searchShots once per frame with a simulation
 * budget that grows by 8, and executeShot finally copies the best stroke into the live PlayControl
 * with random error added. searchShots proposes strokes in three widening phases, simulateStroke
 * scores each at two perturbed settings, and simulateShot plays one out on static scratch copies
 * of the live table. All state is static and init must run first; the search indices let a search
 * cut short by the budget resume on the next frame.
 */
package com.talvario.snooker.gameplay.ai;

import com.talvario.math.AngleMath;
import com.talvario.math.RandomUtil;
import com.talvario.snooker.ScreenManager;
import com.talvario.snooker.aim.AimGuide;
import com.talvario.snooker.state.GameSnapshot;
import com.talvario.snooker.shot.PlayControl;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.shot.ShotParams;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.CueBallPlanner;
import com.talvario.snooker.gameplay.GameLoop;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.physics.ShotSimulation;
import com.talvario.snooker.gameplay.physics.TableState;
import com.talvario.snooker.hud.Hud;

public class ShotPlanner
{
	/**
	 * Set from startPlanning until executeShot or stopPlanning; update only times and searches
	 * while it is true.
	 */
	public static boolean planning;

	/**
	 * Scratch table, snapshot and stroke that simulateShot overwrites from GameLoop's live state
	 * on every simulation, so their contents last only until the next one.
	 */
	public static TableState simTable;
	public static GameSnapshot cueBall;
	/**
	 * Score of the best stroke so far; startPlanning sets -1 so any first stroke scoring above -1
	 * wins, and executeShot reads it to decide whether to play a stroke at all.
	 */
	public static double bestScore;
	public static PlayControl trialShot;
	/**
	 * Best stroke found: simulateStroke copies the unperturbed trial parameters here, and
	 * searchShots then nudges its spin.
	 */
	public static ShotParams aimShot;
	public static ShotScoreTable bestShot;

	public static float elapsed;
	public static boolean shotFound;
	public static float delayTimer;
	/**
	 * Counts simulations since startPlanning and is not reset between frames, so comparing it with
	 * the growing budget lets each update add roughly 8 more.
	 */
	public static int simCount;
	/**
	 * Loop positions of the three search phases, kept static so a call stopped by the budget
	 * carries on where it left off.
	 */
	public static int ballIndex;
	public static int cushionIndex;
	/**
	 * Set to 1 by startPlanning and not changed in this class; the cushion phase measures its
	 * start power from the cue ball to this ball.
	 */
	public static int targetBall;
	public static int angleIndex;
	/**
	 * Cumulative budget, raised by 8 per searched frame and capped at 384 by update.
	 */
	public static int powerStep;

	/**
	 * Per-ball and per-pocket arcs, pot chances, power and risk values that
	 * AimPlanner.computeAimRanges fills before each search.
	 */
	public static ShotScoreTable simState;

	public static void init()
	{
		simState = new ShotScoreTable();
		simTable = new TableState();
		trialShot = new PlayControl();
		cueBall = new GameSnapshot();
		bestShot = new ShotScoreTable();
		aimShot = new ShotParams();
	}

	/**
	 * Turns the search result into the live stroke. A stroke is played unless the lead check
	 * forces a foul or nomination is allowed and bestScore is below 0.5. In those cases the
	 * parameters are reset and only the hitting or done flags are set.
	 */
	public static void executeShot(GameSnapshot start, TableState startTable, PlayControl play)
	{
		// Check whether the points still available can cover the score difference.
		boolean forceFoul = false;
		if (start.mayConcede)
		{
			// For example, with all reds potted, every colour on the table, no free ball and
			// inPlay false, the colours take off 2+3+4+5+6+7 = 27 and the fixed step below another
			// 8. A score of 60 to 20 then leaves 40 - 35 = 5, which forces the foul.
			int deficit = start.scores[0] - start.scores[1];

			if (start.inPlay) deficit -= 7;

			if (!start.allRedsPotted)
			{
				if (start.freeBall) deficit -= 8;
				for(int ii=1; ii<=15; ii++)
				{
					if (startTable.balls[ii].current.pocketed) continue;
					deficit -= 8;
				}
				// With reds left, each one on the table counts 8, and a further 27 is taken off on
				// top.
				deficit -= 8 + 19;
			}
			else
			{
				if (start.freeBall) deficit -= start.playerTurn;
				for(int ii=16; ii<22; ii++)
				{
					if (startTable.balls[ii].current.pocketed) continue;
					deficit -= ii - 14;
				}
			}

			deficit -= (12 - 4);

			if (deficit >= 0) forceFoul = true;
		}

		if ((start.mayNominatePlayer && (bestScore < 0.5)) || forceFoul)
		{
			play.shotParams.reset();
			if (start.mayNominatePlayer) play.shotParams.hitting = true;
			if (forceFoul) play.shotParams.done = true;
		}
		else
		{
			// trialShot is the search's scratch stroke, not the one played; if either field is -1,
			// both are set to -1 so they agree.
			if ((trialShot.shotParams.firstHitBall == -1) || (trialShot.shotParams.cushionHits == -1))
			{
				trialShot.shotParams.firstHitBall = -1;
				trialShot.shotParams.cushionHits = -1;
			}
			// aimShot is copied first, so the random error below never alters the stored best
			// stroke.
			play.shotParams.copyFrom(aimShot);

			// Add random error to the chosen shot.
			play.shotParams.power *= 1.0 + MatchManager.difficultySettings.minGain * (1.0 - 2.0 * RandomUtil.nextDouble());
			play.shotParams.spin += MatchManager.difficultySettings.jitter * (1.0 - 2.0 * RandomUtil.nextDouble());
			play.shotParams.aim.x += MatchManager.difficultySettings.noise * (1.0 - 2.0 * RandomUtil.nextDouble());
			play.shotParams.aim.y += MatchManager.difficultySettings.noise * (1.0 - 2.0 * RandomUtil.nextDouble());
			// Caps apply after the error: power is held at speed, and the aim offset is scaled
			// back to length friction. At level 0 (friction 0.30) an offset of (0.4, 0.3), length
			// 0.5, becomes (0.24, 0.18).
			play.shotParams.power = Math.min(play.shotParams.power, MatchManager.difficultySettings.speed);
			if (play.shotParams.aim.lengthSquared() > MatchManager.difficultySettings.friction * MatchManager.difficultySettings.friction)
			{
				play.shotParams.aim.normalize();
				play.shotParams.aim.scale(MatchManager.difficultySettings.friction);
			}
		}
		ShotEvents.clear();
		Hud.refreshAll(false, false, false);
		planning = false;
		GameLoop.foulPending = true;
		GameLoop.foulTimer = 0.0f;
	}

	/**
	 * Plays trialShot's current stroke at two perturbed settings and keeps it in aimShot when the
	 * worse result beats bestScore. The first trial is 1.1 times softer with spin shifted by
	 * aimBias times angleScale. The second, harder and turned the other way, runs only if the
	 * first alone already beats bestScore, which saves a simulation on weak strokes. Each
	 * perturbation is undone before the next step, so aimShot gets the centre stroke. A cancelled
	 * simulation scores 0.
	 */
	static private boolean simulateStroke(double importance, double angleScale, boolean both)
	{
		double result1 = 0.0;
		double result2 = 0.0;
		double score;

		// Try the shot slightly softer and turned one way.
		trialShot.shotParams.power /= 1.1;
		trialShot.shotParams.spin += MatchManager.difficultySettings.aimBias * angleScale;
		ShotEvents.clear();

		// Measure the result.
		if (simulateShot())
		{
			// An unchanged tick scores the agent's evaluation, cut to a tenth when both is false;
			// a changed tick scores 1 minus it.
			if (cueBall.tick == trialShot.snapshot.tick)
			{
				result1 = both ? MatchManager.agent.evaluateShot(cueBall, simTable, bestShot) : 0.1 * MatchManager.agent.evaluateShot(cueBall, simTable, bestShot);
			}
			else
			{
				result1 = 1.0f - MatchManager.agent.evaluateShot(cueBall, simTable, bestShot);
			}
		}
		score = result1 * importance;
		trialShot.shotParams.power *= 1.1;
		trialShot.shotParams.spin -= MatchManager.difficultySettings.aimBias * angleScale;

		// Test the opposite inaccuracy.
		if (bestScore < score)
		{
			// Try the shot slightly harder and turned the other way.
			trialShot.shotParams.power *= 1.1;
			trialShot.shotParams.spin -= MatchManager.difficultySettings.aimBias * angleScale;
			ShotEvents.clear();

			// Measure the result.
			if (simulateShot())
			{
				if (cueBall.tick == trialShot.snapshot.tick)
				{
					result2 = MatchManager.agent.evaluateShot(cueBall, simTable, bestShot);
				}
				else
				{
					result2 = 1.0f - MatchManager.agent.evaluateShot(cueBall, simTable, bestShot);
				}
			}
			score = result2 * importance;
			trialShot.shotParams.power /= 1.1;
			trialShot.shotParams.spin += MatchManager.difficultySettings.aimBias * angleScale;

			// Keep the worse of both results.
			score = Math.min(result1 * importance, score);
			// Taking the minimum means a stroke wins only if it still scores well played both
			// softer and harder, so strokes that need exact power or spin lose.
			if (bestScore < score)
			{
				aimShot.copyFrom(trialShot.shotParams);
				bestScore = score;
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the phases until simCount reaches pushPower and returns true only if the budget was not
	 * reached. The first phase tries direct pots per ball and pocket. If bestScore is still below
	 * cushionLoss, the second sweeps whole aim arcs. If it is below minScore, the third tries
	 * strokes towards the table edges. The edge loop ends only when the budget is spent, so once
	 * it runs the call returns false and update ends the search at the 384 cap.
	 */
	public static boolean searchShots(GameSnapshot base, TableState start, PlayControl play, int pushPower)
	{
		// Skip the direct shots in this case.
		if (base.mayConcede && !base.inPlay) ballIndex = 22;

		// Look for the best shot.
		for(; (ballIndex < 22) && (simCount < pushPower); ballIndex++)
		{
			// Try direct hits.
			if (!base.ballMoved[ballIndex] && !(base.freeBall && base.ballLanded[ballIndex])) continue;

			// firstHitBall changes only for balls that landed while inPlay or a free ball holds;
			// otherwise it keeps its previous value.
			if (base.inPlay && base.ballLanded[ballIndex]) trialShot.shotParams.firstHitBall = ballIndex;
			if (base.freeBall && base.ballLanded[ballIndex]) trialShot.shotParams.firstHitBall = ballIndex;

			// The budget is checked only between balls, so all six pockets of the current ball are
			// tried.
			for(int pocket=0; pocket<6; pocket++)
			{
				// Pockets whose risk value does not exceed bestScore are skipped without
				// simulating.
				if (simState.riskValues[ballIndex][pocket] <= bestScore) continue;

				// Halfway along the positive arc from pocketChance to lossRisk. For example, 0.2
				// and 0.6 give 0.4.
				trialShot.shotParams.spin = AngleMath.normalizeAngle(simState.pocketChance[ballIndex][pocket] + AngleMath.positiveAngle(simState.lossRisk[ballIndex][pocket] - simState.pocketChance[ballIndex][pocket]) / 2.0);

				// Try different weightings of the target aim points.
				for(int sampleNum=0; sampleNum<MatchManager.difficultySettings.sampleCount; sampleNum++)
				{
					// Set power from the sample weight.
					if (MatchManager.difficultySettings.weights[sampleNum] < 0.0)
					{
						// A negative weight is a fixed speed of its magnitude, capped at speed: at
						// level 1, -4.0 gives min(7.0, 4.0) = 4.0 for any ball. A positive weight
						// scales the pocket's power value instead.
						double speed = Math.min(MatchManager.difficultySettings.speed, -MatchManager.difficultySettings.weights[sampleNum]);
						trialShot.shotParams.computePower(speed);
					}
					else
					{
						double speed = Math.min(MatchManager.difficultySettings.speed, MatchManager.difficultySettings.weights[sampleNum] * simState.powerValues[ballIndex][pocket]);
						trialShot.shotParams.computePower(speed);
					}

					// Add the sampled offset.
					trialShot.shotParams.aim.add(MatchManager.difficultySettings.samplePoints[sampleNum]);

					// Scale the mis-cut angle to the range for this ball.
					double angleScale = MatchManager.difficultySettings.angleSpread * Math.sin(6.283185307179586 * (AngleMath.positiveAngle(aimShot.spin - simState.targetScores[ballIndex]) / AngleMath.positiveAngle(simState.ballScores[ballIndex] - simState.targetScores[ballIndex]))) * Math.sin(AngleMath.positiveAngle(simState.ballScores[ballIndex] - simState.targetScores[ballIndex]) / 2.0);

					// Try the shot.
					if (!simulateStroke(0.4 + 0.6 * simState.riskValues[ballIndex][pocket], angleScale, true)) continue;

					// After a win, aimShot's spin moves by a random amount up to angleScale either
					// way. If that leaves the ball's arc from angles to distances, the spin is set
					// to the arc end on the side it moved towards.
					double sign = 1.0 - 2.0 * RandomUtil.nextDouble();
					aimShot.spin += angleScale * sign;
					if (AngleMath.positiveAngle(aimShot.spin - simState.angles[ballIndex]) > AngleMath.positiveAngle(simState.distances[ballIndex] - simState.angles[ballIndex]))
					{
						if ((angleScale * sign) > 0.0)
							aimShot.spin = simState.distances[ballIndex];
						else
							aimShot.spin = simState.angles[ballIndex];
					}
				}
				// The sample offsets add up across samples and are cleared only here, so at level
				// 2 the fourth sample aims at (0, -0.5) and the fifth back at (0, 0).
				trialShot.shotParams.aim.set(0, 0, 0);
			}
		}

		// Lower our standards and sample whole angle ranges.
		if (bestScore < MatchManager.difficultySettings.cushionLoss)
		{
			// The budget is checked only between balls, so the angle and power sweep of the ball
			// in progress always finishes, even past pushPower.
			for(; (cushionIndex < 22) && (simCount < pushPower); cushionIndex++)
			{
				if (!simState.pottable[cushionIndex]) continue;
				if (!base.ballMoved[cushionIndex] && !(base.freeBall && base.ballLanded[cushionIndex])) continue;

				if (base.inPlay && base.ballLanded[cushionIndex]) trialShot.shotParams.firstHitBall = cushionIndex;
				if (base.freeBall && base.ballLanded[cushionIndex]) trialShot.shotParams.firstHitBall = cushionIndex;

				// Sample the range.
				double sampleSize = Math.max(0.006283185307179587, ((simState.distances[cushionIndex] + 6.283185307179586 - simState.angles[cushionIndex]) % 6.283185307179586) / 40.0);
				// The arc from angles to distances, taken modulo 2π so it may wrap through zero,
				// is stepped in about 40 parts but never finer than 2π/1000. An arc of π/2 gives
				// steps of π/80, starting one minimum step past its start.
				for(double angle=simState.angles[cushionIndex] + 0.006283185307179587; ((6.283185307179586 + angle - simState.angles[cushionIndex]) % 6.283185307179586) < ((simState.distances[cushionIndex] + 6.283185307179586 - simState.angles[cushionIndex]) % 6.283185307179586); angle += sampleSize)
				{
					trialShot.shotParams.spin = angle;

					// For each angle, try a few different speeds.
					for(double power = 0.025 + Math.sqrt((start.balls[0].current.position.distanceSquared(start.balls[targetBall].current.position) - 2.0 * BallAssets.ballRadius) / 2.75); power < 5.0; power *= 2.0)
					{
						// Powers start at 0.025 plus sqrt((d² - 2r)/2.75), with d² the squared
						// cue-ball-to-targetBall distance and r the ball radius, and double while
						// under 5. A start of 0.6 tries 0.6, 1.2, 2.4 and 4.8; if d² is below 2r
						// the root is NaN and no power is tried.
						trialShot.shotParams.computePower(power);

						// Scale the mis-cut angle to the range for this ball.
						double angleScale = MatchManager.difficultySettings.angleSpread * Math.sin(6.283185307179586 * (AngleMath.positiveAngle(aimShot.spin - simState.targetScores[cushionIndex]) / AngleMath.positiveAngle(simState.ballScores[cushionIndex] - simState.targetScores[cushionIndex]))) * Math.sin(AngleMath.positiveAngle(simState.ballScores[cushionIndex] - simState.targetScores[cushionIndex]) / 2.0);

						// Try the shot.
						if (!simulateStroke(MatchManager.difficultySettings.cushionLoss, angleScale, false)) continue;

						// angleScale is angleSpread × sin(2πf) × sin(w/2), where w is the arc from
						// targetScores to ballScores and f is how far along it aimShot's spin
						// lies. For example, f = 0.25 and w = π/3 give angleSpread × 0.5; the sign
						// flips past half the arc.
						double sign = 1.0 - 2.0 * RandomUtil.nextDouble();
						aimShot.spin += angleScale * sign;
						if (AngleMath.positiveAngle(aimShot.spin - simState.angles[cushionIndex]) > AngleMath.positiveAngle(simState.distances[cushionIndex] - simState.angles[cushionIndex]))
						{
							if ((angleScale * sign) > 0.0)
								aimShot.spin = simState.distances[cushionIndex];
							else
								aimShot.spin = simState.angles[cushionIndex];
						}
					}
				}
			}
		}

		if (bestScore < MatchManager.difficultySettings.minScore)
		{
			// Try points along the table edges.
			for(; (simCount < pushPower); angleIndex++)
			{
				double angle = 0.0;
				// Indices cycle through six edge segments: 0 and 3 are the ends at x =
				// ±halfLength, 1 and 2 the halves of the y = halfWidth side, 4 and 5 those of y =
				// -halfWidth. The place along the segment is the fractional part of angleIndex ×
				// 0.61803399, and angle points from the cue ball to it.
				switch(angleIndex % 6)
				{
					case 0:
						angle = Math.atan2(TableGeometry.halfWidth * (1.0 - 2.0 * (angleIndex * 0.61803399 % 1.0)) - start.balls[0].current.position.y, TableGeometry.halfLength - start.balls[0].current.position.x);
						break;

					case 1:
						// For angleIndex 1 the fraction is 0.618, so the target is (0.382 ×
						// halfLength, halfWidth).
						angle = Math.atan2(TableGeometry.halfWidth - start.balls[0].current.position.y, TableGeometry.halfLength * (1.0 - angleIndex * 0.61803399 % 1.0) - start.balls[0].current.position.x);
						break;

					case 2:
						angle = Math.atan2(TableGeometry.halfWidth - start.balls[0].current.position.y, TableGeometry.halfLength * -(angleIndex * 0.61803399 % 1.0) - start.balls[0].current.position.x);
						break;

					case 3:
						angle = Math.atan2(-TableGeometry.halfWidth * (1.0 - 2.0 * (angleIndex * 0.61803399 % 1.0)) - start.balls[0].current.position.y, -TableGeometry.halfLength - start.balls[0].current.position.x);
						break;

					case 4:
						angle = Math.atan2(-TableGeometry.halfWidth - start.balls[0].current.position.y, -TableGeometry.halfLength * (1.0 - angleIndex * 0.61803399 % 1.0) - start.balls[0].current.position.x);
						break;

					case 5:
						angle = Math.atan2(-TableGeometry.halfWidth - start.balls[0].current.position.y, TableGeometry.halfLength * (angleIndex * 0.61803399 % 1.0) - start.balls[0].current.position.x);
						break;
				}

				// Skip angles that fall inside any ball's range.
				boolean potCheck = true;
				for(int ii=1; ii<22; ii++)
				{
					if (((6.283185307179586 + angle - simState.angles[ii]) % 6.283185307179586) < ((simState.distances[ii] + 6.283185307179586 - simState.angles[ii]) % 6.283185307179586)) potCheck = false;
				}
				if (!potCheck) continue;

				trialShot.shotParams.spin = angle;
				// Edge strokes use a fixed power of 2.5 and jitter as the perturbation, and a win
				// nudges the spin randomly without clamping it to any arc.
				trialShot.shotParams.computePower(2.5);

				// Try the shot.
				double angleScale = MatchManager.difficultySettings.jitter;
				if (!simulateStroke(MatchManager.difficultySettings.minScore, angleScale, false)) continue;

				aimShot.spin += angleScale * (1.0 - 2.0 * RandomUtil.nextDouble());
			}
		}

		return (simCount < pushPower);
	}

	public static void stopPlanning()
	{
		planning = false;
	}

	/**
	 * Resets the search for a new stroke, except on shot index 0. There it places the cue ball at
	 * (arcCenterX, arcRadius/2) and aims 1.725 ball radii in y past the unpotted red with the
	 * largest positive y, or at (0, 1.725 radii) if none has y above 0. executeShot then runs at
	 * once with bestScore 0.75, so the 0.5 nomination check does not replace the stroke.
	 */
	public static void startPlanning(GameSnapshot base, TableState start, PlayControl play)
	{
		planning = true;
		elapsed = 0;
		shotFound = false;
		delayTimer = 0.0f;
		if (MatchManager.shotIndex == 0)
		{
			aimShot.reset();

			// Place the cue ball.
			start.balls[base.cueBallIndex].current.position.set(TableGeometry.arcCenterX, TableGeometry.arcRadius / 2.0, 0);

			// Find the unpotted red with the largest Y coordinate.
			double highY = 0.0;
			double highX = 0.0;
			for(int ii=1; ii<=15; ii++)
			{
				if (start.balls[ii].current.pocketed) continue;
				if (start.balls[ii].current.position.y > highY)
				{
					highY = start.balls[ii].current.position.y;
					highX = start.balls[ii].current.position.x;
				}
			}

			// Aim slightly beyond that ball.
			aimShot.spin = Math.atan2(highY + 1.725000023841858 * BallAssets.ballRadius - start.balls[base.cueBallIndex].current.position.y, highX - start.balls[base.cueBallIndex].current.position.x);

			// Power rises 0.15 per unit of tableScale above 7: a scale of 9 gives 3.3.
			aimShot.computePower(3.0f + (TableGeometry.tableScale - 7.0f) * 0.150f);
			aimShot.aim.set(0, 0, 0);

			bestScore = 0.75;
			executeShot(base, start, play);
		}
		else
		{
			simCount = 0;

			// With ball in hand the cue ball is placed before the aim ranges are computed, and
			// delayTimer holds off the search for a sixth of a second.
			if (base.ballInHand)
			{
				// Set up our hypothetical shot table.
				cueBall.copyFrom(GameLoop.activeTable);
				cueBall.ballInHand = false;
				findBestPosition(cueBall, start, play);
				delayTimer = 1.0f / 6.0f;
			}

			AimPlanner.computeAimRanges(start, base, simState);

			// Reset the search state.
			aimShot.reset();
			bestScore = -1.0;
			trialShot.reset();
			trialShot.shotParams.timeLeft = 0.0;
			trialShot.shotParams.aim.set(0, 0, 0);
			trialShot.shotParams.firstHitBall = -1;
			trialShot.shotParams.cushionHits = -1;
			trialShot.shotParams.phase = 0;
			trialShot.shotParams.cueHit = false;
			trialShot.shotParams.hitting = false;
			trialShot.shotParams.done = false;
			trialShot.shotParams.nominationLocked = false;
			trialShot.shotParams.struck = false;
			// Indices start at 1 because ball 0 is the cue ball.
			cushionIndex = 1;
			targetBall = 1;
			ballIndex = 1;
			angleIndex = 1;
			powerStep = 0;
		}
	}

	/**
	 * Picks a cue-ball spot by scoring candidates with the agent, leaves ball 0 of startTable
	 * there and returns the score. Candidates lie every ball radius along x = arcCenterX from
	 * -arcRadius to arcRadius, then at 100 points on a circle of 10 ball radii around each moved
	 * ball. Blocked spots are skipped and ties keep the earlier spot; if nothing scores above 0,
	 * the ball ends at (0, 0).
	 */
	public static double findBestPosition(GameSnapshot base, TableState startTable, PlayControl play)
	{
		// Brute force sample the line at the arc centre.
		double bestY = 0.0;
		// This local shadows the static bestScore, so the stroke search's best score is untouched.
		double bestScore = 0.0;
		double bestX = 0.0;
		for(double y = -TableGeometry.arcRadius; y < TableGeometry.arcRadius; y += BallAssets.ballRadius)
		{
			if (CueBallPlanner.isPathBlocked(startTable, 0, TableGeometry.arcCenterX, y, true)) continue;

			startTable.balls[0].current.position.set(TableGeometry.arcCenterX, y, 0);
			float score = MatchManager.agent.evaluateShot(base, startTable, bestShot);
			if (score > bestScore)
			{
				bestX = TableGeometry.arcCenterX;
				bestScore = score;
				bestY = y;
			}
		}

		// Brute-force optimize the cue ball position.
		for(int times=0; times<100; times++)
		{
			for(int jj=1; jj<22; jj++)
			{
				if (!base.ballMoved[jj]) continue;

				// Sample the area.
				double testX = startTable.balls[jj].current.position.x + 10.0 * BallAssets.ballRadius * Math.cos(6.283185307179586 * times / 100.0);
				double testY = startTable.balls[jj].current.position.y + 10.0 * BallAssets.ballRadius * Math.sin(6.283185307179586 * times / 100.0);

				if (CueBallPlanner.isPathBlocked(startTable, 0, testX, testY, true)) continue;

				startTable.balls[0].current.position.set(testX, testY, 0);
				float score = MatchManager.agent.evaluateShot(base, startTable, bestShot);
				if (score > bestScore)
				{
					bestScore = score;
					bestX = testX;
					bestY = testY;
				}
			}
		}

		// Copy the result to the table.
		startTable.balls[0].current.position.set(bestX, bestY, 0);
		return bestScore;
	}

	/**
	 * Called once per frame. Searching starts after delayTimer runs out and 0.5 s of planning have
	 * passed. It ends when searchShots finishes within budget or the budget reaches 384, which is
	 * 48 searched frames. executeShot then waits until more than 1.5 s have passed.
	 */
	public static void update()
	{
		if (planning)
		{
			elapsed += ScreenManager.frameDelta;
			if (delayTimer > 0.0f)
			{
				delayTimer -= ScreenManager.frameDelta;
			}
			else
			{
				if ((elapsed > 0.5f) && !shotFound)
				{
					// Raise the simulation budget each frame until the search ends or the budget runs out.
					powerStep += 8;
					if (searchShots(MatchManager.shotState, GameLoop.activeWorld, GameLoop.activeFrame, powerStep))
					{
						shotFound = true;
					}
					else if (powerStep >= 384)
					{
						shotFound = true;
					}
				}
			}
		}
		if (shotFound && (elapsed > 1.5f))
		{
			executeShot(MatchManager.shotState, GameLoop.activeWorld, GameLoop.activeFrame);
		}
	}

	/**
	 * Plays trialShot's stroke on fresh copies of the live world and snapshot and leaves the
	 * outcome in simTable and cueBall. It steps at four times the normal frame step until every
	 * ball's phase is 0 or ShotEvents reports a cancel. Only an uncancelled shot reaches the match
	 * rules and agent and returns true. Every call counts towards simCount, cancelled or not.
	 */
	public static boolean simulateShot()
	{
		// Set up the simulation.
		boolean result = false;
		simCount++;

		// The copies must come before computeStrike, which writes the starting velocity and
		// angular velocity into simTable's ball 0.
		simTable.copyFrom(GameLoop.activeWorld);
		cueBall.copyFrom(GameLoop.activeTable);

		trialShot.state.copyFrom(GameLoop.activeWorld);
		trialShot.snapshot.copyFrom(GameLoop.activeTable);

		AimGuide.computeStrike(simTable.balls[0].current.velocity, simTable.balls[0].current.angularVelocity, trialShot.shotParams.power, trialShot.shotParams.spin, trialShot.shotParams.aim, trialShot.shotParams.timeLeft);
		trialShot.takeShot(simTable, cueBall, true);

		// Play out the shot.
		while(!simTable.atRest & !ShotEvents.shotCancelled)
		{
			// Step at four times the normal frame step.
			GameLoop.advanceSimulation(simTable, trialShot, 4.0 * GameLoop.frameStepSeconds, false, true);

			// Check if every ball has come to a stop.
			simTable.atRest = true;
			for(ShotSimulation ball : simTable.balls)
			{
				if (ball.current.phase != 0) simTable.atRest = false;
			}
		}

		// Update the snooker model.
		if (!ShotEvents.shotCancelled)
		{
			// These update cueBall, whose tick simulateStroke then compares with the pre-shot tick
			// kept in trialShot.snapshot.
			MatchManager.playShot(cueBall, simTable, trialShot, false);
			MatchManager.agent.takeShot(cueBall, simTable, trialShot);
			result = true;
		}
		return result;
	}
}
