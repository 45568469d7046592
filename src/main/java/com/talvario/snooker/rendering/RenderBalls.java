/*
 * Draws the balls either straight from the game's live visual ball state or, for one sixth of a
 * second after startInterpolation, from a blend between a saved snapshot and that live state.
 * update is called once per frame and leaves its choice in ballStateRendered. initialize must run
 * before startInterpolation or update, since it creates the snapshot and blend objects those
 * methods write into.
 */
package com.talvario.snooker.rendering;

import com.talvario.snooker.ScreenController;
import com.talvario.snooker.gameplay.Game;
import com.talvario.snooker.gameplay.physics.BallState;

public class RenderBalls {
	
	
	public static BallState ballStateInterpolated, ballState1, ballStateRendered;
	
	public static boolean isInterpolating;
	public static float interpolateTime, interpolateTimeTotal;
	
	
	public static void initialize(){

		ballStateInterpolated = new BallState();
		ballState1 = new BallState();
		
	} //end public static void initialize()
	
	
	public static void reset(){

		isInterpolating = false;
		interpolateTime = 0;
		
	} //end public static void reset()
	
	
	public static void update(){
		
		if (!isInterpolating){
			
			// Uses the live state by reference, so nothing is copied when not blending.
			ballStateRendered = Game.currentBallStateVisual;
			
		} else {
			
			// Keeps the screen marked as changing for every frame of the blend.
			ScreenController.isNotStill = true;
			
			interpolateTime += ScreenController.frameTime;
			
			// When the elapsed time passes the total, blending stops and the live state is shown
			// directly from this frame on.
			if (interpolateTime > interpolateTimeTotal){

				isInterpolating = false;
				ballStateRendered = Game.currentBallStateVisual;
				
			} else {
		
				ballStateInterpolated.isBallsStill = Game.currentBallStateVisual.isBallsStill;
				
				for (int i = 0; i < 22; i++){

					// The weight falls from 1 at the start to 0 at the total time; at 1/12 s it is
					// 0.5.
					ballStateInterpolated.physicsBalls[i].currentState.position.lerp(Game.currentBallStateVisual.physicsBalls[i].currentState.position, ballState1.physicsBalls[i].currentState.position, 1 - interpolateTime / interpolateTimeTotal);
					ballStateInterpolated.physicsBalls[i].currentState.orientation.slerp(Game.currentBallStateVisual.physicsBalls[i].currentState.orientation, ballState1.physicsBalls[i].currentState.orientation, 1 - interpolateTime / interpolateTimeTotal);
					ballStateInterpolated.ballsPotted[i] = Game.currentBallStateVisual.ballsPotted[i];
					ballStateInterpolated.physicsBalls[i].currentState.motion = ballState1.physicsBalls[i].currentState.motion;
					// A ball counts as potted here only if it is potted in both states.
					ballStateInterpolated.physicsBalls[i].currentState.isPotted = Game.currentBallStateVisual.physicsBalls[i].currentState.isPotted && ballState1.physicsBalls[i].currentState.isPotted;
					ballStateInterpolated.physicsBalls[i].currentState.pocketIndex = ballState1.physicsBalls[i].currentState.pocketIndex;
					
				}
				// The cue ball's orientation is taken from the snapshot alone, replacing the slerp
				// result just computed for index 0.
				ballStateInterpolated.physicsBalls[0].currentState.orientation.set(ballState1.physicsBalls[0].currentState.orientation);
				
				ballStateInterpolated.chalkOrientation.set(ballState1.chalkOrientation);
				
				// The same blend object is reused every frame.
				ballStateRendered = ballStateInterpolated;
				
			} //end if (interpolateTime > interpolateTimeTotal) else
			
		} //end if (!isInterpolating) else
		
	} //end public static void update()
	
	
	public static void startInterpolation(BallState ballState0){
		
		// Copies into the held snapshot object rather than keeping the caller's reference.
		ballState1.set(ballState0);
		
		isInterpolating = true;
		interpolateTime = 0;
		interpolateTimeTotal = 1 / 6f;
		
	} //end public static void startInterpolation(BallState ballState0)
	
	
} //end public class RenderBalls
