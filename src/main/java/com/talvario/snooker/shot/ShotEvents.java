/*
 * Per-shot event log kept in static fields. init allocates the 22-ball arrays and must run first.
 * clear resets every field and AimGuide, and GameFlow.loadLevel calls it. The record methods are
 * called as hits and collisions happen; they update flags, counters and HUD ball markers. Level
 * strategies later read ballHit to restore balls or award stages.
 */
package com.talvario.snooker.shot;

import com.talvario.snooker.aim.AimGuide;
import com.talvario.snooker.gameplay.BallAssets;
import com.talvario.snooker.gameplay.TableGeometry;
import com.talvario.snooker.hud.Hud;
import com.talvario.math.Vector3;

/**
 * Record events (collisions etc) that happen during a shot.
 */
public class ShotEvents {
	public static boolean shotStarted;			// shot started
	public static boolean shotEnded;
	/**
	 * 0 after clear. recordCueContact sets it to the type of whichever ball met the cue ball.
	 */
	public static int firstContactType;
	public static boolean[] ballHit;
	public static boolean[] ballCollided;
	public static boolean[] ballPocketed;
	
	/**
	 * Also the next free slot in hitOrder, so it must stay below 22.
	 */
	public static int hitCount;		// count how many balls hit
	/**
	 * Indexed by a ball's points value, which must be 0 to 7.
	 */
	public static int[] typeCounts;		// hits per ball type
	/**
	 * -1 marks an unused slot.
	 */
	public static int[] hitOrder;		// hit ball order
	public static boolean[] ballScored;
	public static boolean[] ballSunk;
	public static int collisionCount;
	public static boolean otherBallsContacted;
	public static boolean cueBallContacted;
	
	public static boolean foulFlag;
	public static boolean cueOverspeed;

	/**
	 * -1 until recordHit stores a direction index.
	 */
	public static int[] ballVelocityIndex;

	public static boolean cushionHit;
	public static boolean pocketHit;
	public static boolean railHit;
	public static boolean spinApplied;
	public static boolean cueSlipped;
	public static boolean cueLifted;
	public static boolean shotCancelled;
	public static boolean silent;		// no sound/graphics to accompany activity

	// initialise event log
	public static void init() {
		ballHit = new boolean[22];
		ballCollided = new boolean[22];
		ballPocketed = new boolean[22];
		hitOrder = new int[22];
		ballScored = new boolean[22];
		ballSunk = new boolean[22];
		ballVelocityIndex = new int[22];

		for(int i = 0; i < 22; i++) {
			hitOrder[i] = -1;
			ballVelocityIndex[i] = -1;
		}

		typeCounts = new int[8];
	}

	public static void recordHit(int ball, int directionIndex) {
		ballHit[ball] = true;
		typeCounts[BallAssets.balls[ball].points]++;

		ballVelocityIndex[ball] = directionIndex;

		// There is no check against ballHit, so a second hit on the same ball takes another slot
		// and is counted again.
		hitOrder[hitCount] = ball;					// record hit order

		// update HUD ball markers
		if(!silent) {
			// Markers of earlier hits slide, while the marker for this hit, at index hitCount
			// before the increment, is committed.
			for(int i = 0; i < hitCount; i++)
				Hud.balls[i].startSlide(true, false);
			Hud.balls[hitCount].commit(false, false, true);
		}

		hitCount++;		// count this ball hit
	}

	public static void recordCueContact(int ballPointerType, int collidingBallType, Vector3 cueBallVelocity, Vector3 collidingBallVelocity) {
		// If neither type is 0, firstContactType is unchanged; if both are 0, it becomes 0.
		if(ballPointerType == 0)		// = cue ball
			firstContactType = collidingBallType;

		if(collidingBallType == 0)		// = cue ball
			firstContactType = ballPointerType;

		if(cueBallVelocity.x > TableGeometry.arcCenterX || collidingBallVelocity.x > -TableGeometry.arcCenterX)
			cueOverspeed = true;
	}

	public static void recordCollision(int ballPointerType, Vector3 cueBallVelocity) {
		if(BallAssets.balls[ballPointerType].points != 0)
			if(!ballCollided[ballPointerType]) {
				// Counts each ball with non-zero points once per shot, because ballCollided is set
				// only after this test.
				collisionCount++;
			}
		
		if(BallAssets.balls[ballPointerType].points == 0 && cueBallVelocity.x > (TableGeometry.halfLength - 1.01*BallAssets.ballRadius))
			foulFlag = true;

		ballCollided[ballPointerType] = true;

		// otherBallsContacted and cueBallContacted depend on firstContactType as it stands when
		// this collision is recorded.
		if(firstContactType != 0) {
			otherBallsContacted = true;
			if(ballPointerType == 0)		// = cue ball
				cueBallContacted = true;
		}

		if(firstContactType == 0)
			if(cueBallVelocity.x > TableGeometry.arcCenterX)
				cueOverspeed = true;
	}
	
	public static void clear() {
		AimGuide.reset();
		
		shotStarted = false;
		shotEnded = false;
		firstContactType = 0;
		for(int i = 0; i < 22; i++) {
			ballHit[i] = false;
			ballCollided[i] = false;
			ballPocketed[i] = false;
		}
		hitCount = 0;
		// Uses typeCounts.length, so all 8 type slots are cleared.
		for(int i = 0; i < typeCounts.length; i++)		// for each type
			typeCounts[i] = 0;		// reset ball count
		collisionCount = 0;
		otherBallsContacted = false;
		cueBallContacted = false;
		foulFlag = false;
		cueOverspeed = false;
		for(int i = 0; i < 22; i++) {
			ballVelocityIndex[i] = -1;
			hitOrder[i] = -1;
			ballScored[i] = false;
			ballSunk[i] = false;
		}
		cushionHit = false;
		pocketHit = false;
		railHit = false;
		spinApplied = false;
		cueSlipped = false;
		cueLifted = false;
		shotCancelled = false;
		silent = false;
	}
}
