/*
 * Sets up a layout in which only balls 0, 1 and 19 are in play and the player may move a ball
 * before shooting. isMovable becomes true on every rerack and false once a shot ends. After each
 * shot the layout is reracked until Tutorial.isComplete2 is set.
 */
package com.talvario.snooker.tutorial;

import com.talvario.snooker.gameplay.Balls;
import com.talvario.snooker.gameplay.MovingBalls;
import com.talvario.snooker.gameplay.Table;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.playstate.PlayState;
import com.talvario.snooker.shot.Shot;
import com.talvario.snooker.shot.ShotState;

public class TutorialMovingBall extends TutorialRuleset {
	
	/**
	 * Tutorial.reset calls rerack straight after this constructor, so isMovable is false only
	 * briefly.
	 */
	public TutorialMovingBall() {
		isMovable = false;
		isCalling = false;
		isSpin = true;
	}

	@Override
	public void rerack(BallState ballState) {
		isMovable = true;
		
		int i;
		for (i = 0; i < 22; i++) ballState.physicsBalls[i].resetIfMoved();
		
		// Every ball is marked potted first, then only the three used here are brought back, so no
		// stray ball from an earlier layout stays on the table.
		for (i = 0; i < 22; i++) ballState.physicsBalls[i].currentState.isPotted = true;
		ballState.physicsBalls[0].currentState.position.set(Table.baulkOffset, 0.0, 0.0);
		ballState.physicsBalls[0].currentState.isPotted = false;
		// Ball 1 sits one radius in from both the positive x and positive y play-area limits.
		ballState.physicsBalls[1].currentState.position.set(Table.tablePlayWidthHalf - Balls.radius, Table.tablePlayHeightHalf - Balls.radius, 0.0);
		ballState.physicsBalls[1].currentState.isPotted = false;
		ballState.physicsBalls[19].currentState.position.set(0.0, 8.0 * Balls.radius, 0.0);
		ballState.physicsBalls[19].currentState.isPotted = false;
	}

	@Override
	public void calculateNextPlayState(PlayState playState, BallState ballState, Shot shot) {
		isMovable = false;
		
		if (ShotState.isBallPotted[0]) {
			ballState.physicsBalls[0].resetIfMoved();
			MovingBalls.placeBall(ballState, Table.baulkOffset, 0.0, 0, true);
		}
		
		// The rerack puts the balls back and sets isMovable to true again. Once isComplete2 holds,
		// the balls stay where the shot left them and nothing can be moved.
		if (!Tutorial.isComplete2) {
			rerack(ballState);
		}
	}

	@Override
	public void updateShot(BallState ballState, Shot shot) {
	}

	@Override
	public void endShot(BallState ballState, Shot shot) {
	}
}
