/*
 * Uses a layout with only ball 0 on the table, at (baulkOffset, 0). When that ball is potted, it
 * comes back at (baulkOffset, tablePlayHeightHalf/2), halfway from the centre line to the play
 * edge, rather than at its rerack spot. Nothing here awards a star.
 */
package com.talvario.snooker.tutorial;

import com.talvario.snooker.gameplay.MovingBalls;
import com.talvario.snooker.gameplay.Table;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.playstate.PlayState;
import com.talvario.snooker.shot.Shot;
import com.talvario.snooker.shot.ShotState;

public class TutorialTakingShots extends TutorialRuleset {

	public TutorialTakingShots() {
		isMovable = false;
		isCalling = false;
		isSpin = false;
	}

	@Override
	public void rerack(BallState ballState) {
		int i;
		
		for (i = 0; i < 22; i++) ballState.physicsBalls[i].resetIfMoved();
		
		ballState.physicsBalls[0].currentState.position.set(Table.baulkOffset, 0.0, 0.0);
		
		// This loop runs once, clearing the potted flag of ball 0 only. The next loop removes
		// balls 1 to 21.
		for (i = 0; i < 1; i++) ballState.physicsBalls[i].currentState.isPotted = false;
		for (i = 1; i < 22; i++) ballState.physicsBalls[i].currentState.isPotted = true;
	}

	@Override
	public void calculateNextPlayState(PlayState playState, BallState ballState, Shot shot) {
		if (ShotState.isBallPotted[0]) {
			ballState.physicsBalls[0].resetIfMoved();
			MovingBalls.placeBall(ballState, Table.baulkOffset, Table.tablePlayHeightHalf / 2.0, 0, true);
		}
	}

	@Override
	public void updateShot(BallState ballState, Shot shot) {
	}

	@Override
	public void endShot(BallState ballState, Shot shot) {
	}

}
