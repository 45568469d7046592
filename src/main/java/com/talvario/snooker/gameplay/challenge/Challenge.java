/*
 * Runs challenge levels: startChallenge loads the world chosen by currentWorld, builds the table
 * and a fixed buffer of shots, then calls retry to lay out the level. retry, previousChallenge and
 * nextChallenge rebuild the static ball and play states for currentLevel. calculateNextPlayState
 * turns the result of a shot in ShotState into score, respotted colours and the flags that
 * calculateBallsOn and calculateCallableBalls read. Every method shares the static fields here, so
 * startChallenge must run before the others.
 */
package com.talvario.snooker.gameplay.challenge;

import com.talvario.snooker.Display;
import com.talvario.snooker.HUD.ShotBar;
import com.talvario.snooker.JsonData;
import com.talvario.snooker.controls.AdjustSpin;
import com.talvario.snooker.gameplay.Balls;
import com.talvario.snooker.gameplay.Game;
import com.talvario.snooker.gameplay.Hamperers;
import com.talvario.snooker.gameplay.MovingBalls;
import com.talvario.snooker.gameplay.Table;
import com.talvario.snooker.gameplay.match.SnookerRuleset;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.menu.Menu;
import com.talvario.snooker.playstate.PlayState;
import com.talvario.snooker.rendering.RenderBalls;
import com.talvario.snooker.shot.Shot;
import com.talvario.snooker.shot.ShotState;

public class Challenge {
	public static int currentWorld;
	public static int currentLevel;
	public static int currentShotIndex;
	/**
	 * Preallocated once in startChallenge; currentShotIndex picks the entry used for the next
	 * shot.
	 */
	public static Shot[] shots;
	public static ChallengeLevelData currentChallengeLevelData;
	public static ChallengeWorldData currentChallengeWorldData;
	public static boolean isChallengeOver;
	public static BallState currentBallState;
	public static PlayState currentPlayState;
	
	public static void startChallenge() {
		currentChallengeWorldData=JsonData.worlds[currentWorld];
		// The world data must be chosen first, since the table is built from it and retry reads
		// its levels.
		Table.initializeSnookerTable(currentChallengeWorldData.ts, currentChallengeWorldData.tc);
		Table.cueRadius=0.003;
		Display.resize();
		currentBallState=new BallState();
		currentPlayState=new PlayState();
		RenderBalls.initialize();
		shots=new Shot[80];
		for (int i=0; i<shots.length; i++) {
			shots[i]=new Shot();
		}
		// retry(true) skips render interpolation because no earlier ball layout exists yet.
		Challenge.retry(true);
		Hamperers.initialize();
	}
	
	public static void previousChallenge() {
		ShotBar.startInterpolation(true, true, true);
		currentLevel--;
		// Keeps the menu's list selection in step with the level and saves it before the layout is
		// rebuilt.
		Menu.current.scrollLists[0].selected=currentLevel;
		Menu.current.save();
		retry(false);
		AdjustSpin.reset();
	}
	
	public static void nextChallenge() {
		ShotBar.startInterpolation(true, false, true);
		currentLevel++;
		Menu.current.scrollLists[0].selected=currentLevel;
		Menu.current.save();
		retry(false);
		AdjustSpin.reset();
	}
	
	public static void retry(boolean firstTime) {
		currentChallengeLevelData=currentChallengeWorldData.levels[currentLevel];
		// Clamps the editor selection so it never points beyond the level's n balls; for n = 3 and
		// a selection of 5 it becomes 2.
		ChallengeEditor.selected=Math.min(currentChallengeLevelData.n-1, ChallengeEditor.selected);
		if (!firstTime) {
			// Called before the resets below, so it receives the simulated ball state before the
			// level is rebuilt.
			RenderBalls.startInterpolation(Game.currentBallStateSimulated);
		}
		ShotState.reset();
		currentBallState.reset();
		currentPlayState.reset();
		initializeBalls();
		// Every ball is first parked as potted at (half play width, 0); only the level's listed
		// balls are then brought back.
		for (int i=0; i<22; i++) {
			currentBallState.physicsBalls[i].currentState.position.set(Table.tablePlayWidthHalf, 0, 0);
			currentBallState.physicsBalls[i].currentState.isPotted=true;
		}
		for (int i=0; i<currentChallengeLevelData.n; i++) {
			currentBallState.physicsBalls[currentChallengeLevelData.bn[i]].currentState.isPotted=false;
			// Level coordinates are fractions of the half play width and half play height, so bx =
			// 0.5 puts the ball a quarter of the full width from the centre.
			MovingBalls.placeBall(currentBallState, Table.tablePlayWidthHalf*currentChallengeLevelData.bx[i], Table.tablePlayHeightHalf*currentChallengeLevelData.by[i], currentChallengeLevelData.bn[i], false);
		}
		isChallengeOver=false;
		currentShotIndex=0;
		Game.currentShot=shots[0];
		Game.currentBallStateSimulated=currentBallState;
	}
	
	private static void initializeBalls() {
		Balls.initializeSnookerBalls(0);
	}
	
	public static void updateShot(BallState ballState, Shot shot) {
	}
	
	public static void nextShot() {
		calculateNextPlayState(currentPlayState, currentBallState, shots[currentShotIndex]);
	}

	/**
	 * Scores go to player 0 only and only when the shot was not a foul; the respot, reds check and
	 * ball-on flags run after every shot.
	 */
	public static void calculateNextPlayState(PlayState playState, BallState ballState, Shot shot) {
		if (!ShotState.isFoul) {
			if (shot.initialPlayState.isOnAnyColour) {
				playState.isOnAnyColour=false;
				if (shot.initialShotParameters.ballCalled>0) {
					if (ShotState.isBallPotted[shot.initialShotParameters.ballCalled]) {
						playState.playerScores[0]+=Balls.colours[ShotState.firstBallStruck];
						playState.currentBreak+=Balls.colours[ShotState.firstBallStruck];
					}
				}
			}
			else if (shot.initialPlayState.isRedAllPotted) {
				// With all reds gone, the colour on is stored as its value 2 to 7 and found at
				// ball index value + 14.
				if (ShotState.isBallPotted[shot.initialPlayState.lowestColour+14]) {
					playState.playerScores[0]+=shot.initialPlayState.lowestColour;
					playState.currentBreak+=shot.initialPlayState.lowestColour;
				}
				else if (shot.initialPlayState.isFreeBall&&shot.initialShotParameters.ballCalled>0) {
					if (ShotState.isBallPotted[shot.initialShotParameters.ballCalled]) {
						playState.playerScores[0]+=shot.initialPlayState.lowestColour;
						playState.currentBreak+=shot.initialPlayState.lowestColour;
					}
				}
			}
			else {
				// Each potted red adds one point and puts the player on any colour for the next
				// shot.
				if (ShotState.ballsPottedColour[1]>0) {
					playState.playerScores[0]+=ShotState.ballsPottedColour[1];
					playState.currentBreak+=ShotState.ballsPottedColour[1];
					playState.isOnAnyColour=true;
					if (shot.initialPlayState.isFreeBall&&shot.initialShotParameters.ballCalled>0) {
						if (ShotState.isBallPotted[shot.initialShotParameters.ballCalled]) {
							playState.playerScores[0]++;
							playState.currentBreak++;
						}
					}
				}
				else if (shot.initialPlayState.isFreeBall&&shot.initialShotParameters.ballCalled>0) {
					if (ShotState.isBallPotted[shot.initialShotParameters.ballCalled]) {
						playState.playerScores[0]++;
						playState.currentBreak++;
						playState.isOnAnyColour=true;
					}
				}
			}
		}
		// potted colours are respotted, except the lowest colour legally potted once all reds are gone
		for (int i=7; i>1; i--) {
			if (ShotState.isBallPotted[i+14]) {
				// A colour stays down only when all reds were gone before the shot, it is the
				// lowest colour, the shot was not a foul and the player was not on any colour.
				if (!(shot.initialPlayState.isRedAllPotted&(!!(shot.initialPlayState.lowestColour==i)&!!!ShotState.isFoul)&!shot.initialPlayState.isOnAnyColour)) {
					SnookerRuleset.replaceColour(ballState, i);
				}
			}
		}
		playState.isRedAllPotted=true;
		for (int i=1; i<=15; i++) {
			if (!ballState.physicsBalls[i].currentState.isPotted) {
				playState.isRedAllPotted=false;
			}
		}
		if (playState.isRedAllPotted) {
			playState.lowestColour=8;
			// Counting down leaves the smallest unpotted colour value; with every colour potted it
			// stays 8.
			for (int i=7; i>=2; i--) {
				if (!ballState.physicsBalls[i+14].currentState.isPotted) {
					playState.lowestColour=i;
				}
			}
		}
		calculateBallsOn(playState, ballState);
		calculateCallableBalls(playState, ballState);
	}
	
	// calculate callable balls
	public static void calculateCallableBalls(PlayState playState, BallState ballState) {
		// Potted balls and reds are never callable; colours are callable only for a free ball,
		// except the lowest colour and when on any colour, or otherwise only when on any colour.
		for (int i=1; i<22; i++) {
			if (ballState.physicsBalls[i].currentState.isPotted) {
				playState.isBallCallable[i]=false;
			}
			else if (playState.isFreeBall) {
				if (i<=15) {
					playState.isBallCallable[i]=false;
				}
				else if (playState.isOnAnyColour) {
					playState.isBallCallable[i]=false;
				}
				else if (i==playState.lowestColour+14) {
					playState.isBallCallable[i]=false;
				}
				else {
					playState.isBallCallable[i]=true;
				}
			}
			else {
				if (i<=15) {
					playState.isBallCallable[i]=false;
				}
				else if (playState.isOnAnyColour) {
					playState.isBallCallable[i]=true;
				}
				else {
					playState.isBallCallable[i]=false;
				}
			}
		}
	}
	
	// calculate balls on
	public static void calculateBallsOn(PlayState playState, BallState ballState) {
		// Reds are on unless the player is on any colour; colours are on when on any colour, or,
		// once reds are gone, only the lowest colour.
		for (int i=1; i<22; i++) {
			if (ballState.physicsBalls[i].currentState.isPotted) {
				playState.isBallOn[i]=false;
			}
			else if (i<=15) {
				if (playState.isOnAnyColour) {
					playState.isBallOn[i]=false;
				}
				else {
					playState.isBallOn[i]=true;
				}
			}
			else {
				if (playState.isOnAnyColour) {
					playState.isBallOn[i]=true;
				}
				else if (playState.isRedAllPotted) {
					if (i-14==playState.lowestColour) {
						playState.isBallOn[i]=true;
					}
					else {
						playState.isBallOn[i]=false;
					}
				}
				else {
					playState.isBallOn[i]=false;
				}
			}
		}
	}
	
	public static void endShot(BallState ballState, Shot shot) {
	}
}
