/*
 * Leaves only ball 0, at the baulk position, and ball 4, at (pinkSpotOffset,
 * tablePlayHeightHalf/4), in play. After a shot, a potted ball 0 returns to baulk. A potted ball 4
 * is put back on its starting point for as long as Tutorial.isTutorialPassed is false, so the
 * target stays available.
 */
package com.talvario.snooker.tutorial;

import com.talvario.snooker.gameplay.MovingBalls;
import com.talvario.snooker.gameplay.Table;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.playstate.PlayState;
import com.talvario.snooker.shot.Shot;
import com.talvario.snooker.shot.ShotState;

public class TutorialSpin extends TutorialRuleset {
	
	public TutorialSpin() {
		isMovable = false;
		isCalling = false;
		isSpin = true;
	}

	@Override
	public void rerack(BallState ballState) {
		int i;
		
		for (i = 0; i < 22; i++) ballState.physicsBalls[i].resetIfMoved();
		
		// Marking every ball potted and then clearing just balls 0 and 4 removes all the others.
		for (i = 0; i < 22; i++) ballState.physicsBalls[i].currentState.isPotted = true;
		ballState.physicsBalls[0].currentState.position.set(Table.baulkOffset, 0.0, 0.0);
		ballState.physicsBalls[0].currentState.isPotted = false;
		ballState.physicsBalls[4].currentState.position.set(Table.pinkSpotOffset, Table.tablePlayHeightHalf / 4.0, 0.0);
		ballState.physicsBalls[4].currentState.isPotted = false;
	}

	@Override
	public void calculateNextPlayState(PlayState playState, BallState ballState, Shot shot) {
		if (ShotState.isBallPotted[0]) {
			ballState.physicsBalls[0].resetIfMoved();
			MovingBalls.placeBall(ballState, Table.baulkOffset, 0.0, 0, true);
		}
		
		// Both operands are plain booleans, so the non-short-circuit & gives the same result as
		// &&.
		if (ShotState.isBallPotted[4] & !Tutorial.isTutorialPassed) {
			MovingBalls.placeBall(ballState, Table.pinkSpotOffset, Table.tablePlayHeightHalf / 4.0, 4, false);
			// isPotted is cleared here so that ball 4 counts as back in play after it is placed.
			ballState.physicsBalls[4].currentState.isPotted = false;
		}
	}

	@Override
	public void updateShot(BallState ballState, Shot shot) {
	}

	@Override
	public void endShot(BallState ballState, Shot shot) {
	}

}
