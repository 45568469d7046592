/*
 * Racks only balls 0 to 2 and passes the turn between two players after each shot. The cue ball
 * index follows the player index, so player 0 strikes ball 0 and player 1 strikes ball 1.
 */
package com.talvario.snooker.gameplay.match;

import com.talvario.maths.Rand;
import com.talvario.snooker.gameplay.MovingBalls;
import com.talvario.snooker.gameplay.Table;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.playstate.PlayState;
import com.talvario.snooker.shot.Shot;
import com.talvario.snooker.shot.ShotState;

public class BilliardsRuleset extends Ruleset{

	public BilliardsRuleset () {
		
	}
	
	@Override
	public void rerack(BallState ballState, PlayState playState){
		// All 22 balls are reset and marked potted first, so afterwards only indices 0 to 2 are
		// unpotted.
		for(int i = 0;i < 22;i++){
			ballState.physicsBalls[i].reset();
			ballState.physicsBalls[i].currentState.isPotted = true;
		}

		ballState.physicsBalls[0].currentState.isPotted = false;
		ballState.physicsBalls[1].currentState.isPotted = false;
		ballState.physicsBalls[2].currentState.isPotted = false;

		// 0.0005*(1-2r) maps r in 0..1 to a jitter between -0.0005 and +0.0005. This places ball 1
		// near pinkSpotOffset on the centre line and ball 2 near (baulkOffset, -dRadius), while
		// ball 0 is not placed here.
		MovingBalls.placeBall(ballState,Table.pinkSpotOffset + 0.0005 * (1.0 - 2.0*Rand.next()),0.0005 * (1.0 - 2.0*Rand.next()),1,false);
		MovingBalls.placeBall(ballState,Table.baulkOffset + 0.0005 * (1.0 - 2.0*Rand.next()),-Table.dRadius + 0.0005 * (1.0 - 2.0*Rand.next()),2,false);

	}

	@Override
	public void newFrame(PlayState playState, int playerToBreak){
		
	}
	
	@Override
	public void calculateNextPlayState(PlayState playState, BallState ballState, Shot shot){
		// (p+1)%2 swaps 0 and 1, so control passes to the other player after every shot.
		playState.playerInControl = (shot.initialPlayState.playerInControl + 1) % 2;
		playState.currentCueBallIndex = playState.playerInControl;
		
		boolean cueBallPotted = ShotState.isBallPotted[0];
	}
	
	@Override
	public void notifyFirstBallCollision(BallState ballState, Shot shot, boolean isAudio){

	}

	@Override
	public void notifyBallPotted(BallState ballState, Shot shot, int ballIndex, int pocketIndex, boolean isAudio){

	}
	
	@Override
	public void endShot(PlayState playState, BallState ballState, Shot shot, boolean isAudio){

	}
	
}
