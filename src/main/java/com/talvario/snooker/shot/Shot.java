/*
 * Holds the starting ball state, play state and parameters of one shot, and start applies the
 * parameters to a live table. For a real stroke, start plays the cue sound, may vibrate, computes
 * the cue ball's velocity and spin through TakeShot, marks it moving and recomputes every ball's
 * extents. Nominations and concessions skip the stroke. In every case the saved play state is then
 * copied over the live one and ShotState is flagged as started.
 */
package com.talvario.snooker.shot;

import com.badlogic.gdx.Gdx;
import com.talvario.snooker.AudioController;
import com.talvario.snooker.HUD.OptionsPage;
import com.talvario.snooker.controls.TakeShot;
import com.talvario.snooker.gameplay.Game;
import com.talvario.snooker.gameplay.Replay;
import com.talvario.snooker.gameplay.match.Match;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.gameplay.physics.PhysicsBall;
import com.talvario.snooker.playstate.PlayState;

public class Shot {
	
	
	// shot parameters
	
	public BallState initialBallState;
	public PlayState initialPlayState;
	public ShotParameters initialShotParameters;
	
	
	public Shot(){
		
		initialBallState = new BallState();
		initialPlayState = new PlayState();
		initialShotParameters = new ShotParameters();
		
	} // end public Shot()
	
	
	public void set(Shot otherShot){

		initialBallState.set(otherShot.initialBallState);
		initialPlayState.set(otherShot.initialPlayState);
		initialShotParameters.set(otherShot.initialShotParameters);

	} // end public void set()
	
	
	public void start(BallState startingBallState, PlayState startingPlayState, boolean isAIShotTest){
		
		// Nominating a player, nominating replacement balls or conceding strikes no ball, but
		// still goes on to copy the play state and start the shot.
		if (!initialShotParameters.isNominatedPlayer && !initialShotParameters.isNominatedReplaceBalls && !initialShotParameters.isConceded){
			
			// AI test shots make no sound or vibration.
			if (!isAIShotTest){

				AudioController.cueHit(startingBallState.physicsBalls[startingPlayState.currentCueBallIndex].currentState.position, initialShotParameters.cueSpeed);

				// Vibrates for 30 ms only when the options allow it, outside replays and not on an
				// AI turn.
				if (isVibrate() && (!Replay.isReplay) & (!Game.isAI())){
					
					Gdx.input.vibrate(30);

				}
				
			} //end if (!isAIShotTest)
			
			// Built from speed, angle, spin and elevation, into the cue ball's velocity and
			// angular velocity vectors.
			TakeShot.calculateCueBall(startingBallState.physicsBalls[startingPlayState.currentCueBallIndex].currentState.velocity, startingBallState.physicsBalls[startingPlayState.currentCueBallIndex].currentState.angularVelocity, initialShotParameters.cueSpeed, initialShotParameters.angle, initialShotParameters.spin, initialShotParameters.elevation);

			startingBallState.physicsBalls[startingPlayState.currentCueBallIndex].currentState.motion = 2;
			startingBallState.physicsBalls[startingPlayState.currentCueBallIndex].isMoved = true;
			
			startingBallState.isBallsStill = false;
			
			// Extents are recomputed for every ball, not just the cue ball.
			for (PhysicsBall physicsBall:startingBallState.physicsBalls){

				physicsBall.calculateExtents();
				
			}
			
		} //end if (!initialShotParameters.isNominatedPlayer && !initialShotParameters.isNominatedReplaceBalls && !initialShotParameters.isConceded)
		
		// Overwrites the live play state with the one saved for this shot.
		startingPlayState.set(initialPlayState);
		
		ShotState.isStarted = true;
		ShotState.isAITest = isAIShotTest;
		
	} // end public void start()
	
	
	/**
	 * Picks the vibrate setting (entry 3, on when selected is above 0) by game type. Challenge,
	 * tutorial and matches against an AI player use the single-player options. Two-player matches
	 * use options1 when player 0 is in control and options2 otherwise. Other game types never
	 * vibrate.
	 */
	public boolean isVibrate(){

		boolean isVibrate = false;
				
		switch (Game.gameType){
		
		case CHALLENGE: if (OptionsPage.singlePlayerControls.options1[3].selected > 0){ isVibrate = true; } break;
		case MATCH: 
			if (Match.isPlayerAI[1]){ 

				if (OptionsPage.singlePlayerControls.options1[3].selected > 0){ isVibrate = true; }
				
			} else if (Match.currentPlayState.playerInControl == 0){

				if (OptionsPage.twoPlayerControls.options1[3].selected > 0){ isVibrate = true; }
				
			} else {
				
				if (OptionsPage.twoPlayerControls.options2[3].selected > 0){ isVibrate = true; }
				
			}
			
			break; 
		case TUTORIAL: if (OptionsPage.singlePlayerControls.options1[3].selected > 0){ isVibrate = true; } break;
		default: isVibrate = false; break;
		
		} //end switch (Game.gameType)
		
		return isVibrate;

	} //end public boolean isVibrate()
	
	
	/**
	 * Clears only the parameters; the saved ball and play states are kept.
	 */
	public void reset(){
		
		initialShotParameters.reset();
		
	} // end public void reset()
	
	
} // end public class Shot
