/*
 * Drives the replay of shots already played in a challenge or a match. playFromStart points Game's
 * current ball state, play state and shot at dedicated replay buffers and loads the chosen shot
 * into them. previousShot and nextShot then copy neighbouring shots into whatever objects Game
 * references, wrapping around the played range, and back points Game at the live challenge or
 * match objects again. Each loader arms a wait, and update fires Game.takeShot once the time
 * accumulated from frame times passes waitTime.
 */
package com.talvario.snooker.gameplay;

import com.talvario.snooker.HUD.OptionBar;
import com.talvario.snooker.HUD.ShotBar;
import com.talvario.snooker.ScreenController;
import com.talvario.snooker.gameplay.challenge.Challenge;
import com.talvario.snooker.gameplay.match.Match;
import com.talvario.snooker.rendering.RenderBalls;
import com.talvario.snooker.shot.ShotState;

public class Replay {

	/**
	 * Set by playFromStart and cleared by back or reset.
	 */
	public static boolean isReplay;
	/**
	 * Armed whenever a shot is loaded; update clears it when it fires, so each load triggers one
	 * takeShot.
	 */
	public static boolean isWaiting;
	/**
	 * Index into the challenge or match shot array of the shot being replayed.
	 */
	public static int shotIndex;
	/**
	 * time restarts at 0 on each load; waitTime, 1 by default, is the delay before the shot is
	 * taken.
	 */
	public static float time, waitTime = 1;
	
	public static void update() {
		time += ScreenController.frameTime;
		if (isWaiting && time > waitTime) {
			// The chalk fade for the current cue ball starts just as the shot is taken.
			Game.chalkFades[Game.currentPlayState.currentCueBallIndex].startInterpolating(true);
			isWaiting = false;
			Game.takeShot();
		}
	}
	
	/**
	 * Unlike back, reset leaves Game's current state references where they are.
	 */
	public static void reset() {
		isReplay = false;
		Game.playSpeed = 1;
		time = 0;
		isWaiting = false;
	}
	
	public static void back() {
		Game.isWaiting = false;
		RenderBalls.startInterpolation(Game.currentBallStateSimulated);
		ShotBar.startInterpolation(false, false, false);	
		OptionBar.replayIcon.startInterpolating(true);
		isReplay = false;
		Game.playSpeed = 1;
		
		switch (Game.gameType) {
		
		case CHALLENGE:			
			// Game is pointed at the live objects themselves rather than copied into, so the
			// replay buffers keep the last replayed shot.
			Game.currentShot = Challenge.shots[Challenge.currentShotIndex];
			ShotState.reset();
			Game.currentBallStateSimulated = Challenge.currentBallState;
			Game.currentPlayState = Challenge.currentPlayState;
			break;
			
		case MATCH:
			Game.currentShot = Match.shots[Match.currentShotIndex];
			ShotState.reset();
			Game.currentBallStateSimulated = Match.currentBallState;
			Game.currentPlayState = Match.currentPlayState;			
			break;
			
		}
		
	}
	
	public static void previousShot() {
		Game.isWaiting = false;
		shotIndex--;
		RenderBalls.startInterpolation(Game.currentBallStateSimulated);
		ShotBar.startInterpolation(false, true, true);
		isWaiting = true;
		time = 0;
		
		switch (Game.gameType) {
		
		case CHALLENGE:
			// Stepping back from the first shot wraps to the last one played, currentShotIndex -
			// 1.
			if (shotIndex < 0) shotIndex = Challenge.currentShotIndex - 1;
			// This copies into whatever Game currently references; after playFromStart, those are
			// the replay buffers, not the live challenge state.
			Game.currentShot.set(Challenge.shots[shotIndex]);
			ShotState.reset();
			// Ball and play state come from the shot's recorded starting position, so the shot
			// replays from where it began.
			Game.currentBallStateSimulated.set(Game.currentShot.initialBallState);
			Game.currentPlayState.set(Game.currentShot.initialPlayState);
			break;
			
		case MATCH:
			if (shotIndex < 0) shotIndex = Match.currentShotIndex - 1;
			Game.currentShot.set(Match.shots[shotIndex]);
			ShotState.reset();
			Game.currentBallStateSimulated.set(Game.currentShot.initialBallState);
			Game.currentPlayState.set(Game.currentShot.initialPlayState);
			break;
		}
	}
	
	public static void nextShot() {
		Game.isWaiting = false;
		shotIndex++;
		boolean isBackwards = false;
		isWaiting = true;
		time = 0;
		RenderBalls.startInterpolation(Game.currentBallStateSimulated);
		switch (Game.gameType) {
		case CHALLENGE:
			// Stepping past the last played shot wraps to the first, and the shot bar is told that
			// the move went backwards.
			if (shotIndex > Challenge.currentShotIndex - 1) {
				shotIndex = 0;
				isBackwards = true;
			}
			Game.currentShot.set(Challenge.shots[shotIndex]);
			ShotState.reset();
			Game.currentBallStateSimulated.set(Game.currentShot.initialBallState);
			Game.currentPlayState.set(Game.currentShot.initialPlayState);
			break;
		case MATCH:
			if (shotIndex > Match.currentShotIndex - 1) {
				shotIndex = 0;
				isBackwards = true;
			}
			Game.currentShot.set(Match.shots[shotIndex]);
			ShotState.reset();
			Game.currentBallStateSimulated.set(Game.currentShot.initialBallState);
			Game.currentPlayState.set(Game.currentShot.initialPlayState);
			break;
		}
		// Called after the switch so that isBackwards reflects any wrap.
		ShotBar.startInterpolation(false, isBackwards, true);
	}
	
	public static void playFromStart(int replayShotIndex) {
		Game.isWaiting = false;
		OptionBar.replayIcon.startInterpolating(true);
		isReplay = true;
		shotIndex = replayShotIndex;
		RenderBalls.startInterpolation(Game.currentBallStateSimulated);
		ShotBar.startInterpolation(false, true, true);
		isWaiting = true;
		time = 0;
		
		switch (Game.gameType) {
		case CHALLENGE:
			// The references switch to the replay buffers before any copy, so the set calls below
			// fill the buffers and leave the live state alone.
			Game.currentBallStateSimulated = Game.replayBallState;
			Game.currentPlayState = Game.replayPlayState;
			Game.currentShot = Game.replayShot;
			// replayShotIndex must be a valid index into the shot array.
			Game.currentShot.set(Challenge.shots[shotIndex]);
			Game.currentBallStateSimulated.set(Game.currentShot.initialBallState);
			Game.currentPlayState.set(Game.currentShot.initialPlayState);
			ShotState.reset();
			break;
		case MATCH:
			Game.currentBallStateSimulated = Game.replayBallState;
			Game.currentPlayState = Game.replayPlayState;
			Game.currentShot = Game.replayShot;
			Game.currentShot.set(Match.shots[shotIndex]);
			Game.currentBallStateSimulated.set(Game.currentShot.initialBallState);
			Game.currentPlayState.set(Game.currentShot.initialPlayState);
			ShotState.reset();
			break;
		}
	}
	
}
