/*
 * Lays out ball 0 at the baulk position and balls 1 to 3 as a small triangle beyond the pink spot.
 * Potting ball 1, 2 or 3 earns star 1, 2 or 3 through Tutorial.complete. Balls 2 and 3 sit
 * 2·r·√0.75 = √3·r further along x than ball 1, at y = ±r. This puts each of them √(3r² + r²) = 2r
 * from ball 1, so the three balls touch.
 */
package com.talvario.snooker.tutorial;

import com.talvario.maths.Rand;
import com.talvario.snooker.gameplay.Balls;
import com.talvario.snooker.gameplay.MovingBalls;
import com.talvario.snooker.gameplay.Table;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.playstate.PlayState;
import com.talvario.snooker.shot.Shot;
import com.talvario.snooker.shot.ShotState;

public class TutorialPotting extends TutorialRuleset {

	public TutorialPotting() {
		isMovable = false;
		isCalling = false;
		isSpin = false;
	}

	@Override
	public void rerack(BallState ballState) {
		int i;
		
		for (i = 0; i < 22; i++) ballState.physicsBalls[i].resetIfMoved();
		
		ballState.physicsBalls[0].currentState.position.set(Table.baulkOffset, 0.0, 0.0);
		// Each coordinate gets a jitter term 0.0005·(1 − 2·Rand.next()). If Rand.next() lies in 0
		// to 1, that term lies within ±0.0005, so the layout differs slightly each time.
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 0.0005 * (1.0 - 2.0 * Rand.next()), 0.0005 * (1.0 - 2.0 * Rand.next()), 1, false);
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 2.0 * Balls.radius * Math.sqrt(0.75) + 0.0005 * (1.0 - 2.0 * Rand.next()), 1.0 * Balls.radius + 0.0005 * (1.0 - 2.0 * Rand.next()), 2, false);
		MovingBalls.placeBall(ballState, Table.pinkSpotOffset + 2.0 * Balls.radius + 2.0 * Balls.radius * Math.sqrt(0.75) + 0.0005 * (1.0 - 2.0 * Rand.next()), -1.0 * Balls.radius + 0.0005 * (1.0 - 2.0 * Rand.next()), 3, false);
		
		// The potted flags are set after placement, so balls 0 to 3 are in play and balls 4 to 21
		// are out.
		for (i = 0; i < 4; i++) ballState.physicsBalls[i].currentState.isPotted = false;
		for (i = 4; i < 22; i++) ballState.physicsBalls[i].currentState.isPotted = true;
	}

	@Override
	public void calculateNextPlayState(PlayState playState, BallState ballState, Shot shot) {
		// A potted ball 0 goes back to the same spot rerack uses.
		if (ShotState.isBallPotted[0]) {
			ballState.physicsBalls[0].resetIfMoved();
			MovingBalls.placeBall(ballState, Table.baulkOffset, 0.0, 0, true);
		}
	}

	@Override
	public void updateShot(BallState ballState, Shot shot) {
		// This is checked on every update. Repeat calls for a ball already potted have no further
		// effect, because complete ignores them.
		if (ShotState.isBallPotted[1]) Tutorial.complete(1);
		if (ShotState.isBallPotted[2]) Tutorial.complete(2);
		if (ShotState.isBallPotted[3]) Tutorial.complete(3);
	}

	@Override
	public void endShot(BallState ballState, Shot shot) {
	}

}
