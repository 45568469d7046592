package com.talvario.snooker.state;

/**
 * Snapshot of game state.
 */
public class GameSnapshot {
	/**
	 * The per-ball arrays are sized once to 22. reset and copyFrom loop over exactly 22 entries,
	 * so a resize must change all three places.
	 */
	public int tick = 0;
	public int[] scores = new int[2];
	public int shotCount;
	public boolean inPlay;
	public boolean ballInHand;
	public int playerTurn;
	public boolean breakShot;
	public boolean gameOver;
	public boolean foulCommitted;
	public boolean[] ballPotted;
	public boolean freeBall;
	public int lastPotter;
	public boolean ballsMoving;
	public boolean cueBallPotted;
	public boolean endOfFrame;
	public boolean[] ballLanded;
	public boolean[] ballMoved;
	public boolean foulAvailable;
	public int cueBallIndex;
	public boolean mustPlayRed;
	public boolean clearancePossible;
	public boolean maximumPossible;
	
	public GameSnapshot() {
		scores[0] = 0;
		scores[1] = 0;
		ballPotted = new boolean[22];	// 22 balls
		ballLanded = new boolean[22];
		ballMoved = new boolean[22];
	}
	
	public void reset() {
		tick = 0;
		for(int i = 0; i < 2; i++)
			scores[i] = 0;
		shotCount = 0;
		inPlay = false;
		ballInHand = false;
		// After reset, playerTurn is 1. A newly constructed snapshot holds 0 until reset is
		// called.
		playerTurn = 1;
		breakShot = false;
		gameOver = false;
		foulCommitted = false;
		for(int i = 0; i < 22; i++)
			ballPotted[i] = false;
		freeBall = false;
		lastPotter = 0;
		ballsMoving = false;
		cueBallPotted = false;
		endOfFrame = false;
		for(int i = 0; i < 22; i++) {
			ballLanded[i] = false;
			ballMoved[i] = false;
		}
		foulAvailable = false;
		cueBallIndex = 0;
		mustPlayRed = false;
		clearancePossible = false;
		maximumPossible = false;
	}
	
	// copies everything except gameOver
	public void copyFrom(GameSnapshot snapshot) {
		tick = snapshot.tick;
		scores[0] = snapshot.scores[0];
		scores[1] = snapshot.scores[1];
		shotCount = snapshot.shotCount;
		inPlay = snapshot.inPlay;
		ballInHand = snapshot.ballInHand;
		playerTurn = snapshot.playerTurn;
		breakShot = snapshot.breakShot;
		foulCommitted = snapshot.foulCommitted;
		// Arrays are copied element by element, so this snapshot keeps its own arrays. The source
		// must hold at least 22 entries in each.
		for(int i = 0; i < 22; i++) {
			ballPotted[i] = snapshot.ballPotted[i];
			ballLanded[i] = snapshot.ballLanded[i];
			ballMoved[i] = snapshot.ballMoved[i];
		}
		freeBall = snapshot.freeBall;
		lastPotter = snapshot.lastPotter;
		ballsMoving = snapshot.ballsMoving;
		cueBallPotted = snapshot.cueBallPotted;
		endOfFrame = snapshot.endOfFrame;
		foulAvailable = snapshot.foulAvailable;
		cueBallIndex = snapshot.cueBallIndex;
		mustPlayRed = snapshot.mustPlayRed;
		clearancePossible = snapshot.clearancePossible;
		maximumPossible = snapshot.maximumPossible;
	}
}
