/*
 * Base class for the rules agents. It supplies evaluateShot, a score for the seat at tick that
 * starts from 0.5, and declares the rule hooks that MatchManager calls. evaluateShot first fills a
 * ShotScoreTable through AimPlanner. It then adds the score lead, penalties for cue ball placement
 * and per-ball pocket values, and finally applies overrides that can replace the total.
 */
package com.talvario.snooker.gameplay.ai;

import com.talvario.snooker.state.GameSnapshot;
import com.talvario.snooker.shot.PlayControl;
import com.talvario.snooker.shot.ShotEvents;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.gameplay.physics.TableState;

public abstract class ShotEvaluator {

	/** Evaluates the quality of a shot from the score table. */
	public float evaluateShot(GameSnapshot shotState, TableState tableState, ShotScoreTable scores) {
		AimPlanner.computeAimRanges(tableState, shotState, scores);
		// The score lead moves the result by 1/200 per point; scores of 40 to 20 give 0.5 + 0.2 -
		// 0.1 = 0.6.
		float result = 0.5f + (float)shotState.scores[shotState.tick] / 200f - (float)shotState.scores[(shotState.tick + 1) % 2] / 200f;
		if (!shotState.ballInHand) {
			// A minDist still at 100 means no pottable target was found, which costs a flat 0.2.
			// Otherwise each distance unit costs 0.0125, so a gap of 8 costs 0.1.
			double minDist = 100d;
			// Slot 0 is the cue ball. A target counts if it moved, or if it landed while a free
			// ball is on, and only when it is pottable.
			for (int o = 1; o < 22; o++)
				if (shotState.ballMoved[o] || shotState.freeBall && shotState.ballLanded[o])
					if (scores.pottable[o]) minDist = Math.min(minDist, tableState.balls[0].current.position.distanceTo(tableState.balls[o].current.position));
			if (minDist == 100d) result -= 0.2f;
			else result -= minDist * 0.05f / 4d;
			// Each axis costs up to 0.02 once the gap to the edge falls below 6 ball radii.
			result -= Math.max(0d, 1d - (TableGeometry.halfWidth - Math.abs(tableState.balls[0].current.position.y)) / (6d * BallAssets.ballRadius)) / 50f;
			result -= Math.max(0d, 1d - (TableGeometry.halfLength - Math.abs(tableState.balls[0].current.position.x)) / (6d * BallAssets.ballRadius)) / 50f;
			for (int o = 1; o < 22; o++) {
				if (tableState.balls[o].current.pocketed) continue;
				// Each ball still on the table within 16 * ballRadiusSquared costs up to 0.02.
				result -= Math.max(0d, 1d - tableState.balls[0].current.position.distanceFrom(tableState.balls[o].current.position) / (16d * BallAssets.ballRadiusSquared)) / 50f;
			}
		}
		for (int o = 1; o < 22; o++) {
			if (!shotState.ballMoved[o]) continue;
			double bestScore = 0d;
			// Starting at 0 keeps a ball with no pottable pocket at 0.
			for (int p = 0; p < 6; p++) bestScore = Math.max(bestScore, scores.riskValues[o][p]);
			// Weight is 0.05 for balls 1 to 15, then 0.1 for ball 16, rising to 0.35 for ball 21.
			result += bestScore * (0.5d * (double)Math.max(1, o - 14)) / 10d;
		}
		if (shotState.freeBall) {
			result += 0.1d;
		}
		// Folds the value around 0.5, so 0.7 becomes 0.3 while 0.4 stays 0.4.
		if (shotState.mayNominatePlayer) result = Math.min(result, 1f - result);
		// Any of these event flags, or a won frame, replaces the total with 1 no matter what was
		// summed.
		if (ShotEvents.pocketHit || ShotEvents.railHit || ShotEvents.cushionHit || ShotEvents.cueSlipped)
			result = 1f;
		if (shotState.frameWon)
			result = 1f;
		return result;
	}

	public abstract void takeShot(GameSnapshot shotState, TableState tableState, PlayControl playControl);
	public abstract void takeShotWithFlag(GameSnapshot shotState, TableState tableState, PlayControl playControl, boolean aiFlag);
	public abstract void prepareFrame(GameSnapshot shotState, int activePlayer);
	public abstract void setCueState(TableState activeWorld, PlayControl activeFrame, boolean checkTarget);
	public abstract void prepareTable(TableState target, GameSnapshot source);
	public abstract void placeCue(TableState activeWorld, PlayControl activeFrame, int cursorX, int cursorY, boolean skipLimits);

	/**
	 * These hooks do nothing by default, so subclasses override only what they need.
	 */
	public void onShotEnd(GameSnapshot shotState, TableState simState, PlayControl playState) {}
	public void updateMovedFlags(GameSnapshot snapshotState, TableState activeWorld) {}

}
