/*
 * Runs a tutorial session through shared static state. startTutorial builds the table, the balls
 * and fresh play, ball and shot objects, prepares the HUD and helpers, then calls reset(true).
 * reset clears the completion flags and picks a TutorialRuleset by currentType, which then reracks
 * currentBallState. nextShot passes the finished shot to that ruleset. complete awards each of
 * three stars once. startTutorial must run before reset or nextShot, because both read the static
 * objects it creates.
 */
package com.talvario.snooker.tutorial;

import com.talvario.snooker.AudioController;
import com.talvario.snooker.Display;
import com.talvario.snooker.HUD.ShotBar;
import com.talvario.snooker.gameplay.Balls;
import com.talvario.snooker.gameplay.CallingBalls;
import com.talvario.snooker.gameplay.Hamperers;
import com.talvario.snooker.gameplay.Table;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.playstate.PlayState;
import com.talvario.snooker.rendering.RenderBalls;
import com.talvario.snooker.shot.Shot;
import com.talvario.snooker.shot.ShotState;

public class Tutorial {	
	public static void startTutorial() {	
		Table.initializeSnookerTable(Display.defaultTableSize, 1);
		Balls.initializeSnookerBalls(0);
		
		// These new objects go into static fields that reset, nextShot and the rulesets all share.
		currentPlayState = new PlayState();
		currentBallState = new BallState();
		currentShot = new Shot();
		
		Display.resize();
		RenderBalls.initialize();
		ShotBar.newTutorial();
		
		Hamperers.initialize();
		CallingBalls.initialize();
		
		// Passing true skips the render interpolation, because there are no earlier ball positions
		// yet to blend from.
		reset(true);
	}
	
	public static void reset(boolean isFirstTime) {
		// The interpolation starts before the rerack, while currentBallState still holds the old
		// positions.
		if (!isFirstTime) RenderBalls.startInterpolation(currentBallState);
		
		isTutorialPassed = false;
		isComplete1 = false;
		isComplete2 = false;
		isComplete3 = false;
		
		currentPlayState.reset();
		ShotState.reset();
		currentBallState.isBallsStill = true;
		
		// A new ruleset is built on every reset, so its isMovable, isCalling and isSpin flags
		// return to their constructor values. A currentType outside 0 to 3 matches no case and
		// keeps the previous ruleset.
		switch (currentType) {
		case 0:
			currentTutorialRuleset = new TutorialTakingShots();
			break;
			
		case 1:
			currentTutorialRuleset = new TutorialPotting();
			break;
			
		case 2:
			currentTutorialRuleset = new TutorialSpin();
			break;
			
		case 3:
			currentTutorialRuleset = new TutorialMovingBall();
			break;
		}
		
		currentTutorialRuleset.rerack(currentBallState);
	}
	
	public static void nextShot() {
		// The ruleset reads the finished shot before it is cleared.
		currentTutorialRuleset.calculateNextPlayState(currentPlayState, currentBallState, currentShot);
		currentShot.reset();
	}
	
	/**
	 * Each number from 1 to 3 plays the star effect only the first time it is reached after a
	 * reset. Other numbers, and repeat calls such as those made on every TutorialPotting update,
	 * do nothing.
	 */
	public static void complete(int number) {
		switch (number) {
		case 1:
			if (!isComplete1) {
				ShotBar.startInterpolation(false, false, true);
				AudioController.star();
				isComplete1 = true;
			}
			break;
		case 2:
			if (!isComplete2) {
				ShotBar.startInterpolation(false, false, true);
				AudioController.star();
				isComplete2 = true;
			}
			break;
		case 3:
			if (!isComplete3) {
				ShotBar.startInterpolation(false, false, true);
				AudioController.star();
				isComplete3 = true;
			}
			break;
		}
	}
	
	/**
	 * This chooses the ruleset on the next reset: 0 taking shots, 1 potting, 2 spin, 3 moving
	 * ball.
	 */
	public static int currentType;
	public static TutorialRuleset currentTutorialRuleset;
	public static PlayState currentPlayState;
	public static BallState currentBallState;
	public static Shot currentShot;
	
	public static boolean isTutorialPassed;
	public static boolean isComplete1;
	public static boolean isComplete2;
	public static boolean isComplete3;
}
