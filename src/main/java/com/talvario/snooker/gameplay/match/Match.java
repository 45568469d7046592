package com.talvario.snooker.gameplay.match;

import com.talvario.maths.Rand;
import com.talvario.snooker.Display;
import com.talvario.snooker.HUD.ShotBar;
import com.talvario.snooker.JsonData;
import com.talvario.snooker.controls.AdjustSpin;
import com.talvario.snooker.gameplay.Balls;
import com.talvario.snooker.gameplay.CallingBalls;
import com.talvario.snooker.gameplay.Game;
import com.talvario.snooker.gameplay.Hamperers;
import com.talvario.snooker.gameplay.Replay;
import com.talvario.snooker.gameplay.Snookers;
import com.talvario.snooker.gameplay.Table;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.playstate.PlayState;
import com.talvario.snooker.rendering.RenderBalls;
import com.talvario.snooker.shot.Shot;

/**
 * Static holder for the one running match. Players are indexed 0 and 1, and frame counts, AI flags
 * and break order all use those indices.
 */
public class Match {
	
	public static enum MatchType {
		SNOOKER, BILLIARDS
	};
	
	public static Ruleset currentRuleset;
	
	public static PlayState currentPlayState;
	public static BallState currentBallState;
	public static int playerToBreak;
	public static boolean isFirstBreak;
	public static Shot[] shots;
	public static int currentShotIndex=0;
	
	public static boolean[] isPlayerAI; //each player can be human or AI controlled
	public static AICharacter currentAI;
	public static int nextBreakRule; //0=alternate, 1=winner, 2=loser, 3=coinflip
	public static int[] playerScores;
	public static int winningScore;
	public static int winningPlayer;
	public static boolean isFrameWon;
	public static boolean isMatchWon;
	
	public static float aiTimer;
	
	/**
	 * aiDifficulty 0 means two human players. Any other value makes player 1 the AI at level
	 * aiDifficulty-1. whoBreaks is 0 for random, 1 for player 0 and 2 for player 1; any other
	 * value leaves playerToBreak unchanged. The ball state, play state and shots array must all
	 * exist before startFrame runs, because startFrame uses each of them.
	 */
	public static void startMatch(MatchType matchType, int whoBreaks, int nextBreak, int targetScore, float tableScaleFactor, int tableColours, int ballType, int aiDifficulty) {
		//Set up player control
		isPlayerAI=new boolean[2];
		if (aiDifficulty==0) {
			isPlayerAI[0]=false;
			isPlayerAI[1]=false;
			currentAI=null;
		} else {
			isPlayerAI[0]=false;
			isPlayerAI[1]=true;
			currentAI=new AICharacter(aiDifficulty-1);
		}
		//Set up ruleset
		switch (matchType) {
		case SNOOKER:
			currentRuleset=new SnookerRuleset();
			break;
		case BILLIARDS:
			currentRuleset=new BilliardsRuleset();
			break;
		}
		//Set up scoring and winning scores
		playerScores=new int[2];
		playerScores[0]=0;
		playerScores[1]=0;
		isFirstBreak=true;
		isMatchWon=false;
		winningPlayer=-1;
		nextBreakRule=nextBreak;
		// A player must win more than targetScore frames. For example, targetScore 1 means 2
		// frames are needed.
		winningScore=targetScore+1;
		//Set up balls
		switch (matchType) {
		case SNOOKER:
			Balls.initializeSnookerBalls(ballType);
			break;
		case BILLIARDS:
			Balls.initializeBilliardsBalls(ballType);
			break;
		}
		//Set up table
		Table.initializeSnookerTable(tableScaleFactor,tableColours);
		Display.resize();
		//Create initial ball positions
		currentBallState=new BallState();
		//Initialize play state
		currentPlayState=new PlayState();
		//Set up shots
		shots=new Shot[20];
		for (int i=0; i<shots.length; i++) {
			shots[i]=new Shot();
		}
		Replay.reset();
		ShotBar.newMatch(); //ShotBar needs to know we're at match start
		ShotBar.startInterpolation(false,false,false);
		//Prepare ball state and sprites for rendering
		RenderBalls.initialize();
		//Prepare helpers
		Hamperers.initialize();
		Snookers.initialize();
		//Prepare AI
		AI.initialize();
		//Prepare ball state quality data
		BallStateQuality.initialize();
		//Prepare ball call data
		CallingBalls.initialize();
		//Decide who breaks
		switch (whoBreaks) {
		case 0:
			// floor(2*r) gives 0 for r below 0.5 and 1 for r from 0.5 up to 1.
			playerToBreak=(int)Math.floor(2*Rand.next());
			break;
		case 1:
			playerToBreak=0;
			break;
		case 2:
			playerToBreak=1;
			break;
		}
		//Set up shot handling and visual state pointers
		Game.currentBallStateSimulated=currentBallState; //Shot handler starts by simulating the current ball state
		Game.currentPlayState=currentPlayState;
		//Start the match
		startFrame();
	}
	
	/**
	 * Applies the rules to the shot just played, then records frame and match wins before moving
	 * to the next shot slot.
	 */
	public static void nextShot() {
		currentRuleset.calculateNextPlayState(currentPlayState,currentBallState,shots[currentShotIndex]);
		currentRuleset.calculateAudio(currentPlayState,currentBallState,shots[currentShotIndex]);
		if (currentPlayState.isFrameWon) {
			isFrameWon=true;
			winningPlayer=currentPlayState.playerInControl;
			currentPlayState.isNominatePlayer=false;
			// playerScores counts frames won, not points.
			playerScores[currentPlayState.playerInControl]++;
			ShotBar.matchScores[currentPlayState.playerInControl].startInterpolating(true,false,false);
			if (playerScores[currentPlayState.playerInControl]>=winningScore) {
				isMatchWon=true;
				winningPlayer=currentPlayState.playerInControl;
				// The achievement is only granted when a human player 0 beats the AI in a match
				// needing 2 frames. The achievement id is the AI level plus 1.
				if (winningScore==2 && isPlayerAI[1] && winningPlayer==0) JsonData.completeAchievement(currentAI.difficulty+1);
			}
		}
		currentShotIndex++;
		// When the array is full it grows by 10 (20 becomes 30). Existing Shot objects are copied
		// over unchanged, so references to them stay valid.
		if (currentShotIndex==shots.length) {
			//Out of shots, so make more
			Shot[] tempShots = new Shot[shots.length];
			for (int i=0; i<tempShots.length; i++) {
				tempShots[i]=shots[i];
			}
			shots= new Shot[shots.length+10];
			for (int i=0; i<tempShots.length; i++) {
				shots[i]=tempShots[i];
			}
			for (int i=tempShots.length; i<shots.length; i++) {
				shots[i]=new Shot();
			}
			System.gc();
		}
		Game.currentShot=shots[currentShotIndex];
		// No AI shot is started once the frame is won, since the next frame is begun by nextFrame.
		if (isPlayerAI[currentPlayState.playerInControl] && !isFrameWon) {
			AI.startCalculatingAIShot(currentPlayState, Game.currentBallStateSimulated, Game.currentShot);
		}
	}
	
	/**
	 * Shots flagged by nominate() as nominations or concessions never reach the ruleset.
	 */
	public static void endShot(PlayState oldPlayState, BallState detailedBallState, Shot usingThisShot, boolean generateInstanceLists) {
		if (!usingThisShot.initialShotParameters.isNominatedPlayer && !usingThisShot.initialShotParameters.isNominatedReplaceBalls && !usingThisShot.initialShotParameters.isConceded) { //Nominations and concessions are not passed to the ruleset
			currentRuleset.endShot(oldPlayState,detailedBallState,usingThisShot, generateInstanceLists);
		}
	}
	
	public static void nextFrame() {
		//Work out who breaks next frame
		playerToBreak=nextBreak(playerToBreak,winningPlayer);
		//Set up:
		RenderBalls.startInterpolation(Game.currentBallStateSimulated);
		startFrame();
		// Runs after startFrame so the displayed state matches the re-racked balls.
		Game.currentBallStateVisual.set(Game.currentBallStateSimulated); //Update what is displayed so that ball interpolation is ready
	}
	
	/**
	 * For example, rule 2 with winner 1 gives 0. An unknown rule value returns player 0.
	 */
	public static int nextBreak(int breakInPreviousFrame, int winnerOfPreviousFrame) {
		//Work out who breaks from previous frame marker and winner
		int nextBreak=0;
		switch (nextBreakRule) {
		case 0:
			nextBreak=(breakInPreviousFrame + 1) % 2;
			break;
		case 1:
			nextBreak=winnerOfPreviousFrame;
			break;
		case 2:
			nextBreak=(winnerOfPreviousFrame + 1) % 2;
			break;
		case 3:
			nextBreak= (int)Math.floor(2*Rand.next());
			break;
		}
		return nextBreak;
	}
	
	/**
	 * The order matters: the play state is reset before the ruleset's newFrame, balls are
	 * re-racked before the balls on are calculated, and every shot is cleared so the frame
	 * restarts at index 0.
	 */
	public static void startFrame() {
		//Set up a new frame
		AdjustSpin.reset();
		isFrameWon=false;
		currentPlayState.reset();
		//Apply rules for new frame
		currentRuleset.newFrame(currentPlayState,playerToBreak);
		//Set up the balls on the table for the beginning of the frame
		currentRuleset.rerack(currentBallState, currentPlayState);
		//Work out who is on first
		currentRuleset.calculateBallsOn(currentPlayState,currentBallState);
		//Erase all previous shot references
		for (int i=0; i<shots.length; i++) {
			shots[i].reset();
		}
		//Select first shot
		Game.currentShot=shots[0];
		currentShotIndex=0;
		currentBallState.replaceCueBall();
		//Balls start still
		currentBallState.isBallsStill=true;
		//If an AI is playing, start calculating the AI's shot
		if (isPlayerAI[currentPlayState.playerInControl]) {
			Game.aiIsWaiting=true;
			Game.aiWaitTime=0;
			AI.startCalculatingAIShot(currentPlayState,Game.currentBallStateSimulated,Game.currentShot);
		}
	}
	
	/**
	 * These flags cause endShot to skip the ruleset for this shot.
	 */
	public static void nominate() {
		if (currentPlayState.isNominatePlayer)
			Game.currentShot.initialShotParameters.isNominatedPlayer=true;
		if (currentPlayState.isConcede)
			Game.currentShot.initialShotParameters.isConceded=true;
		Game.takeShot(); 
	}
	
}
