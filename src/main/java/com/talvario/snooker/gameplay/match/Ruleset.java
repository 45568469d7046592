/*
 * Abstract base for a game type's rules: a subclass sets up each new frame, reracks the balls,
 * works out the next play state after a shot, handles the end of a shot and reacts to the first
 * collision and to each pot. calculateAudio and calculateBallsOn do nothing unless overridden.
 * returnStateValue scores a play and ball state as one float, reading the pocket data that
 * BallStateQuality.calculate writes into the given TableState.
 */
package com.talvario.snooker.gameplay.match;

import com.talvario.snooker.gameplay.Balls;
import com.talvario.snooker.gameplay.Table;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.playstate.PlayState;
import com.talvario.snooker.shot.Shot;
import com.talvario.snooker.shot.ShotState;

public abstract class Ruleset {
	
	public String name;
	public double baulkOffset;
	
	public abstract void newFrame(PlayState newPlayState, int newBreak);
	
	public abstract void calculateNextPlayState(PlayState priorPlayState, BallState priorBallState, Shot lastShot);
	
	public void calculateAudio(PlayState priorPlayState, BallState priorBallState, Shot lastShot) {

	}
	
	public abstract void endShot(PlayState oldPlayState, BallState detailedBallState, Shot usingThisShot, boolean generateInstanceLists);
	
	public void calculateBallsOn(PlayState priorPlayState, BallState priorBallState) {

	}
	
	public abstract void rerack(BallState newBallState, PlayState currentPlayState);
	
	public abstract void notifyFirstBallCollision(BallState detailedBallState, Shot usingThisShot, boolean predictionMode);
	
	public abstract void notifyBallPotted(BallState detailedBallState, Shot usingThisShot, int G, int P, boolean predictionMode);
	
	/**
	 * Index 0 is the cue ball and 1 to 21 the object balls. Example: a 20-point lead adds 20/200 =
	 * 0.1 to the 0.5 base.
	 */
	public float returnStateValue(PlayState subjectPlayState, BallState subjectBallState, TableState extinctTableState) {
		BallStateQuality.calculate(subjectBallState, subjectPlayState, extinctTableState);
		float stateValue=0.5f;
		stateValue+=subjectPlayState.playerScores[subjectPlayState.playerInControl]/200f; //The multiplications (0.005, 0.1, 0.2 and 0.25 in particular are the 'nitty gritty' of position play as far as the AI _choosing_ a shot goes
		stateValue-=subjectPlayState.playerScores[(subjectPlayState.playerInControl+1)%2]/200f;
		// Cue-ball position terms apply only when the cue ball cannot be placed by hand, since
		// otherwise its spot is still to be chosen.
		if (!subjectPlayState.isCueBallMovable) {
			//Consider the cue ball distance from the balls on
			double nearestBall = 100;
			for (int G=1; G<22; G++) {
				if ((subjectPlayState.isBallOn[G] || (subjectPlayState.isFreeBall && subjectPlayState.isBallCallable[G])) && extinctTableState.isBallVisible[G]) {
					nearestBall=Math.min(nearestBall,subjectBallState.physicsBalls[0].currentState.position.dst(subjectBallState.physicsBalls[G].currentState.position));
				}
			}
			if (nearestBall==100) { //No visible balls on
				stateValue-=0.2f;
			} else {
				// Example: nearest ball on 8 units away gives 0.05*8/4 = 0.1 off.
				stateValue-=0.05f*nearestBall/4f;
			}
			//Consider the cue ball (off-)position (edges)
			//Better for the cue ball to be 'mid-table' so we consider distance from the sides and ends
			stateValue-=Math.max( 0 , 1 - ( (Table.tablePlayHeightHalf - Math.abs(subjectBallState.physicsBalls[0].currentState.position.y) )/(6*Balls.radius))  )/50f;
			stateValue-=Math.max( 0 , 1 - ( (Table.tablePlayWidthHalf - Math.abs(subjectBallState.physicsBalls[0].currentState.position.x) )/(6*Balls.radius))  )/50f;
			for (int G=1; G<22; G++) {
				if (!subjectBallState.physicsBalls[G].currentState.isPotted) {
					// Each unpotted ball within four radii of the cue ball costs up to 0.02,
					// scaled by squared distance.
					stateValue-=Math.max( 0 , 1 - ( subjectBallState.physicsBalls[0].currentState.position.dst2(subjectBallState.physicsBalls[G].currentState.position) / (16*Balls.radiusSquared)  )   )/50f;
				}
			}
		}
		for (int G=1; G<22; G++) {
			if (subjectPlayState.isBallOn[G]) {
				double bestPottabilityX = 0;
				// Starts at 0, so pockets left at -1 by TableState.reset add nothing.
				for (int P=0; P<6; P++) bestPottabilityX=Math.max(bestPottabilityX,extinctTableState.ballPocketPottabilityCurrent[G][P]);
				// Balls up to index 15 are weighted 0.5, while index 21 is weighted 3.5.
				bestPottabilityX*=0.5*Math.max(1,G-14);
				stateValue+=bestPottabilityX/10f;
			}
		}
		if (subjectPlayState.isFreeBall) stateValue+=0.1;
		// Caps the value at 0.5 or below.
		if (subjectPlayState.isNominatePlayer) stateValue=Math.min(stateValue, 1-stateValue);
		// These foul flags are static on ShotState, so they reflect the last shot processed rather
		// than the state passed in.
		if (ShotState.isFoulNoContact || ShotState.isFoulWrongBallFirst || ShotState.isFoulCueBallPotted || ShotState.isFoulSnookeredBehindFreeBall || subjectPlayState.isFrameWon) stateValue=1.0f;
		return stateValue;
	}

}
