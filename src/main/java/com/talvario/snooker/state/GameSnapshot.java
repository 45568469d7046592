/*
 * Plain holder for scores, turn and per-ball rule flags. reset, called by GameFlow.loadLevel,
 * zeroes it, and copyFrom saves or restores one. PlayControl.takeShot restores a game state from
 * its snapshot this way.
 */
package com.talvario.snooker.state;

/**
 * Snapshot of game state.
 */
public class GameSnapshot {
	public int tick = 0;
	public int[] scores = new int[2];
	public int shotCount;
	public boolean inPlay;
	public boolean allRedsPotted;
	public int playerTurn;
	public boolean ballInHand;
	public boolean respotCueBall;
	public boolean frameWon;
	public boolean[] snookeredBall;
	public boolean snookered;
	public int snookeringBall;
	public boolean mayNominatePlayer;
	public boolean mayReplaceBalls;
	public boolean mayConcede;
	public boolean[] ballLanded;
	public boolean[] ballMoved;
	public boolean freeBall;
	public int cueBallIndex;
	public boolean wasWinningShot;
	public boolean clearancePossible;
	public boolean maximumPossible;
	
	/**
	 * Only the three 22-element arrays are allocated here; a fresh instance has playerTurn 0 until
	 * reset sets it to 1.
	 */
	public GameSnapshot() {
		scores[0] = 0;
		scores[1] = 0;
		snookeredBall = new boolean[22];	// 22 balls
		ballLanded = new boolean[22];
		ballMoved = new boolean[22];
	}
	
	public void reset() {
		tick = 0;
		for(int i = 0; i < 2; i++)
			scores[i] = 0;
		shotCount = 0;
		inPlay = false;
		allRedsPotted = false;
		playerTurn = 1;
		ballInHand = false;
		respotCueBall = false;
		frameWon = false;
		for(int i = 0; i < 22; i++)
			snookeredBall[i] = false;
		snookered = false;
		snookeringBall = 0;
		mayNominatePlayer = false;
		mayReplaceBalls = false;
		mayConcede = false;
		for(int i = 0; i < 22; i++) {
			ballLanded[i] = false;
			ballMoved[i] = false;
		}
		freeBall = false;
		cueBallIndex = 0;
		wasWinningShot = false;
		clearancePossible = false;
		maximumPossible = false;
	}
	
	// copies everything except respotCueBall
	public void copyFrom(GameSnapshot snapshot) {
		// Arrays are copied element by element into this instance's own arrays, so the source must
		// hold at least 22 entries and later changes to it do not show here. respotCueBall keeps
		// its current value.
		tick = snapshot.tick;
		scores[0] = snapshot.scores[0];
		scores[1] = snapshot.scores[1];
		shotCount = snapshot.shotCount;
		inPlay = snapshot.inPlay;
		allRedsPotted = snapshot.allRedsPotted;
		playerTurn = snapshot.playerTurn;
		ballInHand = snapshot.ballInHand;
		frameWon = snapshot.frameWon;
		for(int i = 0; i < 22; i++) {
			snookeredBall[i] = snapshot.snookeredBall[i];
			ballLanded[i] = snapshot.ballLanded[i];
			ballMoved[i] = snapshot.ballMoved[i];
		}
		snookered = snapshot.snookered;
		snookeringBall = snapshot.snookeringBall;
		mayNominatePlayer = snapshot.mayNominatePlayer;
		mayReplaceBalls = snapshot.mayReplaceBalls;
		mayConcede = snapshot.mayConcede;
		freeBall = snapshot.freeBall;
		// cueBallIndex is copied too, so code that needs the old index must read it before the
		// copy, as takeShot does.
		cueBallIndex = snapshot.cueBallIndex;
		wasWinningShot = snapshot.wasWinningShot;
		clearancePossible = snapshot.clearancePossible;
		maximumPossible = snapshot.maximumPossible;
	}
}
