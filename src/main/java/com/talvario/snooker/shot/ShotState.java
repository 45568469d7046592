package com.talvario.snooker.shot;

import com.talvario.maths.Vector3;
import com.talvario.snooker.HUD.ShotBar;
import com.talvario.snooker.controls.TakeShot;
import com.talvario.snooker.gameplay.Balls;
import com.talvario.snooker.gameplay.Table;

/**
 * Static per-shot record, so only one shot is tracked at a time. initialize must run before reset
 * or any notify call, because they index these arrays.
 */
public class ShotState {

	
	//current state and recorded events during shot
	
	public static boolean isStarted;												//whether the shot has started yet
	public static boolean isEnded;													//whether the shot has ended yet
	
	/**
	 * Ball index 0 is the cue ball, so 0 here means no object ball has been struck yet.
	 */
	public static int firstBallStruck = 0;											//index of first ball cue ball collides with
	
	public static boolean[] isBallPotted;											//whether each ball has been potted this shot
	public static boolean[] isBallHitCushion;										//whether each ball has hit a cushion this shot
	public static boolean[] isBallCrossedCentreString;								//whether each ball has crossed the centre string this shot
	
	public static int ballsPotted;													//how many balls potted this shot
	public static int[] ballsPottedColour;											//how many balls of each colour potted this shot
	public static int nonCueBallsHitCushion;										//how many balls hit a cushion this shot, excluding cue ball
	public static boolean ballHitCushionAfterCueHitBall;
	public static boolean cueBallHitCushionAfterCueHitBall;
	public static boolean cueBallHitFarCushion;
	public static boolean isCueBallLeftHeadString;
	/**
	 * Entries are ball indices in potting order; -1 marks an unused slot.
	 */
	public static int[] ballsPottedOrder;											//order balls potted in this shot
	/**
	 * Indexed by ball; -1 means that ball was not potted this shot.
	 */
	public static int[] pocketsBallsPottedIn;
	public static boolean[] isBallPottedFoul;
	public static boolean[] isBallPottedCalled;
	public static int pots;
	
	public static boolean isInOff;
	
	public static boolean isCannon;
	
	public static boolean isFoul, isFoulCueBallPotted, isFoulNoContact, isFoulWrongBallFirst, isFoulWrongBallPotted, isFoulSeventyFiveCannons, isFoulFifteenHazards, isFoulBadPlayFromInHand, isFoulSnookeredBehindFreeBall;
	
	
	// AI parameters and state
	
	public static boolean isAITest;													//whether an AI test shot

	
	public static void initialize(){
		
		isBallPotted = new boolean[22];
		isBallHitCushion = new boolean[22];
		isBallCrossedCentreString = new boolean[22];
		ballsPottedOrder = new int[22];
		isBallPottedFoul = new boolean[22];
		isBallPottedCalled = new boolean[22];
		pocketsBallsPottedIn = new int[22];
		for(int i = 0; i < 22; i++){
			ballsPottedOrder[i] = -1;
			pocketsBallsPottedIn[i] = -1;
		}
		// Indexed by colour, so a ball's colour must be 0 to 7.
		ballsPottedColour = new int[8];

	} // end public static void initialize()
	
	
	public static void reset(){
		
		TakeShot.reset();
		
		isStarted = false;
		isEnded = false;
		
		firstBallStruck = 0;
		for (int i = 0; i < 22; i++){ isBallPotted[i] = false; isBallHitCushion[i] = false; isBallCrossedCentreString[i] = false; }
		
		ballsPotted = 0;
		for (int i = 0; i < ballsPottedColour.length; i++){ ballsPottedColour[i] = 0; }
		nonCueBallsHitCushion = 0;
		ballHitCushionAfterCueHitBall = false;
		cueBallHitCushionAfterCueHitBall = false;
		cueBallHitFarCushion = false;
		isCueBallLeftHeadString = false;
		for (int i = 0; i < 22; i++){ pocketsBallsPottedIn[i] = -1; ballsPottedOrder[i] = -1; isBallPottedFoul[i] = false; isBallPottedCalled[i] = false; }
		
		isFoulCueBallPotted = false; isFoulNoContact = false; isFoulWrongBallFirst = false; isFoulWrongBallPotted = false; isFoulSnookeredBehindFreeBall = false; isFoul = false;

		
		isAITest = false;
		
	} // end public static void reset()

	
	public static void notifyFirstBallCollision(int ball1Index, int ball2Index, Vector3 ball1Position, Vector3 ball2Position){
		
		// Whichever ball in the pair is the cue ball, the other one is recorded as struck.
		if (ball1Index == 0){

			firstBallStruck = ball2Index;

		}
		
		if (ball2Index == 0){

			firstBallStruck = ball1Index;

		}
		
		if (ball1Position.x > Table.baulkOffset || ball2Position.x > -Table.baulkOffset){
			
			isCueBallLeftHeadString = true;
			
		}
		
	} //end public static void notifyFirstBallCollision(int ball1Index, int ball2Index, Vector3 ball1Position, Vector3 ball2Position)
	
	
	public static void notifyBallCushionCollision(int ballIndex, Vector3 cueBallPosition){
		
		// The test runs before isBallHitCushion is set below, so each non-cue ball is counted at
		// most once per shot. Colour 0 is the cue ball.
		if (Balls.balls[ballIndex].colour != 0 && !isBallHitCushion[ballIndex]){
			
			nonCueBallsHitCushion++;
			
		}
		
		// Counts as the far cushion when the cue ball is within 1.01 radii of the half play width
		// in x.
		if (Balls.balls[ballIndex].colour == 0 && cueBallPosition.x > Table.tablePlayWidthHalf - 1.01 * Balls.radius){
			
			cueBallHitFarCushion = true;
			
		}
		
		isBallHitCushion[ballIndex] = true;
		// Any cushion contact after the first ball has been struck sets this flag, whichever ball
		// made it.
		if (firstBallStruck != 0){
			
			ballHitCushionAfterCueHitBall = true;
		
			if (ballIndex == 0){
				
				cueBallHitCushionAfterCueHitBall = true;
				
			}
			
		}
		
		// Only cushion contacts made before any ball has been struck are checked here.
		if (firstBallStruck == 0 && cueBallPosition.x > Table.baulkOffset){
			
			isCueBallLeftHeadString = true;
			
		}
		
	} //end public static void notifyBallCushionCollision(int ballIndex, Vector3 cueBallPosition)
	
	
	public static void notifyBallPotted(int ballIndex, int pocketIndex){
		
		isBallPotted[ballIndex] = true;
		
		ballsPottedColour[Balls.balls[ballIndex].colour]++;
		
		pocketsBallsPottedIn[ballIndex] = pocketIndex;
		
		// ballsPotted is the next free slot, so at most 22 pots fit in one shot.
		ballsPottedOrder[ballsPotted] = ballIndex;
		
		if (!isAITest){

			// Earlier entries on the shot bar shift along, then the new pot animates into slot
			// ballsPotted. ShotBar is skipped for AI tests.
			for (int i = 0; i < ballsPotted; i++){
				
				ShotBar.pottedBalls[i].startInterpolatingX(true, false);
				
			}
			
			ShotBar.pottedBalls[ballsPotted].startInterpolating(false, false, true);

		}

		// The counter is incremented last because the lines above use its old value as the new
		// ball's slot.
		ballsPotted++;
		
	} //end public static void notifyBallPotted(int ballIndex, int pocketIndex)
	
	
} // end public class ShotState
