package com.talvario.snooker.playstate;

/**
 * Snapshot of the rules state of a frame, indexed by player (2) and by ball (22); copied whole by
 * set so a shot can restore it.
 */
public class PlayState {

	// current state of play
	
	public int playerInControl; 												// index of player in control
	public int[] playerScores;													// current player scores
	public int currentBreak;													// current player break
	public boolean isOnAnyColour;												// whether player is on any colour
	public boolean isRedAllPotted;												// whether all reds have been potted
	public int lowestColour;													// lowest colour ball on
	public boolean isCueBallMovable;											// whether cue ball can be moved
	public boolean isRespotCueBall;												// whether cue ball will be respotted at end of shot
	public boolean isFrameWon;													// whether frame is won
	
	
	/**
	 * The three per-ball arrays are sized 22 and indexed by ball number; reset and set walk all 22
	 * entries.
	 */
	public boolean[] isSnookeredBall;											// whether snooker shot is to object ball, for each ball
	public boolean isSnookered;													// whether player is snookered
	public int snookeringBall;													// ball snookering player
	
	public boolean[] isBallCallable;											// balls that can be potted as called ball
	public boolean[] isBallOn;													// balls the player is on
	public boolean isNominatePlayer, isNominateReplaceBalls, isConcede;			// whether player can nominate which player to shoot, nominate replacing balls, or concede
	public boolean isFreeBall;													// whether free ball nominated
	public boolean wasWinningShot;												// whether the shot just taken was a winning shot
	
	
	public int currentCueBallIndex;												// index of player's cue ball
	
	
	/**
	 * Arrays are allocated once here; reset and set only write into them, so other holders of
	 * these arrays keep seeing this state.
	 */
	public PlayState(){

		playerScores = new int[2];
		playerScores[0] = 0; playerScores[1] = 0;
		isSnookeredBall = new boolean[22];
		isBallCallable = new boolean[22];
		isBallOn = new boolean[22];

	} // end public PlayState()


	public void reset(){
	
		playerInControl = 0;
		for (int i = 0; i < 2; i++){

			playerScores[i] = 0;

		}
		currentBreak = 0;
		isOnAnyColour = false;
		isRedAllPotted = false;
		// A new frame starts with lowestColour at 1.
		lowestColour = 1;
		isCueBallMovable = false;
		isRespotCueBall = false;
		isFrameWon = false;
		
		for (int i = 0; i < 22; i++){
			
			isSnookeredBall[i] = false;
			
		}
		
		isSnookered = false;
		snookeringBall = 0;
		
		isNominatePlayer = false;
		isNominateReplaceBalls = false;
		isConcede = false;
		for (int i = 0; i < 22; i++){
			
			isBallCallable[i] = false;
			isBallOn[i] = false;
			
		}
		isFreeBall = false;
		
		currentCueBallIndex = 0;
		wasWinningShot = false;
		
		
	} // end public void reset()
	
	/**
	 * Copies element by element into this object's own arrays rather than sharing them, so later
	 * changes to otherPlayState do not leak in. otherPlayState's arrays must hold at least 22
	 * entries.
	 */
	public void set(PlayState otherPlayState){

		playerInControl = otherPlayState.playerInControl;
		playerScores[0] = otherPlayState.playerScores[0];
		playerScores[1] = otherPlayState.playerScores[1];
		currentBreak = otherPlayState.currentBreak;
		isOnAnyColour = otherPlayState.isOnAnyColour;
		isRedAllPotted = otherPlayState.isRedAllPotted;
		lowestColour = otherPlayState.lowestColour;
		isCueBallMovable = otherPlayState.isCueBallMovable;
		isRespotCueBall = otherPlayState.isRespotCueBall;
		isFrameWon = otherPlayState.isFrameWon;
		
		for (int i = 0; i < 22; i++){

			isSnookeredBall[i] = otherPlayState.isSnookeredBall[i];
			isBallCallable[i] = otherPlayState.isBallCallable[i];
			isBallOn[i] = otherPlayState.isBallOn[i];
			
		}
		
		isSnookered = otherPlayState.isSnookered;
		snookeringBall = otherPlayState.snookeringBall;
		
		isNominatePlayer = otherPlayState.isNominatePlayer;
		isNominateReplaceBalls = otherPlayState.isNominateReplaceBalls;
		isConcede = otherPlayState.isConcede;
		isFreeBall = otherPlayState.isFreeBall;
		currentCueBallIndex = otherPlayState.currentCueBallIndex;
		
		wasWinningShot = otherPlayState.wasWinningShot;
		
	} // end public void set()
	
	
} // end public class PlayState
