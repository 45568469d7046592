/*
 * Works out how far the cue tip's spin offset must be pushed aside when other balls or cushions
 * sit where the cue would be, and publishes the result in shared static fields. initialize must
 * run first, since it allocates the scratch vectors and the flag array that
 * calculateCueBallHampering writes into on every call. Each call rotates the requested spin into
 * table coordinates, then tests every unpotted ball other than the cue ball, then the arc
 * cushions, then the straight cushions. Each hit adds a push to the same offset vector, so later
 * obstacles are tested against the offset as already moved by earlier ones. The result is scaled
 * back to spin units, written to finalSpin, and split into a magnitude capped at 1 and a unit
 * direction.
 */
package com.talvario.snooker.gameplay;

import com.talvario.maths.Vector3;
import com.talvario.snooker.gameplay.physics.BallState;
import com.talvario.snooker.gameplay.physics.Physics;
import com.talvario.snooker.playstate.PlayState;

// Limits the cue tip offset when balls or cushions are in the way of the cue

public class Hamperers {
	
	/**
	 * Scratch and result vectors shared by every call; offsetHamperedVector holds the running tip
	 * offset in table units during a calculation and in spin units afterwards.
	 */
	public static Vector3 offsetHamperedVector, tempHampererPosition, tempHampererPosition2, tempCuePosition;
	public static Vector3 offsetHamperedDirection;
	public static Vector3 offsetVector;
	/**
	 * Length of the final offset in spin units, capped at 1; a value of 0 comes with a zero
	 * offsetHamperedDirection.
	 */
	public static double offsetHamperedMagnitude;
	public static double ballHamperRadius;
	/**
	 * One flag per ball slot, indexed like ballState.physicsBalls; true for a ball that came
	 * within reach of the cue on the last call with a positive cue speed.
	 */
	public static boolean[] isBallsHampering;
	public static boolean isCushionsHampering;
	
	public static void initialize() {
		offsetVector = new Vector3();
		offsetHamperedVector = new Vector3();
		offsetHamperedDirection = new Vector3();
		
		// Sized to the 22 ball slots that the hampering loop walks.
		isBallsHampering = new boolean[22];
		// A ball blocks a circle 20% wider than itself.
		ballHamperRadius = Balls.radius * 1.2;
		
		tempHampererPosition = new Vector3();
		tempHampererPosition2 = new Vector3();
		tempCuePosition = new Vector3();
	}
	
	/**
	 * cueTipOff acts as the cue's angle in the table plane and vel as its elevation, both in
	 * radians through Math.sin and Math.cos. With a cueSpeed of zero or below, no obstacle is
	 * tested and finalSpin simply receives the rotated spin.
	 */
	public static void calculateCueBallHampering(PlayState playState, BallState ballState, Vector3 finalSpin, double cueSpeed, double cueTipOff, Vector3 spin, double vel) {

		// spin offset rotated into table coordinates, and the cue direction shortened by the cue elevation
		double offsetVectorMagnitude = 1.5 * Balls.radius * Math.cos(vel);
		// With cueTipOff 0, a spin of (1, 0) becomes (0, -1); with cueTipOff pi/2, the spin is
		// unchanged.
		offsetHamperedVector.set(Math.sin(cueTipOff) * spin.x + Math.cos(cueTipOff) * spin.y, -Math.cos(cueTipOff) * spin.x + Math.sin(cueTipOff) * spin.y, 0);
		// Turns spin units into a tip offset of 0.8 ball radii per unit of spin; the division near
		// the end undoes this.
		offsetHamperedVector.mul(0.8 * Balls.radius);
		// The cue's reach along its direction: 1.5 ball radii when flat, shrinking with elevation,
		// for example to 0.75 radii when vel is pi/3.
		offsetVector.set(Math.cos(cueTipOff), Math.sin(cueTipOff), 0);
		offsetVector.mul(offsetVectorMagnitude);
		
		if (cueSpeed > 0) {
			boolean isCullRight = false;
			boolean isCullLeft = false;
			boolean isCullTop = false;
			boolean isCullBottom = false;
			// A cull flag is set when the cue ball is more than 2.5 radii clear of that side of
			// the play area; cushion pieces marked for that side are then skipped, while balls are
			// never culled.
			if (ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.x + 2.5 * Balls.radius < Table.tablePlayWidthHalf) isCullRight = true;
			if (ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.x - 2.5 * Balls.radius > -Table.tablePlayWidthHalf) isCullLeft = true;
			if (ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.y + 2.5 * Balls.radius < Table.tablePlayHeightHalf) isCullTop = true;
			if (ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.y - 2.5 * Balls.radius > -Table.tablePlayHeightHalf) isCullBottom = true;
			
			int i;
			for (i = 0; i < 22; i++) {
				// Potted balls and the cue ball itself cannot block the cue.
				if (ballState.physicsBalls[i].currentState.isPotted || i == playState.currentCueBallIndex) continue;
				// Shifting the obstacle by offsetVector and comparing it with the cue ball asks
				// whether the obstacle lies near the point one offsetVector back from the cue
				// ball.
				tempHampererPosition.set(ballState.physicsBalls[i].currentState.position);
				tempHampererPosition.add(offsetVector);
				if (tempHampererPosition.dst2(ballState.physicsBalls[playState.currentCueBallIndex].currentState.position) < ((ballHamperRadius + Balls.radius) * (ballHamperRadius + Balls.radius))) {
					// The cue path runs from the tip point (cue ball plus current offset) out by
					// offsetVector; it is rebuilt for each obstacle so that it includes the pushes
					// from obstacles already handled.
					tempCuePosition.set(ballState.physicsBalls[playState.currentCueBallIndex].currentState.position);
					tempCuePosition.add(offsetHamperedVector);
					isBallsHampering[i] = true;
					// The circle is widened by the cue radius so that the shaft, not just its
					// centre line, must clear the ball. A t below 1 counts as a hit, and the point
					// at t is tip plus offsetVector times (1 - t), as the arc case below
					// interpolates. Adding that amount moves the tip to the hit point: a t of 0.25
					// adds three quarters of offsetVector.
					double t = Physics.lineCircleTest(tempCuePosition.x + offsetVector.x, tempCuePosition.y + offsetVector.y, tempCuePosition.x, tempCuePosition.y, tempHampererPosition.x, tempHampererPosition.y, ballHamperRadius + Table.cueRadius);
					if (t < 1) offsetHamperedVector.add(offsetVector.x * (1 - t), offsetVector.y * (1 - t), 0);						
				} else {
					isBallsHampering[i] = false;
				}
			}
			
			// Reset once before both cushion loops, so a hit in either loop leaves it set.
			isCushionsHampering = false;
			
			for (i = 0; i < Table.outerArcCushions.length; i++) {
				// Arc pieces flagged for a side the cue ball is well clear of are skipped.
				if ((Table.outerArcCushions[i].cullRight && isCullRight) || (Table.outerArcCushions[i].cullLeft && isCullLeft) || (Table.outerArcCushions[i].cullTop && isCullTop) || (Table.outerArcCushions[i].cullBottom && isCullBottom)) continue;
				tempHampererPosition.set(Table.outerArcCushions[i].position);
				tempHampererPosition.add(offsetVector);
				if (tempHampererPosition.dst2(ballState.physicsBalls[playState.currentCueBallIndex].currentState.position) < ((Table.outerArcCushions[i].radius + Balls.radius) * (Table.outerArcCushions[i].radius + Balls.radius))) {
					tempCuePosition.set(ballState.physicsBalls[playState.currentCueBallIndex].currentState.position);
					tempCuePosition.add(offsetHamperedVector);
					isCushionsHampering = true;
					double t = Physics.lineCircleTest(tempCuePosition.x + offsetVector.x, tempCuePosition.y + offsetVector.y, tempCuePosition.x, tempCuePosition.y, tempHampererPosition.x, tempHampererPosition.y, Table.outerArcCushions[i].radius + Table.cueRadius);
					if (t < 1) {
						// Angle of the hit point around the arc's centre, found by interpolating
						// the segment at t; the full circle was tested, so the offset is pushed
						// only when the hit falls within the arc's range.
						double intersectionAngle = Math.atan2(tempCuePosition.y * t + (tempCuePosition.y + offsetVector.y) * (1 - t) - tempHampererPosition.y, tempCuePosition.x * t + (tempCuePosition.x + offsetVector.x) * (1 - t) - tempHampererPosition.x);
						if (Table.outerArcCushions[i].isInArc(intersectionAngle)) offsetHamperedVector.add(offsetVector.x * (1 - t), offsetVector.y * (1 - t), 0);
					}
				}				
			}
			
			for (i = 0; i < Table.lineCushions.length; i++) {
				if ((Table.lineCushions[i].cullRight && isCullRight) || (Table.lineCushions[i].cullLeft && isCullLeft) || (Table.lineCushions[i].cullTop && isCullTop) || (Table.lineCushions[i].cullBottom && isCullBottom)) continue;
				tempHampererPosition.set(Table.lineCushions[i].position1);
				tempHampererPosition.add(offsetVector);
				tempHampererPosition2.set(Table.lineCushions[i].position2);
				tempHampererPosition2.add(offsetVector);
				// Coarse check: the shifted cushion, trimmed by a ball radius at each end, is
				// crossed with a two-radius segment through the cue ball along the cushion normal;
				// a result below 1 counts as a crossing.
				if (Physics.lineLineTest(tempHampererPosition.x + Balls.radius * Table.lineCushions[i].parallelVector.x, tempHampererPosition.y + Balls.radius * Table.lineCushions[i].parallelVector.y, tempHampererPosition2.x - Balls.radius * Table.lineCushions[i].parallelVector.x, tempHampererPosition2.y - Balls.radius * Table.lineCushions[i].parallelVector.y, 
						ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.x - Balls.radius * Table.lineCushions[i].normalVector.x, ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.y - Balls.radius * Table.lineCushions[i].normalVector.y, 
						ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.x + Balls.radius * Table.lineCushions[i].normalVector.x, ballState.physicsBalls[playState.currentCueBallIndex].currentState.position.y + Balls.radius * Table.lineCushions[i].normalVector.y) < 1) {
					tempCuePosition.set(ballState.physicsBalls[playState.currentCueBallIndex].currentState.position);
					tempCuePosition.add(offsetHamperedVector);
					isCushionsHampering = true;
					// The precise test moves the cushion line out by the cue radius along its
					// normal and intersects the cue path with it, then pushes the offset in the
					// same way as for balls.
					double t = Physics.lineLineTest(tempCuePosition.x + offsetVector.x, tempCuePosition.y + offsetVector.y, tempCuePosition.x, tempCuePosition.y, tempHampererPosition.x + Table.lineCushions[i].normalVector.x * Table.cueRadius, tempHampererPosition.y + Table.lineCushions[i].normalVector.y * Table.cueRadius, tempHampererPosition2.x + Table.lineCushions[i].normalVector.x * Table.cueRadius, tempHampererPosition2.y + Table.lineCushions[i].normalVector.y * Table.cueRadius);
					if (t < 1) offsetHamperedVector.add(offsetVector.x * (1 - t), offsetVector.y * (1 - t), 0);
				}
			}
			
		} else {
			// With no stroke, all flags clear and the rotated spin passes through without any
			// push.
			clearCueBallHampering();
		}
		
		// back to spin units, clamped to unit magnitude for the direction
		offsetHamperedVector.div(0.8 * Balls.radius);
		// Only the magnitude is capped: an offset of length 1.4 reports 1 here, while finalSpin
		// still gets the full 1.4-long vector.
		offsetHamperedMagnitude = Math.min(1, offsetHamperedVector.len());
		if (offsetHamperedMagnitude == 0) {
			offsetHamperedDirection.set(0, 0, 0);
		} else {
			// Dividing by the uncapped length gives a unit direction for any length.
			offsetHamperedDirection.set(offsetHamperedVector);
			offsetHamperedDirection.div(offsetHamperedVector.len());
		}
		finalSpin.set(offsetHamperedVector);
		
	}
	
	/**
	 * Resets every ball flag and the cushion flag; the offset vectors keep their values.
	 */
	public static void clearCueBallHampering() {
		for (int i = 0; i < isBallsHampering.length; i++) isBallsHampering[i] = false;
		isCushionsHampering = false;
	}
	
}
